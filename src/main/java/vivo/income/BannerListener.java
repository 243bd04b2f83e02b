/*
 * Receives banner ad events and logs each one. A ready banner view goes to ImpAd.mHolder for
 * display, and after a close the float icon is shown again 60 seconds later when ImpAd.ad_ctr is
 * nonzero.
 */
package vivo.income;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BannerListener implements UnifiedVivoBannerAdListener {
    /**
     * Bound to the main Looper, so the delayed icon call runs on the UI thread whatever thread
     * delivers the close event.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    public static final String Tag = "vivo_ads_banner";
    @Override
    public void onAdShow() {
        Log.e(Tag,"onAdShow");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag,"reason: "+vivoAdError);
    }

    @Override
    public void onAdReady(View view) {
        Log.e(Tag,"onAdReady");
        // ImpAd.mHolder is created in ImpAd.initAd, which must run before any banner becomes
        // ready.
        ImpAd.mHolder.showView(view);
    }

    @Override
    public void onAdClick() {
        Log.e(Tag,"onAdClick");
    }

    @Override
    public void onAdClose() {
        Log.e("Tag","onAdClosed");
        // An ad_ctr of 0 means the icon is not brought back after the banner closes.
        if (ImpAd.ad_ctr!=0){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImpAd.getInstance().showIcon();
                }
            },60000);
        }
    }

}
