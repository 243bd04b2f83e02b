/*
 * Writes debug messages to Logcat and, when enabled, also sends each one as an explicit broadcast
 * to a receiver in another app. init must run first: it keeps a context for sending and enables
 * broadcasting only when storage permission is held and a flag file exists on external storage.
 * Calling sendLog before init, or without the file, only logs locally.
 */
package com.norralor.game.api.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class LogUtil {


    /**
     * Set to true only by init; no path sets it back to false.
     */
    private static boolean inited = false;
    private static Context mCxt = null;



    private static final String ACTION_FOO = "log.action.FOO";

    private final static String EXTRA_PARAM_MSG = "log.extra.msg";

    public static void init(Activity cxt){
        // The application context is kept so the static field does not hold the activity. The
        // activity is only a fallback when no application context is returned.
        mCxt = cxt.getApplicationContext();

        if(null == mCxt){
            mCxt = cxt;
        }

        // Broadcasting is enabled only when a flag file exists on external storage; below M the
        // storage permission is granted at install.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                || cxt.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            File file = new File(Environment.getExternalStorageDirectory(),"flag.flag");
            if(file.exists()){
                inited = true;
            }
        }

    }


    /**
     * Returns true when the package manager finds the package. An empty or null name gives false,
     * and a not-found or other runtime error is printed and also gives false.
     */
    private static boolean checkAppInstalled(Context cxt,String packName){
        if(TextUtils.isEmpty(packName)) return false;

        PackageInfo packageInfo = null;
        try {
            packageInfo = cxt.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void sendLog(String tag,String msg){
        // Joins the parts as "tag - msg": tag "Pay" and msg "ok" give "Pay - ok".
        sendLog(String.format("%s - %s", tag, msg));
    }



    public static void sendLog(String msg){
        // The Logcat tag includes the current inited value, so the log shows whether the message
        // was also broadcast.
        Log.e("LogUtil " + inited,msg);

        if(!inited) return;

        // Setting both component and package makes the broadcast explicit, so only that receiver
        // gets it. Runtime failures such as a security exception are caught and logged instead of
        // thrown.
        Intent intent = new Intent("dev.debugger.logger");
        intent.setComponent(new ComponentName("dev.lei.debuger", "log.LogReceiver"));
        intent.setPackage("dev.lei.debuger");
        intent.putExtra(EXTRA_PARAM_MSG,msg);

        try {
            mCxt.sendBroadcast(intent);

        }catch (RuntimeException e){
            Log.e("LogUtil " + inited,"send broadcast failed");
        }
    }

}
