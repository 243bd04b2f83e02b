/*
 * Builds in code a full-screen black dialog with a text block at the bottom holding a rotating tip
 * and a percent. The tip loop is a runnable that reposts itself on the main thread every two
 * seconds. setTips restarts it and dismissSplash stops it, and the user can't cancel the dialog.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen loading dialog shown while the game script starts: a tip line that changes every
 * two seconds and the loading percent, both at the bottom.
 */
public class SplashDialog extends Dialog {
    private static final long TIP_INTERVAL = 2000;
    private FrameLayout mLayout;
    private LinearLayout mTextInfo;
    private TextView mTipsView;
    private TextView mPercentView;
    private String[] mTips = new String[0];
    private int mTipIndex = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the tip at the index modulo the tip count, so with three tips index 4 shows the second
     * one. With no tips it returns without reposting, which ends the loop.
     */
    private Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            if (mTips.length == 0) {
                return;
            }
            mTipsView.setText(mTips[mTipIndex % mTips.length]);
            mTipIndex++;
            mHandler.postDelayed(this, TIP_INTERVAL);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        mLayout = new FrameLayout(context);
        mLayout.setBackgroundColor(Color.BLACK);
        mTextInfo = new LinearLayout(context);
        mTextInfo.setOrientation(LinearLayout.VERTICAL);
        mTextInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        mTipsView = new TextView(context);
        mPercentView = new TextView(context);
        mTextInfo.addView(mTipsView);
        mTextInfo.addView(mPercentView);
        // Can only run after both text views exist, since it colours each of them.
        setFontColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // A raw pixel margin, not scaled by screen density.
        lp.bottomMargin = 60;
        mLayout.addView(mTextInfo, lp);
        setContentView(mLayout);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Removing the pending tick first stops the runnable from posting itself again once the
        // dialog is gone.
        mHandler.removeCallbacks(mNextTip);
        dismiss();
    }

    /**
     * Starts again from the first tip.
     */
    public void setTips(String[] tips) {
        mTips = tips;
        mTipIndex = 0;
        // Drops any pending tick so only one chain of tips runs; run() then shows the first tip at
        // once.
        mHandler.removeCallbacks(mNextTip);
        mNextTip.run();
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
        mPercentView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // A value of 40 is shown as "40%".
        mPercentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        mTextInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
