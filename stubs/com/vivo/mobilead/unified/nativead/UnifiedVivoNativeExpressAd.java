/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a native express ad
 * loads as a placeholder view of the requested size, or fails.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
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
                    listener.onAdReady(new VivoNativeExpressView(activity, params.getNativeExpressWidth(),
                            params.getNativeExpressHeight(), listener));
                }
            }
        });
    }
}
