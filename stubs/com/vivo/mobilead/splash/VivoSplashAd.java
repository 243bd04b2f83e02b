/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a splash ad of the older
 * API covers the activity when loaded, or fails; it is dismissed after the fetch timeout, and a
 * tap is a click.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.AdStandIn;

public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private View screen;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            AdStandIn.remove(screen);
            listener.onADDismissed();
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                int code = AdStandIn.errorCode(params.positionId);
                if (code != 0) {
                    listener.onNoAD(new AdError(code, AdStandIn.errorMsg(code)));
                    return;
                }
                screen = AdStandIn.overlay(activity, "开屏广告", new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                });
                listener.onADPresent();
                AdStandIn.answerLater(dismiss, params.fetchTimeout);
            }
        });
    }

    public void close() {
        AdStandIn.cancel(dismiss);
        AdStandIn.remove(screen);
    }
}
