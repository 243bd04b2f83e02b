/*
 * Wraps a vivo interstitial ad for one position id, tracks whether it is ready, and can show it as
 * soon as it loads. Each load creates a new ad object, onAdReady marks it ready, and showAd shows
 * it once, drops the object and asks ImpAd to rebuild the float icon. Showing again needs another
 * load.
 */
package vivo.income;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class InterWrapper implements IAdListener {
    /**
     * Set by loadAndShow and cleared by the next ready or failed callback, so it affects only the
     * load started with it.
     */
    private boolean load_and_show=false;

    public void onAdClosed2(){

    }
    public void loadAndShow() {
        load_and_show=true;
        load();
    }

    public InterWrapper(Activity activity, String pos_id) {
        mActivity = activity;
        mPosId = pos_id;
    }

    VivoInterstitialAd inter;

    /**
     * Each call replaces the previous ad object; the listener is this wrapper, so its callbacks
     * update the same flags.
     */
    public void load() {
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(mPosId);
        inter = new VivoInterstitialAd(mActivity, builder.build(), this);
        inter.load();
    }

    String mPosId;
    Activity mActivity;

    boolean isAdsReady = false;
    public static final String Tag = "vivo_ads_inter";

    public boolean isAdsReady() {
        return inter != null && isAdsReady;
    }

    public void showAd() {

        // Readiness is reset even when nothing was shown, so after any call isAdsReady() is false
        // until the next onAdReady.
        if (isAdsReady) {
            if (inter != null) {
                inter.showAd();
                ImpAd.closeIcon();
                inter = null;
            }
        }
        isAdsReady = false;
    }


    @Override
    public void onAdShow() {
        Log.e(Tag, "onAdShow");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag, "reason: " + vivoAdError);
        load_and_show = false;
    }

    @Override
    public void onAdReady() {
        Log.e(Tag, "onAdReady");
        isAdsReady = true;
        if (load_and_show) {
            showAd();
        }
        load_and_show = false;
    }

    @Override
    public void onAdClick() {
        Log.e(Tag, "onAdClick");

    }

    @Override
    public void onAdClosed() {
        Log.e(Tag, "onAdClosed");
    }
}
