/*
 * Calls public methods by name through reflection, either on an object or on a class found by
 * name, and discards any value the method returns. Each method returns true whether or not the
 * call worked. Lookup, access or invocation failures are printed and logged under one tag.
 */
package com.norralor.game.api.util;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectUtils {

    private static final String TAG = "ReflectUtils_xyz";
    /**
     * getMethod finds only public methods, inherited ones included, and the Class array must match
     * the declared parameter types exactly. The parameters array supplies the matching arguments.
     */
    public static boolean InvokeVoidMethod(Object object,String method_name, Class[] class_name_array, Object[] parameters) {
        try {
            Method method = object.getClass().getMethod(method_name, class_name_array);
            method.invoke(object, parameters);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "ReflectUtils.InvokeVoidMethod error : method_name ===> " + method_name + "; reason ===> " + e.toString());
        }

        return true;
    }


    public static boolean InvokeStaticVoidMethod(String class_name,String method_name, Class[] class_name_array, Object[] parameters) {
        try {
            // Class.forName loads and initializes the class, so its static initializers run before
            // the call.
            Class cls = Class.forName(class_name);
            Method method = cls.getMethod(method_name, class_name_array);
            method.invoke(null, parameters);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "ReflectUtils.InvokeStaticVoidMethod error : method_name ===> " + method_name + "; reason ===> " + e.toString());
        }

        return true;
    }


    /**
     * Shortcut for a public static method that takes no parameters.
     */
    public static boolean InvokeStaticVoidMethod(String class_name,String method_name) {
        try {
            Class cls = Class.forName(class_name);
            Method method = cls.getMethod(method_name);
            method.invoke(null);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "ReflectUtils.InvokeStaticVoidMethod error : method_name ===> " + method_name + "; reason ===> " + e.toString());
        }

        return true;
    }



}
