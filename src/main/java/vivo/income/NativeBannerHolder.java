/*
 * Adds a FrameLayout on top of the activity's decor view, centered at the top or the bottom, and
 * swaps banner views into it. The container is built once in the constructor, so showBanner,
 * hideBanner and the visibility methods all work on that same parent, and showBanner keeps at most
 * one child. triggerView posts its change to the UI thread, while triggerBanner changes visibility
 * directly and records the state in the static is_hidden.
 */
package vivo.income;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class NativeBannerHolder {
    Activity mActivity;
    FrameLayout parent;
    FrameLayout.LayoutParams params, ban_par;


    public NativeBannerHolder(Activity activity, boolean topflag) {
        mActivity = activity;
        bannerTop = topflag;
        initParams();
    }

    /**
     * Read only by initParams, which the constructor runs, so calling halfWidth() afterwards does
     * not change the layout.
     */
    boolean half_width = false;
    /**
     * Static, so every holder shares the last value that triggerBanner set.
     */
    static boolean is_hidden;

    public void showBanner(View child) {
        Log.e("banner_holder_ads_", "showBanner");
        parent.removeAllViews();
        parent.addView(child);

    }
    public void triggerView(final boolean hide) {

        // Does nothing when parent is null; otherwise the change runs on the UI thread, so any
        // thread may call it.
        if (parent != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hide) {
                        parent.setVisibility(View.GONE);
                    } else parent.setVisibility(View.VISIBLE);
                }
            });
    }
    public FrameLayout getParent() {
        return parent;
    }
    /**
     * Changes visibility directly, so it must be called on the UI thread.
     */
    public void triggerBanner(boolean hide) {
        is_hidden = hide;
        if (hide) {
            parent.setVisibility(View.GONE);
        } else parent.setVisibility(View.VISIBLE);
    }

    private boolean bannerTop;

    public void hideBanner() {
        parent.removeAllViews();
    }

    public void halfWidth() {
        half_width = true;
    }

    private void initParams() {
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Example: on a 1920x1080 landscape screen the height 1080 is below the width 1920, so the
        // width becomes 1080, the shorter side.
        if (half_width) {
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            if (height < width) {
                params.width = height;
            } else params.width = width;
        }
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (bannerTop)
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        else params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        ban_par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (bannerTop)
            ban_par.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        else ban_par.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Overwrites the MATCH_PARENT width above with params' width: WRAP_CONTENT normally, or
        // the shorter screen side when half_width is set.
        ban_par.width = params.width;

        parent = new FrameLayout(mActivity);
        parent.setLayoutParams(ban_par);
        // The decor view is cast to FrameLayout; addView with params replaces the ban_par set just
        // above, so params decides the container's size and gravity.
        getDecorView().addView(parent, params);

    }

    public FrameLayout getDecorView() {
        return (FrameLayout) mActivity.getWindow().getDecorView();
    }
}
