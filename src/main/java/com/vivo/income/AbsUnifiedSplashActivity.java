/*
 * Runs a full-screen launch screen that, unless the subclass asks to skip it, waits two seconds,
 * fetches a splash ad and shows it in a container found by name in the layout. Subclasses fill in
 * splash_pos_id, title, desc and orientation in initAdParams and decide where goToMainActivity
 * leads. The listener drives navigation: a failure or skip leaves at once, a timeout leaves unless
 * the ad was clicked, and a click sets isForceMain so that coming back to this activity leaves
 * from onResume. Back is ignored while an ad view is held, and the ad object is destroyed before a
 * reload and in onDestroy.
 */
package com.vivo.income;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public abstract class AbsUnifiedSplashActivity extends Activity {

    protected static final String TAG = "AbsUnifiedSplashActivity";

    /**
     * 是否强制跳转到MainActivity
     * if true: 强制跳转
     * if false: 根据广告加载情况跳转
     */
    private boolean isForceMain = false;

    /**
     * 用户是否点击到广告
     */
    private boolean clicked = false;

    private ViewGroup mContainerView;

    //开屏广告对象
    private UnifiedVivoSplashAd splashAd;
    //广告参数类
    private AdParams adParams;

    //具体的广告view
    private View adView;

    protected int orientation;


    protected String splash_pos_id;
    protected String title;
    protected String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, since
        // requestWindowFeature has to come before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (skipSplash()) {
            goToMainActivity();
            // Ends this activity right after handing off, before any layout or ad work.
            finish();
            return;
        }
        // Layout and view ids are resolved by name at run time; getIdentifier yields 0 when a name
        // is absent.
        setContentView(VAHelper.getLayoutResourceId(this, "activity_splash_new"));
        mContainerView = findViewById(VAHelper.getIdResourceId(this, "container_splash_ad_view"));
        // Has to run before the load, because initSplashAdParams reads the fields it sets.
        initAdParams();

        //延迟2秒后加载广告, unless the screen was left in the meantime
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The load is skipped if the activity is already finishing by the time the two
                // seconds pass.
                if (!isFinishing()) {
                    loadAd();
                }
            }
        }, 2000);

    }

    /**
     * 加载广告
     */
    protected void loadAd() {
        // The old ad object is released before a new one replaces it.
        if (splashAd != null) {
            splashAd.destroy();
        }
        initSplashAdParams();
        splashAd = new UnifiedVivoSplashAd(this, unifiedVivoSplashAdListener, adParams);
        // Throwables from loadAd are caught here so they do not propagate out of the delayed
        // Runnable.
        try {
            splashAd.loadAd();
        } catch (Throwable t) {
        }


    }

    /**
     * 展示广告
     */
    protected void showAd() {
        // Does nothing until onAdReady has stored a view.
        if (adView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }
    }

    /**
     * 广告事件回调
     */
    private UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdShow() {
            //广告展示回调
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            //广告失败回调，进入应用
            Log.d(TAG, "onAdFailed: " + vivoAdError.getMsg());
            goToMainActivity();
        }

        @Override
        public void onAdReady(View view) {
            //广告加载完成
            Log.d(TAG, "onAdReady");
            adView = view;
            showAd();//真正去展示广告
        }

        @Override
        public void onAdClick() {
            //广告被点击
            Log.d(TAG, "onAdClick");
            // After a click the user may leave; isForceMain makes onResume move on when they
            // return.
            isForceMain = true;
            clicked = true;

        }

        @Override
        public void onAdSkip() {
            //广告被跳过
            Log.d(TAG, "onAdSkip");
            // Removing the view and nulling adView also re-enables the back button.
            if (adView != null) {
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }
            goToMainActivity();
        }

        @Override
        public void onAdTimeOver() {
            //广告展示完成
            Log.d(TAG, "onAdTimeOver");
            if (adView != null) {
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }
            isForceMain = true;
            // After a click, navigation is left to onResume through isForceMain.
            if (!clicked) {
                goToMainActivity();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is swallowed while an ad view is held.
        if (adView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here after a click or a finished ad moves straight on.
        if (isForceMain) {
            goToMainActivity();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashAd is still null when skipSplash sent the user on or the two-second delay had not
        // run.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }


    /**
     * 构建开屏广告参数
     */
    private void initSplashAdParams() {
        AdParams.Builder builder = new AdParams.Builder(splash_pos_id);
        // 设置拉取广告的超时时间
        builder.setFetchTimeout(5000);
        //设置上报参数appTitle && appDesc
        builder.setAppTitle(title);
        builder.setAppDesc(desc);
        //设置返回链接信息
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        // 设置开屏方向
        builder.setSplashOrientation(orientation);

        adParams = builder.build();

    }

    protected abstract boolean skipSplash();

    protected abstract void initAdParams();

    protected abstract void goToMainActivity();
}
