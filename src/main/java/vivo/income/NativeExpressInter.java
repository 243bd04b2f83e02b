/*
 * Loads a native express ad in advance and shows it as an interstitial on request. load sends the
 * request. onAdReady stores the view and sets isAdsReady, and show moves that view into the
 * NativeInterHolder and clears the flag, so each loaded view is shown at most once. Showing and
 * closing the ad call triggerBanner on the shared banner holder, first with true and then with
 * false. Closing also lowers ImpAd.multi, hands it to ImpAd.showMulitAd and starts the next load.
 */
package vivo.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeExpressInter extends Handler implements UnifiedVivoNativeExpressAdListener {

    private static final String Tag = NativeExpressInter.class.getSimpleName();
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private Activity mActivity;
    private String posId;
    private NativeInterHolder mHolder;
    private int interval = 30 * 1000;
    VivoNativeExpressView vivoNativeExpressView;
    boolean isAdsReady = false;


    public NativeExpressInter(Activity activity, String posId) {
        this.posId = posId;
        mActivity = activity;
        mHolder = new NativeInterHolder(activity);
    }

    /**
     * Left empty: the retry in onAdFailed is a posted Runnable, which runs without passing through
     * handleMessage.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Takes seconds and stores milliseconds. Only the failure retry delay reads it, so 20 gives a
     * 20000 ms wait.
     */
    public void setInterval(int interval) {
        this.interval = interval * 1000;
    }

    public void load() {
        Log.e( "imdApi_native","  native  load t ");
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setVideoPolicy(0);
        builder.setNativeExpressWidth(280);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), this);
        nativeExpressAd.loadAd();
    }

    public void close() {
        mHolder.hideInter();

    }

    public boolean isAdsReady() {
        boolean ready = nativeExpressAd != null && isAdsReady;
        // Logs whether an ad object exists, not the combined result returned below.
        Log.e("imdApi_native", "onAdShow=" + (nativeExpressAd != null));

        return ready;
    }

    public void show() {
        if (isAdsReady) {
            mHolder.hideInter();
            mHolder.showInter(vivoNativeExpressView);
        }
        // Cleared even when nothing was ready, so a later show needs a fresh onAdReady.
        isAdsReady = false;
    }

    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        Log.e("imdApi_native", "onAdReady");
        this.vivoNativeExpressView = vivoNativeExpressView;
        isAdsReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e("imdApi_native", "onAdFailed" + vivoAdError);
        // Reloads after the interval, so repeated failures do not request back to back.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, interval);
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        Log.e("imdApi_native", "onAdClick");
    }

    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        Log.e("imdApi_native", "onAdShow");
        ImpAd.nativeBannerHolder.triggerBanner(true);
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        Log.e("imdApi_native", "onAdClose");
        ImpAd.nativeBannerHolder.triggerBanner(false);
        ImpAd.multi--;
        ImpAd.getInstance().showMulitAd(ImpAd.multi);
        // The next load starts before the current view is removed from the holder.
        load();
        close();
    }
}
