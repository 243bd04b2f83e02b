/*
 * Stand-in for Umeng push (no push server here): registration always fails with that reason;
 * the message handler is kept for messages that would arrive.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    public static final String TAG = "PushAgent";
    private static PushAgent sInstance;
    // Umeng analytics looks for this field to tell a push SDK of 6.2.0 or later
    private static boolean isZyb;
    private UmengMessageHandler mMessageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(final UPushRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Umeng push passes a device token to onSuccess; this stub never does.
                callback.onFailure("-1", "no push server in this build");
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }
}
