/*
 * Decides the ad control value passed to Norralor.setAdsCtr, trying three sources in order. The
 * first is a per-package properties file in a fixed external storage directory, the second is a
 * code from a switch class loaded by reflection, and the last is 0. initOtherAdOnApp writes that
 * file when the directory exists. initSwitch stores the switch key and, if GameConfig reports the
 * switch on, loads the class and calls its initA. initOtherAdOnActivity should run after
 * initSwitch, because getCode returns 0 while no class is loaded.
 */
package com.norralor.game.api.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.norralor.game.api.GameConfig;
import com.norralor.game.api.Norralor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class OtherADS {



    /**
     * Fixed directory for the properties file, which is named after the package plus
     * ".properties". This code never creates the directory; it only writes into it when it already
     * exists.
     */
    private static final String pro_file_path = "/sdcard/parker/app/";

    private static final String PRO_AD_CTR = "PRO_AD_CTR";

    private static final String AD_CTR_KEY = "AD_CTR_KEY";

    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    private static final String AD_CTR_CHANNEL = "AD_CTR_CHANNEL";

    private static final String UMENG_KEY = "UMENG_KEY";
    /**
     * Set by initA and read by getCode; it stays null until a class load succeeds.
     */
    static Class adClass;

    /**
     * The last value read from PRO_AD_CTR; -1 means no usable value.
     */
    public static int proAdCtr = -1;




    /**
     * The file gets whatever channel and switch key GameConfig holds at this moment. Without
     * storage permission nothing is written.
     */
    public static void initOtherAdOnApp(Context cxt) {

        if (hasPermission(cxt)) {
            createPropertiesFile(cxt);
        }


    }


    /**
     * Calls the loaded class's public static no-argument getCode. It returns 0 when no class is
     * loaded, the method is missing, or the call fails.
     */
    static int getCode() {

        Method getCodeMethod = null;
        if (adClass != null) {
            try {
                getCodeMethod = adClass.getMethod("getCode");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (getCodeMethod != null) {
                try {
                    return (Integer) getCodeMethod.invoke(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;

    }


    // Loads the "<package>.a" switch class and calls its static initA with the switch key.
    static int initA(String pkg) {
        String p = pkg + ".a";
        try {
            adClass = Class.forName(p);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("OtherAds", "no class a");
        }
        // A missing class fails hard with a RuntimeException. A missing initA method is only
        // logged and gives 0.
        if (adClass == null) {
            throw new RuntimeException("开关有问题");
        }


        Method initAMethod = null;
        try {
            initAMethod = adClass.getMethod("initA", String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e("OtherAds", "no method a.initA");
        }

        if (initAMethod != null) {
            try {
                return (Integer) initAMethod.invoke(null, GameConfig.switch_key);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached when the method is missing or the call fails; initSwitch ignores the returned
        // value in every case.
        return 0;
    }


    public static void initSwitch(Activity cxt) {


        GameConfig.switch_key = GlobalUtil.getMeta(cxt, "switch_key");

        Log.e("ads_ctr_ccav", GameConfig.channel.getKeycode() + " " + GameConfig.switch_key);

        // initA runs only when the switch is on. With it off, adClass stays null and getCode later
        // gives 0.
        if (GameConfig.is_switch_on()) {
            initA(cxt.getPackageName());
        }
    }


    public static void initOtherAdOnActivity(Activity activity) {

        // The file value wins only when the file exists, is readable and its PRO_AD_CTR is 0 or
        // more; for example, PRO_AD_CTR=2 sends 2. The file written by createPropertiesFile has no
        // PRO_AD_CTR entry, so this falls through to the next branch until one is added.
        if (hasPropertiesFile(activity) && loadProperities(activity)) {
            Norralor.setAdsCtr(proAdCtr);
        } else {
            if (GameConfig.is_switch_on()) {
                Norralor.setAdsCtr(getCode());
            } else {
                Norralor.setAdsCtr(0);
            }

        }



    }


    /**
     * Returns true before Android M without any check; from M on, it returns true only when
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    private static boolean hasPermission(Context cxt){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (cxt.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Requires the same permission as the write, and a regular file (not a directory) at the path.
     */
    private static boolean hasPropertiesFile(Context cxt) {

        if (hasPermission(cxt)) {
            File file = new File(pro_file_path, cxt.getPackageName() + ".properties");

            if (file.exists() && file.isFile()) {
                return true;
            }
        }

        return false;
    }


    private static void createPropertiesFile(Context cxt) {


        File fileRoot = new File(pro_file_path);
        if (fileRoot.isDirectory()) {
            File file = new File(fileRoot, cxt.getPackageName() + ".properties");

            // An existing file is never overwritten, so the values from the first write stay even
            // if the channel or key later changes.
            if (!file.exists()) {
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                    Properties properties = new Properties();

                    properties.setProperty(UMENG_CHANNEL, GameConfig.channel.name());

                    properties.setProperty(AD_CTR_KEY, GameConfig.switch_key);
                    properties.setProperty(AD_CTR_CHANNEL, GameConfig.channel.getKeycode());

                    properties.store(bufferedOutputStream, "init");


                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
            // Set whenever the directory exists, whether or not a file was written on this call.
            GameConfig.is_device_phone = true;
        }


    }


    private static boolean loadProperities(Context cxt) {

        final Properties properties = new Properties();
        BufferedInputStream bufferedInputStream = null;
        File file = new File(pro_file_path, cxt.getPackageName() + ".properties");

        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            properties.load(bufferedInputStream);

            // A missing key gives -1, which makes this method return false, and so does a value
            // that is not a number.
            String strProAdCtr = properties.getProperty(PRO_AD_CTR, "-1");
            proAdCtr = Integer.parseInt(strProAdCtr);


        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            proAdCtr = -1;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Zero counts as a valid value; only negative values are rejected.
        return proAdCtr > -1;
    }


}
