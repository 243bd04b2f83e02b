/*
 * Stand-in for Umeng push (no push server here): message tracking is logged.
 */
package com.umeng.message;

import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    public static final String TAG = "UTrack";
    private static final UTrack sInstance = new UTrack();

    public static UTrack getInstance() {
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i(TAG, "trackMsgClick " + msg.title);
    }
}
