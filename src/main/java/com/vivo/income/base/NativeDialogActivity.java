/*
 * Shows one native ad from the vivo SDK in a full-screen, dialog-style activity and reports its
 * progress to a caller-supplied NativeConfig. launchActivity stores the config and ad position id
 * in static fields before starting the activity, and onCreate reads both. onCreate then picks
 * layout A or B, starts the ad load and arms a 3-second timeout. When onADLoaded delivers ads,
 * initView cancels the timeout and, 100 ms later, fills the chosen layout from the first ad,
 * registers the clickable views and calls onAdShow. Close, the timeout, load failure and the back
 * key all end in finish, and onDestroy reports onAdClose unless Close has already done so.
 */
package com.vivo.income.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.DensityUtils;

import java.util.List;

/**
 * Serves as both the ad load listener and the video media listener, so callbacks from VivoNativeAd
 * and NativeVideoView arrive on this activity.
 */
public class NativeDialogActivity extends Activity implements MediaListener, NativeAdListener {

    /**
     * Log tag; onResume and onPause append "dialog" to it.
     */
    public static String Tag = "NativeDialog";

    /**
     * What of the single handler message: it is sent 3000 ms after onCreate and closes the
     * activity only if no ad has started showing.
     */
    private static final int code_force_close = 0x111;

    /**
     * Written by launchActivity and read once in onCreate; a second launch before onCreate runs
     * replaces it.
     */
    static String mPosId;

    FrameLayout nativeContent;

    Handler mHandler;
    /**
     * Set by Close. It stops a late onADLoaded from rendering and stops onDestroy from reporting a
     * second onAdClose.
     */
    private boolean closing = false;

    /**
     * True selects initViewA and the A layout; chosen in onCreate and passed to initView.
     */
    private boolean isA = true;
    /**
     * First ad of the loaded list; null until onADLoaded runs.
     */
    private NativeResponse adItem;
    /**
     * Non-null only after a video ad is rendered; onPause, onResume and onDestroy act on it.
     */
    NativeVideoView nvv;
    /**
     * Set as soon as initView runs; once true, the timeout message no longer closes the activity.
     */
    boolean isShowing = false;
    /**
     * Set true only in initViewB after playback starts and cleared in onPause; onResume restarts
     * the video while it is false.
     */
    boolean videoPlaying = false;
    private VivoNativeAd vivoNativeAd;

    /**
     * The MediaListener callbacks below only log; none of them changes state or playback.
     */
    @Override
    public void onVideoStart() {
        Log.e(Tag, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.e(Tag, "onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        Log.e(Tag, "onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        Log.e(Tag, "onVideoError " + vivoAdError.getMsg());
    }

    @Override
    public void onVideoCompletion() {
        Log.e(Tag, "onVideoCompletion");
    }


    @Override
    public void onADLoaded(List<NativeResponse> adList) {
        // Only the first ad is used. A null or empty list only logs, which leaves the pending
        // timeout to close the activity.
        if (adList != null && adList.size() > 0) {
            Log.e(Tag, "onADLoaded");
            adItem = adList.get(0);
            // If Close already ran, for example from the timeout, the ad is kept but never
            // rendered.
            if (!closing) {
                initView(isA);
            }
        } else {
            Log.e(Tag, "onADLoaded - no_ads");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(Tag, "onNoAD " + adError);
        // Reports the failure and finishes; onDestroy then also reports onAdClose, because closing
        // is still false.
        nativeConfig.onLoadAdsFailed(adError);
        finish();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        Log.e(Tag, "onClick");
    }

    /**
     * The SDK's show callback is ignored; the caller's onAdShow is called after rendering instead.
     */
    @Override
    public void onAdShow(NativeResponse nativeResponse) {
    }

    /**
     * Sets closing first so that an onADLoaded arriving during the 100 ms delay does not start
     * rendering. finish() runs before onAdClose() inside the delayed task, and onDestroy then
     * reports no second close.
     */
    private void Close() {
        closing = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                nativeConfig.onAdClose();
            }
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucent status is requested on the window before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // Created on the main thread in onCreate; it handles the timeout and also runs the delayed
        // rendering and close tasks.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == code_force_close) {
                    if (!isShowing) {
                        Close();
                    }
                }
            }
        };

        // Layout A is used when sizes are fixed or the display type is 0 or 1. For example,
        // sameSize false with type 2 gives layout B and isA false.
        if (nativeConfig.sameSize() || nativeConfig.getAdsCtr() == 0 || nativeConfig.getAdsCtr() == 1) {
            setContentView(R.layout.vivo_activity_native_ad);
            isA = true;
        } else {
            setContentView(R.layout.vivo_activity_native_ad_b);
            isA = false;
        }
        // 创建广告位id实例
        NativeAdParams.Builder builder = new NativeAdParams.Builder(mPosId);

        builder.setUsePrivacyAndPermission(true);

        // The activity passes itself as listener, so the result comes back through onADLoaded or
        // onNoAD.
        vivoNativeAd = new VivoNativeAd(this, builder.build(), this);
        vivoNativeAd.loadAd();
        hideBottomUIMenu();
        // 超时仍未展示广告则关闭
        mHandler.removeMessages(code_force_close);
        // Any earlier timeout is removed first so that only one is pending. After 3000 ms it calls
        // Close unless initView has set isShowing.
        mHandler.sendEmptyMessageDelayed(code_force_close, 3000);
    }

    protected void hideBottomUIMenu() {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * The flag and timeout removal happen at once, but rendering runs 100 ms later on the handler.
     * A render that throws calls Close itself.
     */
    public void initView(boolean useA) {
        isShowing = true;
        mHandler.removeMessages(code_force_close);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (useA) {
                    initViewA();
                } else {
                    initViewB();
                }
            }
        }, 100);
    }

    private void initViewB() {
        // Without an ad, only a log line is written.
        if (adItem != null) {
            // 获得布局文件中放置广告布局的容器
            findViewById(R.id.vivo_mili_insert_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.vivo_mili_insert_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Close();
                }
            });

            try {
                Log.e(Tag, "initViewB" + adItem.getMaterialMode());
                boolean haveVideo = false;
                // Mode 4 shows the video view. Mode 1 needs at least three image addresses; fewer
                // make get throw, and the catch closes. Any other mode shows the first image when
                // the list is non-null.
                if (adItem.getMaterialMode() == 4) {
                    // 如果广告包含视频资源
                    // 隐藏大图
                    findViewById(R.id.iv_large_image).setVisibility(View.GONE);
                    //显示nvv
                    nvv = findViewById(R.id.nvv_video);
                    nvv.setVisibility(View.VISIBLE);
                    haveVideo = true;
                } else if (adItem.getMaterialMode() == 1) {
                    // 如果广告有多张图
                    // 隐藏大图控件
                    findViewById(R.id.iv_large_image).setVisibility(View.GONE);
                    // 获得三图的控件
                    findViewById(R.id.ll_multi_image).setVisibility(View.VISIBLE);
                    ImageView img0 = findViewById(R.id.iv_image0);
                    ImageView img1 = findViewById(R.id.iv_image1);
                    ImageView img2 = findViewById(R.id.iv_image2);
                    Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(img0);
                    Picasso.with(this).load(adItem.getImgUrl().get(1)).noFade().into(img1);
                    Picasso.with(this).load(adItem.getImgUrl().get(2)).noFade().into(img2);
                } else {
                    if (adItem.getImgUrl() != null) {
                        // 如果广告包含大图资源
                        // 隐藏多图
                        findViewById(R.id.iv_large_image).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_multi_image).setVisibility(View.GONE);
                        // 设置大图资源
                        ImageView largeImageView = findViewById(R.id.iv_large_image);
                        Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(largeImageView);
                    }
                }
                TextView tvTitle = findViewById(R.id.tv_app_title);
                TextView tvDesc = findViewById(R.id.vivo_mili_insert_desc);

                tvTitle.setText(adItem.getTitle());
                tvDesc.setText(adItem.getDesc());
                // 获得布局文件中图标资源对应的控件
                if (TextUtils.isEmpty(adItem.getIconUrl())) {
                    findViewById(R.id.iv_app_icon).setVisibility(View.GONE);
                } else {
                    ImageView imageView = findViewById(R.id.iv_app_icon);
                    Picasso.with(this).load(adItem.getIconUrl()).noFade().into(imageView);
                }
                // 设置广告商标
                renderAdLogoAndTag();
                // 绑定logo容器
                adItem.bindLogoView(createLogoLayout());
                // 绑定隐私协议容器
                adItem.bindPrivacyView(createPrivacyLayout());
                // 设置行为按钮的展示
                setButten(true, true);
                // 广告行为按钮容器（此处将整个广告布局作为可点击区域）
                VivoNativeAdContainer clickableViews = findViewById(R.id.vivo_mili_insert_panel);
                Log.e("vivo_native", "show native panel is null " + (clickableViews == null));
                // 获得行为按钮的控件
                Button btn = findViewById(R.id.btn_install);
                // 注册广告视图
                if (nvv != null && haveVideo) {
                    adItem.registerView(clickableViews, btn, nvv);
                    nvv.start();
                    videoPlaying = true;
                    nvv.setMediaListener(this);
                } else {
                    adItem.registerView(clickableViews, btn);
                }
                nativeConfig.onAdShow();
            } catch (Exception e) {
                Log.e("NativeAds", "showBbsNativeAds exception");
                Close();
            }
        } else {
            Log.e(Tag, "showNativeAds -no_ads");
        }
    }

    private void initViewA() {
        // 获得布局文件中放置广告布局的容器
        nativeContent = findViewById(R.id.vivo_mili_insert_panel);
        View closeView = findViewById(R.id.vivo_mili_insert_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Close();
            }
        });

        try {
            boolean showInfo = false;
            // Reset so that only the video branch sets it, which later decides which registerView
            // form is used.
            nvv = null;
            // Because a root is given, the view is attached to it and the returned view is
            // nativeContent itself, so the set*View lookups search the whole panel.
            View adView = LayoutInflater.from(this).inflate(R.layout.vivo_native_ad_view, nativeContent);
            boolean showInstall = true;
            // Mode 4 is video, -1 is text only, 1 is three images, 2 is one large image and any
            // other value is a small image. Only the -1 branch skips setIcons and leaves showInfo
            // false, which hides the info area.
            if (adItem.getMaterialMode() == 4) {
                setVideoAdView(adView);
                setIcons();
                showInfo = true;
            } else if (adItem.getMaterialMode() == -1) {
                setNoImageAdView(adView);
            } else if (adItem.getMaterialMode() == 1) {
                setMultiAdView(adView);
                setIcons();
                showInfo = true;
            } else if (adItem.getMaterialMode() == 2) {
                setLargeAdView(adView);
                setIcons();
                showInfo = true;
            } else {
                setTinyImageView(adView);
                setIcons();
                showInfo = true;
            }
            renderAdLogoAndTag();
            adItem.bindLogoView(createLogoLayout());
            adItem.bindPrivacyView(createPrivacyLayout());

            // Only for non-video ads with info: ad type 1 hides the info area and type 8 hides the
            // action button. For example, mode 2 with type 8 shows the info but no button; video
            // keeps both.
            if (showInfo && adItem.getMaterialMode() != 4) {
                if(adItem.getAdType() != 1) {
                    showInfo = true;
                } else {
                    // 类型为1时不显示广告信息区域
                    showInfo = false;
                }
                // 类型为8时不显示行为按钮
                if (adItem.getAdType() == 8) {
                    showInstall = false;
                } else {
                    showInstall = true;
                }
            }
            setButten(showInfo, showInstall);

            // 广告行为按钮容器（此处将整个广告布局作为可点击区域）
            VivoNativeAdContainer clickableViews = findViewById(R.id.rl_native_ad);
            Log.e("vivo_native", "show native panel is null " + (clickableViews == null));
            // 获得行为按钮的控件
            Button btn = findViewById(R.id.btn_install);
            // 注册广告视图
            if (nvv == null) {
                adItem.registerView(clickableViews, btn);
            } else {
                // 当媒体控件不为空，需注册媒体控件
                adItem.registerView(clickableViews, btn, nvv);
                nvv.start();
                nvv.setMediaListener(this);
            }
            // Reported only after the views are registered.
            nativeConfig.onAdShow();
        } catch (Exception e) {
            Log.e("NativeAds", "showNativeAds exception");
            Close();
        }
    }

    /**
     * Shared by every mode except text only. The description is always set, and an empty icon
     * address hides the icon.
     */
    private void setIcons() {
        // 设置广告图标
        if (TextUtils.isEmpty(adItem.getIconUrl())) {
            findViewById(R.id.iv_app_icon).setVisibility(View.GONE);
        } else {
            ImageView appIcon = findViewById(R.id.iv_app_icon);
            Picasso.with(this).load(adItem.getIconUrl()).noFade().into(appIcon);
        }
        // 设置广告描述
        ((TextView) findViewById(R.id.tv_app_desc)).setText(adItem.getDesc());
    }

    /**
     * When showInfo is false, the info area is hidden and the method returns early, so the title
     * and button are left untouched. App status 0 labels the button install, 1 labels it open, and
     * any other value labels it details.
     */
    private void setButten(boolean showInfo, boolean showInstall) {
        if (!showInfo) {
            // 广告信息区域不显示
            findViewById(R.id.ll_app_info).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.ll_app_info).setVisibility(View.VISIBLE);
        }
        if (!showInstall) {
            findViewById(R.id.btn_install).setVisibility(View.GONE);
        } else {
            // 设置行为按钮
            Button button = findViewById(R.id.btn_install);
            switch (adItem.getAPPStatus()) {
                case 0:
                    button.setText("点击安装");
                    break;
                case 1:
                    button.setText("点击打开");
                    break;
                default:
                    button.setText("查看详情");
                    break;
            }
        }
        // 设置app标题
        ((TextView) findViewById(R.id.tv_app_title)).setText(adItem.getTitle());
    }

    /**
     * Placement for the SDK privacy view: wrapped size, top-left, 75 dp below the top.
     */
    private FrameLayout.LayoutParams createPrivacyLayout() {
        FrameLayout.LayoutParams privacyParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyParam.topMargin = DensityUtils.dp2px(this, 75);
        privacyParam.gravity = Gravity.LEFT | Gravity.TOP;
        return privacyParam;
    }

    /**
     * Placement for the SDK logo view: wrapped size, top-left, 10 dp in from both the top and the
     * left.
     */
    private FrameLayout.LayoutParams createLogoLayout() {
        FrameLayout.LayoutParams logoParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParam.topMargin = DensityUtils.dp2px(this, 10);
        logoParam.leftMargin = DensityUtils.dp2px(this, 10);
        logoParam.gravity = Gravity.LEFT | Gravity.TOP;
        return logoParam;
    }

    /**
     * Priority is the SDK bitmap logo, then the mark image address loaded by Picasso, then a text
     * mark. The text comes from the mark text, then the ad tag, then the default word, and the
     * word is appended when missing; for example, tag "X" becomes "X广告". The text view's
     * visibility is changed only in the text branch.
     */
    private void renderAdLogoAndTag() {
        ImageView logoView = findViewById(R.id.iv_ad_mark_logo);
        TextView markTextView = findViewById(R.id.tv_ad_mark_text);
        if (adItem.getAdLogo() != null) {
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageBitmap(adItem.getAdLogo());
        } else if (!TextUtils.isEmpty(adItem.getAdMarkUrl())) {
            logoView.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(adItem.getAdMarkUrl())
                    .into(logoView);
        } else {
            String tag;
            if (!TextUtils.isEmpty(adItem.getAdMarkText())) {
                tag = adItem.getAdMarkText();
            } else if (!TextUtils.isEmpty(adItem.getAdTag())) {
                tag = adItem.getAdTag();
            } else {
                tag = "广告";
            }
            if (!tag.contains("广告")) {
                tag = tag + "广告";
            }
            markTextView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
            markTextView.setText(tag);
        }
    }

    /**
     * 小图
     *
     * @param nativeView 容器
     */
    private void setTinyImageView(View nativeView) {
        // Uses only the first image address; an empty list throws, and initViewA catches it and
        // closes.
        nativeView.findViewById(R.id.ll_tiny_img).setVisibility(View.VISIBLE);
        ImageView tiny_img = nativeView.findViewById(R.id.iv_tiny_img);
        TextView tiny_tv_title = nativeView.findViewById(R.id.tv_tiny_title);
        Picasso.with(this).load(adItem.getImgUrl().get(0)).into(tiny_img);
        tiny_tv_title.setText(adItem.getTitle());
    }

    /**
     * 视频
     *
     * @param nativeView 容器
     */
    public void setVideoAdView(View nativeView) {
        // Setting nvv here is what makes initViewA register the video view and start playback.
        nvv = nativeView.findViewById(R.id.nvv_video);
        nvv.setVisibility(View.VISIBLE);
    }

    /**
     * 大图
     *
     * @param nativeView 容器
     */
    private void setLargeAdView(View nativeView) {
        nativeView.findViewById(R.id.rl_large_img).setVisibility(View.VISIBLE);
        ImageView largeImage = nativeView.findViewById(R.id.iv_large_image);
        Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(largeImage);
    }

    /**
     * 多图
     */
    private void setMultiAdView(View nativeView) {
        // Needs three image addresses, as in layout B's multi-image case.
        nativeView.findViewById(R.id.ll_multi_image).setVisibility(View.VISIBLE);
        ImageView iv_image0 = nativeView.findViewById(R.id.iv_image0);
        ImageView iv_image1 = nativeView.findViewById(R.id.iv_image1);
        ImageView iv_image2 = nativeView.findViewById(R.id.iv_image2);
        Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(iv_image0);
        Picasso.with(this).load(adItem.getImgUrl().get(1)).noFade().into(iv_image1);
        Picasso.with(this).load(adItem.getImgUrl().get(2)).noFade().into(iv_image2);
    }

    /**
     * 无图样式文字广告
     *
     * @param nativeView 容器
     */
    private void setNoImageAdView(View nativeView) {
        // The title and description are always set; the icon is loaded only when its address is
        // non-empty.
        nativeView.findViewById(R.id.ll_no_img).setVisibility(View.VISIBLE);
        ImageView iv_no_img_icon = nativeView.findViewById(R.id.iv_no_img_icon);
        TextView tv_no_title = nativeView.findViewById(R.id.tv_no_title);
        TextView tv_no_desc = nativeView.findViewById(R.id.tv_no_desc);

        tv_no_title.setText(adItem.getTitle());
        tv_no_desc.setText(adItem.getDesc());
        // As in setIcons, an empty icon address loads nothing.
        if (!TextUtils.isEmpty(adItem.getIconUrl())) {
            Picasso.with(this).load(adItem.getIconUrl()).into(iv_no_img_icon);
        }

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(Tag + "dialog", "onResume  nvv != null" + (nvv != null));
        // Restarts the video after onPause has cleared videoPlaying, so a video paused in the
        // background plays again when the activity returns.
        if (nvv != null && !videoPlaying) {
            nvv.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(Tag + "dialog", "onPause nvv != null" + (nvv != null));
        if (nvv != null) {
            // Clearing the flag here lets onResume restart the video.
            nvv.pause();
            videoPlaying = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, drops a pending timeout and reports close on every destroy,
        // including a back press, unless Close() reports it.
        super.onDestroy();
        if (nvv != null) {
            // Releases the player once the activity is gone.
            nvv.release();
        }
        // Drops a pending timeout so that it cannot call Close on a destroyed activity.
        mHandler.removeMessages(code_force_close);
        if (!closing) {
            nativeConfig.onAdClose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closing stays false on this path, so onDestroy reports onAdClose.
        finish();
    }

    /**
     * Shared by every callback and replaced on each launch, so only one config is in effect at a
     * time.
     */
    private static NativeConfig nativeConfig;

    /**
     * The entry point. Both statics must be set before onCreate reads them, so the activity is
     * started only after they are assigned.
     */
    public static void launchActivity(Activity activity, NativeConfig config, String posId) {
        nativeConfig = config;
        mPosId = posId;
        activity.startActivity(new Intent(activity, NativeDialogActivity.class));
    }

    /**
     * sameSize and getAdsCtr choose the layout in onCreate; the other three methods are called
     * back as the ad is shown, closed or fails to load.
     */
    public interface NativeConfig {
        boolean sameSize();     //是否固定大小

        int getAdsCtr();        //广告展示类型

        void onAdShow();        //广告展示

        void onAdClose();       //广告关闭

        void onLoadAdsFailed(AdError adError);      //加载广告失败
    }
}
