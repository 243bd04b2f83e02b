/*
 * Loads a native express ad for a centered overlay and either caches it for a later showAd or
 * shows it as soon as it arrives. loadAndShow sets showWhenReady before loading; onAdReady stores
 * the view, marks it ready, shows it at once if the flag is set, then clears the flag, so a plain
 * loadAd only caches. showAd puts the cached view into the ViewHolder and consumes it, so
 * isAdReady is false again until the next onAdReady. Failures and shows go to the subclass hooks,
 * and both close paths empty the overlay and call afterClosed.
 */
package com.vivo.income;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public abstract class AbsNativeExpressInter implements UnifiedVivoNativeExpressAdListener {

    private static final String Tag = "AbsNativeExpressInter";
    private VivoNativeExpressView vivoNativeExpressView;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private Activity mActivity;
    private ViewHolder mHolder;
    private String posId;

    public AbsNativeExpressInter(Activity activity, String posId) {
        this.posId = posId;
        mActivity = activity;
        // The holder is centered and sized to its content rather than a fixed width.
        mHolder = new ViewHolder(activity, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHolder.addClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                afterClosed();
            }
        });
    }

    /**
     * True from onAdReady until the next showAd consumes the cached view.
     */
    private boolean isReady = false;

    public void loadAndShow() {
        showWhenReady = true;
        loadAd();
    }

    public void loadAd() {
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setVideoPolicy(0);
        builder.setNativeExpressWidth(360);
        builder.setNativeExpressHegiht(200);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), this);
        nativeExpressAd.loadAd();
    }

    /**
     * Set only by loadAndShow and cleared on every ready or failed callback.
     */
    private boolean showWhenReady = false;

    public boolean isAdReady() {
        return isReady && vivoNativeExpressView != null;
    }

    public void showAd() {
        mHolder.hideView();
        mHolder.showView(vivoNativeExpressView);
        // Consumes the cached ad so a second showAd call cannot reuse the same view.
        isReady = false;
        vivoNativeExpressView = null;
    }

    public void close() {
        mHolder.hideView();
    }

    @Override
    public void onAdReady(VivoNativeExpressView adView) {
        Log.e(Tag, "onAdReady");
        this.vivoNativeExpressView = adView;
        isReady = true;
        if (showWhenReady) {
            showAd();
        }
        // Cleared after each arrival so a later loadAd does not show automatically.
        showWhenReady = false;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag, "onAdFailed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
        // As on arrival: a later plain loadAd only caches the ad.
        showWhenReady = false;
        onLoadFailed(vivoAdError.getCode() + " " + vivoAdError.getMsg());
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdClick");
    }

    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdShow");
        // Lets the subclass react each time the ad reports it was displayed.
        onShow();
    }

    protected abstract void onShow();

    protected abstract void onLoadFailed(String msg);

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(Tag, "onAdClose");
        close();
        afterClosed();
    }

    protected abstract void afterClosed();
}
