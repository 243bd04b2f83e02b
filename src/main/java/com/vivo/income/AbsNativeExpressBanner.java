/*
 * Shows a native express ad in a top- or bottom-anchored strip 280dp wide and keeps replacing it
 * on a timer. The class is its own Handler: a delayed Code_Refresh message calls loadAndShow,
 * which builds a fresh ad request. onAdReady swaps the new view into the ViewHolder strip,
 * onAdShow schedules the next refresh after interval, and onAdFailed retries after 10 seconds.
 * While hidden is set, loadAndShow only re-polls every second without loading. Both close paths,
 * the holder's close button and the ad's own close callback, cancel queued refreshes, empty the
 * strip and call afterClosed.
 */
package com.vivo.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.DensityUtils;

public abstract class AbsNativeExpressBanner extends Handler implements UnifiedVivoNativeExpressAdListener {

    private static final String Tag = "AbsNativeExpressBanner";

    /**
     * Sole message code; removeMessages on it cancels every queued refresh at once.
     */
    private static final int Code_Refresh = 0x110;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private Activity mActivity;
    private ViewHolder mHolder;
    /**
     * Milliseconds from an ad being shown to the next load, 15000 by default.
     */
    private int interval = 15 * 1000;
    private String posId;
    private Handler mHandler;
    /**
     * Set by triggerView; while true, loadAndShow defers instead of loading.
     */
    boolean hidden = false;

    public AbsNativeExpressBanner(Activity activity, String posId, boolean top) {
        this.posId = posId;
        mActivity = activity;
        // Strip width in px from 280dp, matching the 280 express width requested in loadAndShow.
        mHolder = new ViewHolder(activity, top, DensityUtils.dip2px(activity, 280));
        mHolder.addClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                afterClosed();
            }
        });
        mHandler = this;
    }

    protected abstract void afterClosed();

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == Code_Refresh) {
            loadAndShow();
        }
    }

    /**
     * Seconds to milliseconds, e.g. 30 gives 30000; it only affects refreshes scheduled by later
     * onAdShow calls.
     */
    public void setInterval(int sec) {
        interval = sec * 1000;
    }

    public void loadAndShow() {
        if (hidden) {
            // Check again in one second; this repeats until triggerView(false) clears the flag.
            mHandler.sendEmptyMessageDelayed(Code_Refresh, 1000);
            return;
        }
        // Drops any queued refresh so a direct call does not lead to a second load.
        mHandler.removeMessages(Code_Refresh);
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setVideoPolicy(0);
        builder.setNativeExpressWidth(280);
        builder.setNativeExpressHegiht(100);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), this);
        nativeExpressAd.loadAd();
    }

    public void close() {
        mHandler.removeMessages(Code_Refresh);
        mHolder.hideView();
    }

    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdReady");
        // Clears the previous ad and close button before the new view is added.
        mHolder.hideView();
        mHolder.showView(vivoNativeExpressView);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag, "onAdFailed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
        // Retries after a fixed 10 seconds, independent of interval.
        mHandler.sendEmptyMessageDelayed(Code_Refresh, 10 * 1000);
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdClick");
    }

    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdShow");
        // The refresh cycle continues from here, so each shown ad is replaced interval ms later.
        mHandler.sendEmptyMessageDelayed(Code_Refresh, interval);
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdClose");
        close();
        afterClosed();
    }

    public void triggerView(boolean hidden) {
        // Stored so loadAndShow defers; the holder applies the visibility change on the UI thread.
        this.hidden = hidden;
        mHolder.triggerView(hidden);
    }

}
