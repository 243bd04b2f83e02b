/*
 * A plain holding screen: a white full-screen layout with one black text line reading that loading
 * is in progress. The announcement screen opens it in place of the main activity when the channel
 * check returns false. Nothing here moves on from it.
 */
package com.norralor.game.api.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norralor.game.api.util.LayoutUtil;

public class ChannelFailedActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);

        TextView descr = new TextView(this);
        descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        descr.setBackgroundColor(Color.TRANSPARENT);
        descr.setTextColor(Color.BLACK);

        descr.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        descr.setText("加载中，请稍后。。。");
        int padding = LayoutUtil.dip2px(this, 18);
        descr.setPadding(padding, padding, padding, padding);
        // The label fills the whole root, so BOTTOM|CENTER gravity puts the text at the bottom
        // middle of the screen, inset on every side by 18dp converted to pixels.
        FrameLayout.LayoutParams descrLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(descr, descrLp);
    }
}
