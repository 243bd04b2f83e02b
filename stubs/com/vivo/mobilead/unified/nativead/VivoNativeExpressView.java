/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a native express ad's
 * placeholder view, reporting to its listener.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.manager.AdBox;

public class VivoNativeExpressView extends AdBox {
    private final UnifiedVivoNativeExpressAdListener listener;

    VivoNativeExpressView(Context context, int widthDp, int heightDp, UnifiedVivoNativeExpressAdListener listener) {
        super(context, widthDp, heightDp, "关闭");
        this.listener = listener;
    }

    @Override
    protected void onShown() {
        listener.onAdShow(this);
    }

    @Override
    protected void onClicked() {
        listener.onAdClick(this);
    }

    @Override
    protected void onClosed() {
        listener.onAdClose(this);
    }
}
