/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a native ad load answers
 * one large-picture ad whose picture and icon addresses load nothing here, or fails. Registered
 * views report the show, and their taps are clicks; the logo and privacy marks are placed where
 * bound.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                int code = AdStandIn.errorCode(params.positionId);
                if (code != 0) {
                    listener.onNoAD(new AdError(code, AdStandIn.errorMsg(code)));
                } else {
                    listener.onADLoaded(Collections.<NativeResponse>singletonList(new Response()));
                }
            }
        });
    }

    private class Response implements NativeResponse, View.OnClickListener {
        private FrameLayout.LayoutParams logoParams, privacyParams;

        @Override
        public int getMaterialMode() {
            return 2;
        }

        @Override
        public int getAdType() {
            return 2;
        }

        @Override
        public int getAPPStatus() {
            return 0;
        }

        @Override
        public String getTitle() {
            return "示例广告";
        }

        @Override
        public String getDesc() {
            return "没有广告服务器时的占位广告";
        }

        @Override
        public String getIconUrl() {
            return "http://ad.invalid/icon.png";
        }

        @Override
        public List<String> getImgUrl() {
            return Arrays.asList("http://ad.invalid/image0.png", "http://ad.invalid/image1.png",
                    "http://ad.invalid/image2.png");
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public String getAdMarkUrl() {
            return null;
        }

        @Override
        public String getAdMarkText() {
            return "";
        }

        @Override
        public String getAdTag() {
            return "vivo";
        }

        @Override
        public void bindLogoView(FrameLayout.LayoutParams params) {
            logoParams = params;
        }

        @Override
        public void bindPrivacyView(FrameLayout.LayoutParams params) {
            privacyParams = params;
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View actionView) {
            container.setOnClickListener(this);
            if (actionView != null) {
                actionView.setOnClickListener(this);
            }
            addMark(container, "vivo", logoParams);
            addMark(container, "隐私", privacyParams);
            listener.onAdShow(this);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View actionView, NativeVideoView videoView) {
            // The video view is ignored here, so nothing plays in it and its media listener gets
            // no video events, while the service plays the ad's video in the view it is given.
            registerView(container, actionView);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(this);
        }

        private void addMark(VivoNativeAdContainer container, String word, FrameLayout.LayoutParams params) {
            if (params != null) {
                TextView mark = new TextView(container.getContext());
                mark.setText(word);
                container.addView(mark, params);
            }
        }
    }
}
