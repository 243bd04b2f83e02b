/*
 * Stand-in for the vivo account service (sign-in is not rebuilt here). There is no account
 * server: a login after initSdk signs in a local guest account, one without it is cancelled; the
 * reported role is logged; exit asks in a plain dialog.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {
    public static final String TAG = "VivoUnionSDK";
    private static String sAppId;
    private static VivoAccountCallback sCallback;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void initSdk(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        Log.i(TAG, "initSdk " + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = sCallback;
        if (callback == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sAppId == null) {
                    callback.onVivoAccountLoginCancel();
                } else {
                    String openId = "guest-" + UUID.randomUUID();
                    callback.onVivoAccountLogin("guest", UUID.randomUUID().toString(), openId);
                }
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
