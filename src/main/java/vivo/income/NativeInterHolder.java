/*
 * Owns a white FrameLayout laid over the activity's decor view, which serves as the slot for
 * interstitial views. initParams creates and attaches it once, from the constructor. showInter
 * replaces whatever the slot holds with the given view, and hideInter empties it. triggerView
 * changes the slot's visibility on the UI thread and keeps its children.
 */
package vivo.income;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class NativeInterHolder {

    FrameLayout parent;
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams ban_par;
    /**
     * Read only inside initParams, which runs from the constructor, so its value at that moment
     * decides the width.
     */
    boolean half_width = false;

    Activity mActivity;

    public NativeInterHolder(Activity mActivity) {
        this.mActivity = mActivity;
        initParams();
    }

    public void showInter(View view) {
        Log.e("inter_holder_ads_", "showinter");
        parent.removeAllViews();
        parent.addView(view);
    }

    public void triggerView(final boolean hide) {

        if (parent != null) {
            // Posting through runOnUiThread lets callers on any thread change the visibility.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hide) {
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

    public void hideInter() {
        parent.removeAllViews();
    }

    public void halfWidth() {
        half_width = true;
    }

    private void initParams() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        params = new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Top margin in pixels: 700 when ImpAd.IronBanner is set, otherwise 100.
        if (ImpAd.IronBanner) {
            params.topMargin = 700;
        } else {
            params.topMargin = 100;
        }
        if (half_width) {
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            // Uses the shorter screen side, so the width is 1080 for both a 1080x2340 portrait
            // display and a 2340x1080 landscape display.
            if (height < width) {
                params.width = height;
            } else {
                params.width = width;
            }
        }
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;

        ban_par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ban_par.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.TOP;
        ban_par.width = params.width;


        parent = new FrameLayout(mActivity);
        parent.setBackgroundColor(Color.WHITE);
        parent.setLayoutParams(ban_par);
        // addView with params sets those as the parent's layout params, replacing the ban_par set
        // on the line above.
        getDecorView().addView(parent, params);
    }

    public FrameLayout getDecorView() {
        return (FrameLayout) mActivity.getWindow().getDecorView();
    }
}
