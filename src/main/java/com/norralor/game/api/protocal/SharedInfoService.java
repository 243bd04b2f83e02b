/*
 * Stores whether the user agreed to the consent dialog as one boolean in a private preferences
 * file. getInstance builds a new wrapper on each call, and every wrapper reads the same file
 * through the application context.
 */
package com.norralor.game.api.protocal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's answer to the consent dialog in the app's SharedPreferences.
 */
public class SharedInfoService {
    private static final String PREF_NAME = "shared_info";
    private static final String KEY_AGREE_PROTOCOL = "is_agree_protocol";
    private final SharedPreferences mPreferences;

    private SharedInfoService(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    /**
     * False until setIsAgreeProtocl(true) has been called.
     */
    public boolean getIsAgreeProtocol() {
        return mPreferences.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocl(boolean agree) {
        // apply() writes to disk in the background, but a read made right after already sees the
        // new value.
        mPreferences.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply();
    }
}
