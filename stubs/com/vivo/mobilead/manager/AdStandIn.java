/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here), shared by its ad
 * objects. There is no ad server: an ad answers on the main looper after a short latency,
 * failing when the service was not initialised or the position id is empty, and is otherwise a
 * solid placeholder box with the word 广告.
 */
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {
    public static final String TAG = "VivoAdStandIn";
    public static final long LATENCY_MS = 200;
    public static final int ERROR_NOT_INIT = 402;
    public static final int ERROR_NO_POSITION = 401;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    /**
     * 0 when a load may go on, else the error code it fails with.
     */
    public static int errorCode(String posId) {
        if (!VivoAdManager.getInstance().isInit()) {
            return ERROR_NOT_INIT;
        }
        return TextUtils.isEmpty(posId) ? ERROR_NO_POSITION : 0;
    }

    public static String errorMsg(int code) {
        return code == ERROR_NOT_INIT ? "VivoAdManager.init was not called" : "empty position id";
    }

    public static void answer(Runnable answer) {
        sHandler.postDelayed(answer, LATENCY_MS);
    }

    public static void answerLater(Runnable answer, long delayMillis) {
        sHandler.postDelayed(answer, delayMillis);
    }

    public static void cancel(Runnable answer) {
        sHandler.removeCallbacks(answer);
    }

    public static TextView box(Context context, String word) {
        TextView box = new TextView(context);
        box.setText(word);
        box.setTextColor(Color.WHITE);
        box.setTextSize(18);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFF1976D2);
        box.setMinimumHeight(dp(context, 60));
        box.setMinimumWidth(dp(context, 60));
        return box;
    }

    /**
     * A full-screen box over the activity; a tap removes it and runs onClosed.
     */
    public static View overlay(Activity activity, String word, final Runnable onClosed) {
        final TextView box = box(activity, word);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(box);
                onClosed.run();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
