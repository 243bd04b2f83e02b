/*
 * Keeps a native express banner on screen and replaces it on a timer. The object is its own
 * Handler. loadAndShow cancels any queued refresh and requests a new ad, onAdReady swaps the
 * returned view into the NativeBannerHolder, and onAdShow queues the next refresh after
 * interval_nz. That refresh message brings control back to loadAndShow. Failed loads retry after
 * ten seconds and raise a static failure counter, which a successful show resets.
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

/**
 * Handler's no-argument constructor binds to the creating thread's Looper, so an instance must be
 * built on a thread that has one.
 */
public class NativeExpressBanner extends Handler implements UnifiedVivoNativeExpressAdListener {

    private static final int Code_Refresh = 0x110;
    private static final String Tag = NativeExpressBanner.class.getSimpleName();
    private Handler mHandler;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private Activity mActivity;
    private String posId;
    private NativeBannerHolder mHolder;
    boolean isAdsReady = false;

    private int interval_zero = 60 * 1000;
    /**
     * Milliseconds from a shown banner to the next reload; it is 15 seconds until setInterval
     * changes it.
     */
    private int interval_nz = 15 * 1000;
    private int interval_two = 60 * 1000;
    private int interval_three = 45 * 1000;
    private int interval_four = 60 * 1000;
    private int interval_one = 50 * 1000;

    public NativeExpressBanner(Activity activity, String posId, boolean top) {
        this.posId = posId;
        mActivity = activity;
        mHolder = new NativeBannerHolder(activity, top);
        // This is a static slot, so other classes see the holder of the most recently constructed
        // banner.
        ImpAd.nativeBannerHolder = mHolder;
        mHandler = this;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == Code_Refresh) {
            loadAndShow();
        }
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 30 becomes 30000, as the refresh interval.
     */
    public void setInterval(int interval) {
        interval_nz = interval * 1000;
    }

    /**
     * It is static, so failures from every banner instance add to the same count.
     */
    public static int count_failed_native_banner = 0;

    public void loadAndShow() {
        Log.e( "imdApi_adApiShowAds","  native  loadAndShow t ");
        // Clearing first leaves at most one refresh queued when loadAndShow is called directly
        // while a timed one is pending.
        mHandler.removeMessages(Code_Refresh);
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setVideoPolicy(0);
        builder.setNativeExpressWidth(280);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), this);
        nativeExpressAd.loadAd();
    }

    public void close() {
        mHandler.removeMessages(Code_Refresh);
        mHolder.hideBanner();

    }

    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdReady");
        // Emptying the holder first keeps only the new view in it.
        mHolder.hideBanner();
        mHolder.showBanner(vivoNativeExpressView);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag, "onAdFailed");
        mHandler.sendEmptyMessageDelayed(Code_Refresh, 10000);
        count_failed_native_banner++;
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdClick");
    }

    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdShow");
        mHandler.sendEmptyMessageDelayed(Code_Refresh, interval_nz);
        count_failed_native_banner = 0;
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdClose");
        // With ImpAd.ad_ctr nonzero, ImpAd is asked to show a banner again a minute later. close
        // below removes only Code_Refresh messages, so this posted Runnable survives it.
        if (ImpAd.ad_ctr != 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImpAd.getInstance().showBanner();
                }
            }, 60000L);
        }

        close();
    }
}
