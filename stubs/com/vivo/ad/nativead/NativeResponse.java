/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): one native ad's material
 * and the views it is bound to.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public interface NativeResponse {
    int getMaterialMode();

    int getAdType();

    int getAPPStatus();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    Bitmap getAdLogo();

    String getAdMarkUrl();

    String getAdMarkText();

    String getAdTag();

    void bindLogoView(FrameLayout.LayoutParams params);

    void bindPrivacyView(FrameLayout.LayoutParams params);

    void registerView(VivoNativeAdContainer container, View actionView);

    void registerView(VivoNativeAdContainer container, View actionView, NativeVideoView videoView);
}
