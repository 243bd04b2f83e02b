/*
 * Owns a gray FrameLayout strip that it adds directly to the activity's decor view when
 * constructed, placed by a gravity and sized by a width and the shared static height. The
 * constructors differ only in how they choose these: an explicit gravity or top/bottom centered,
 * and an explicit width or the shorter screen side. showView replaces the strip's contents with a
 * centered view plus the close button from addClose, hideView empties it, and triggerView switches
 * its visibility on the UI thread. The strip stays attached; only its children and visibility
 * change.
 */
package com.vivo.income;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mobilead.util.DensityUtils;

public class ViewHolder {

    /**
     * Shared by all instances and read in initParams, so changing it affects only holders built
     * afterwards.
     */
    public static int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    Activity mActivity;
    FrameLayout parent;
    FrameLayout.LayoutParams params;
    ImageView mIv = null;
    View.OnClickListener mListener;
    private int gravity;

    public ViewHolder(Activity mActivity, int gravity, int width) {
        this.mActivity = mActivity;
        this.gravity = gravity;
        initParams(width);
    }

    public ViewHolder(Activity mActivity, int gravity) {
        this.mActivity = mActivity;
        this.gravity = gravity;
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        // Uses the shorter screen side, e.g. 1080x2400 and 2400x1080 both give 1080.
        int width = point.x;
        if (width > point.y) {
            width = point.y;
        }
        initParams(width);
    }


    public ViewHolder(Activity mActivity, boolean top) {
        this.mActivity = mActivity;
        this.gravity = top ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        if (width > point.y) {
            width = point.y;
        }
        initParams(width);
    }

    public ViewHolder(Activity mActivity, boolean top, int w) {
        this.mActivity = mActivity;
        this.gravity = top ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        initParams(w);
    }

    /**
     * Must be called before showView for the close button to appear; a later call replaces both
     * button and listener.
     */
    public void addClose(View.OnClickListener listener) {
        mListener = listener;
        this.mIv = new ImageView(mActivity);
        int closeWidth = DensityUtils.dp2px(mActivity, 15);//获取关闭按钮宽高
        int closeHeight = DensityUtils.dp2px(mActivity, 15);//获取关闭按钮宽高
        mIv.setImageResource(VAHelper.getDrawableResourceId(mActivity, "close"));
        FrameLayout.LayoutParams ivCp = new FrameLayout.LayoutParams(closeWidth, closeHeight);
        ivCp.gravity = Gravity.RIGHT | Gravity.TOP;
        // Margins are half the button size in px, e.g. a 45px button gets 22px by integer
        // division.
        ivCp.rightMargin = ivCp.topMargin = closeWidth / 2;
        mIv.setLayoutParams(ivCp);
        mIv.setOnClickListener(listener);
    }

    public void showView(View view) {
        Log.e("view_holder", "showView");
        // Clears the previous ad and close button before adding the new ones.
        parent.removeAllViews();
        FrameLayout.LayoutParams child = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        parent.addView(view, child);
        if (mIv != null) {
            // Added after the ad so the close button draws on top of it.
            parent.addView(mIv);
        }
    }

    public void triggerView(final boolean hidden) {
        if (parent != null) {
            // Posted to the UI thread so callers on any thread can toggle the strip.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hidden) {
                        parent.setVisibility(View.GONE);
                    } else {
                        parent.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public FrameLayout getParent() {
        return parent;
    }

    public void hideView() {
        // Removes the ad and close button but leaves the strip attached with its visibility
        // unchanged.
        parent.removeAllViews();
    }

    public FrameLayout getDecorView() {
        return (FrameLayout) mActivity.getWindow().getDecorView();
    }

    private void initParams(int width) {
        params = new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Overrides the WRAP_CONTENT passed just above with the static height.
        params.height = height;
        params.gravity = gravity;
        parent = new FrameLayout(mActivity);
        parent.setBackgroundColor(Color.GRAY);
        // Attached immediately, so constructing a holder already adds an empty gray strip to the
        // window.
        getDecorView().addView(parent, params);
    }
}
