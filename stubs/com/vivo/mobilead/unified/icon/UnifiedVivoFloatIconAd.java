/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a float icon loads, or
 * fails; once loaded it shows as a small placeholder box at the given position over the
 * activity until it is tapped or destroyed. A destroyed ad answers no more.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private boolean ready = false;
    private boolean destroyed = false;
    private View icon;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                int code = AdStandIn.errorCode(params.getPositionId());
                if (code != 0) {
                    listener.onAdFailed(new VivoAdError(code, AdStandIn.errorMsg(code)));
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(Activity activity, int x, int y) {
        if (!ready || (icon != null && icon.getParent() != null)) {
            return;
        }
        icon = AdStandIn.box(activity, "广告");
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                AdStandIn.remove(icon);
                listener.onAdClose();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        lp.leftMargin = x;
        lp.topMargin = y;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(icon, lp);
        listener.onAdShow();
    }

    public void destroy() {
        AdStandIn.remove(icon);
        ready = false;
        destroyed = true;
    }
}
