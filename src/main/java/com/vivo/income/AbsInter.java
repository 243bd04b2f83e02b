/*
 * Wraps one unified interstitial from the vivo ad library for one position id, and loads either a
 * video ad or a plain one. loadAd builds a fresh ad object each time. The library's callbacks then
 * set or clear the shared ready flag, and showAd acts only while that flag is set. Subclasses
 * learn of load failures, shows and closes through three abstract hooks.
 */
package com.vivo.income;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * Interstitial on the unified interstitial API, a video or a plain one by the flag given: loadAd
 * caches it, showAd shows it once.
 */
public abstract class AbsInter implements UnifiedVivoInterstitialAdListener {

    private static final String Tag = "AbsInter";
    private UnifiedVivoInterstitialAd interstitialAd;
    private Activity mActivity;
    private String posId;
    private boolean video;
    /**
     * Set only by onAdReady; loadAd, showAd and onAdFailed clear it.
     */
    private boolean isReady = false;

    public AbsInter(Activity activity, String posId, boolean video) {
        mActivity = activity;
        this.posId = posId;
        this.video = video;
    }

    public void loadAd() {
        // Cleared first so the ad being replaced can't be shown while the new one loads.
        isReady = false;
        AdParams.Builder builder = new AdParams.Builder(posId);
        interstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), this);
        if (video) {
            interstitialAd.loadVideoAd();
        } else {
            interstitialAd.loadAd();
        }
    }

    public boolean isAdReady() {
        return isReady;
    }

    /**
     * Each loaded ad shows at most once; loadAd must run again before the next show.
     */
    public void showAd() {
        if (!isAdReady()) {
            return;
        }
        // Cleared before showing, so a second call before the next onAdReady returns at once.
        isReady = false;
        if (video) {
            interstitialAd.showVideoAd(mActivity);
        } else {
            interstitialAd.showAd();
        }
    }

    public abstract void afterAdShow();

    public abstract void afterAdClosed();

    public abstract void afterAdLoadFailed(String reason);

    @Override
    public void onAdReady() {
        Log.e(Tag, "onAdReady");
        isReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag, "onAdFailed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
        isReady = false;
        // The reason joins code and message with one space, so code 401 with message "x" reaches
        // the subclass as "401 x".
        afterAdLoadFailed(vivoAdError.getCode() + " " + vivoAdError.getMsg());
    }

    @Override
    public void onAdClick() {
        Log.e(Tag, "onAdClick");
    }

    @Override
    public void onAdShow() {
        Log.e(Tag, "onAdShow");
        afterAdShow();
    }

    @Override
    public void onAdClose() {
        Log.e(Tag, "onAdClose");
        afterAdClosed();
    }
}
