package com.norralor.game.api;

import android.text.TextUtils;

import com.norralor.game.api.api.Channel;

public class GameConfig {
    public static Channel channel = Channel.Default;
    public static Class<?> mainActivityClass;
    static {
        try {
            // Looked up by name, so the class is not needed at compile time; if it is absent the
            // field stays null.
            mainActivityClass = Class.forName("demo.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean is_device_phone = false;
    public static boolean need_protocal = true;

    public static String copyRight = "著作人\t示例游戏工作室\n软著号\t2000SR0000000\n";

    public static String switch_key = "";

    /**
     * Any non-empty key counts as on, so the empty default means off.
     */
    public static boolean is_switch_on() {
        return !TextUtils.isEmpty(switch_key);
    }

    /**
     * The list is empty, so the permission check in Norralor.canShowSplash has nothing to require.
     */
    public static final String[] permissions = new String[]{

    };
}
