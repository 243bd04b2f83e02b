/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a unified interstitial,
 * picture or video, loads or fails; shown, it covers the activity until tapped.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean ready = false;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.answer(new Runnable() {
            @Override
            public void run() {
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

    /**
     * A video load here is the same placeholder load as loadAd, with no video fetched or cached,
     * unlike the service, which loads a video interstitial.
     */
    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        show(activity, "插屏广告");
    }

    public void showVideoAd(Activity activity) {
        show(activity, "视频插屏广告");
    }

    private void show(Activity activity, String word) {
        if (!ready) {
            return;
        }
        ready = false;
        // A tap on this overlay only closes it and reports onAdClose, and onAdClick is never
        // called, while the service reports a tap on the ad as a click.
        AdStandIn.overlay(activity, word, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
        listener.onAdShow();
    }
}
