/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a standard banner loads
 * as a placeholder view, or fails.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.manager.AdBox;
import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed = false;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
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
                    return;
                }
                listener.onAdReady(new AdBox(activity, 320, 50, "关闭") {
                    @Override
                    protected void onShown() {
                        listener.onAdShow();
                    }

                    @Override
                    protected void onClicked() {
                        listener.onAdClick();
                    }

                    @Override
                    protected void onClosed() {
                        AdStandIn.remove(this);
                        listener.onAdClose();
                    }
                });
            }
        });
    }

    /** A destroyed banner answers no more. */
    public void destroy() {
        destroyed = true;
    }
}
