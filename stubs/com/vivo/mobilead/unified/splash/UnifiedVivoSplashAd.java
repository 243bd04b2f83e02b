/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a splash ad loads as a
 * placeholder view, or fails; once shown it is over after the fetch timeout. Its skip mark skips
 * it, a tap on the box is a click.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.manager.AdBox;
import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            listener.onAdTimeOver();
        }
    };

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                int code = AdStandIn.errorCode(params.getPositionId());
                if (code != 0) {
                    listener.onAdFailed(new VivoAdError(code, AdStandIn.errorMsg(code)));
                    return;
                }
                listener.onAdReady(new AdBox(activity, 360, 560, "跳过") {
                    @Override
                    protected void onShown() {
                        listener.onAdShow();
                        AdStandIn.answerLater(timeOver, params.getFetchTimeout());
                    }

                    @Override
                    protected void onClicked() {
                        listener.onAdClick();
                    }

                    @Override
                    protected void onClosed() {
                        AdStandIn.cancel(timeOver);
                        listener.onAdSkip();
                    }
                });
            }
        });
    }

    public void destroy() {
        AdStandIn.cancel(timeOver);
    }
}
