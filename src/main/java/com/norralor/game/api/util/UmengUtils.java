/*
 * Wraps the Umeng analytics SDK. preInit stores the application context, takes the app key from
 * the manifest metadata and pre-initialises the SDK. init later finishes initialisation with the
 * same key and channel, so preInit must run first. The other methods pass events and activity
 * resume/pause on to MobclickAgent.
 */
package com.norralor.game.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.norralor.game.api.GameConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class UmengUtils {
    /**
     * These are String.format templates: key_formate_show with "home" and "banner" gives
     * "home_banner_show".
     */
    public static String key_formate_show = "%s_%s_show";
    public static String key_formate_click = "%s_%s_click";

    static Context mContext;
    static String umeng_key = "UMENG_APP_KEY_PLACEHOLDER";

    public static void preInit(Context context) {
        mContext = context.getApplicationContext();
        UMConfigure.setLogEnabled(false);
        umeng_key = GlobalUtil.getMeta(context, "umeng_key");
        // A missing or empty umeng_key metadata entry falls back to the built-in default key.
        if (TextUtils.isEmpty(umeng_key)) {
            umeng_key = "UMENG_DEFAULT_APP_KEY_PLACEHOLDER";
        }
        UMConfigure.preInit(context, umeng_key, GameConfig.channel.name() + "_" + context.getPackageName());
    }

    public static void init() {
        UMConfigure.init(mContext, umeng_key, GameConfig.channel.name() + "_" + mContext.getPackageName(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void onEvent2(Context context, String event, String k, String v) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k, v);
        MobclickAgent.onEvent(context, event, map);
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
