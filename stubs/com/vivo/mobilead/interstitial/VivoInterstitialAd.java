/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): an interstitial of the
 * older API loads or fails; shown, it covers the activity until tapped.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;
    private boolean ready = false;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                int code = AdStandIn.errorCode(params.positionId);
                if (code != 0) {
                    listener.onAdFailed(new VivoAdError(code, AdStandIn.errorMsg(code)));
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        AdStandIn.overlay(activity, "插屏广告", new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
        listener.onAdShow();
    }
}
