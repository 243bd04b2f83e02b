/*
 * Implements the game's AdInterface over the vivo ad SDK: it reads every ad position id from
 * manifest meta-data, creates and preloads each ad type, and shows them on request. preInitAd must
 * run first, at application start, because initAd and the splash read the ids it stores in static
 * fields. initAd then stores the Activity and the ad_ctr counter and starts the loads.
 * Interstitials reload themselves after closing or failing, and the float icon is rebuilt through
 * closeIcon. Most state is static and shared with the listener and wrapper classes, such as
 * mHolder and ad_ctr, which BannerListener reads.
 */
package vivo.income;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.api.AdInterface;
import com.vivo.income.AbsInter;
import com.vivo.income.ViewHolder;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.AdParams;

public class ImpAd implements AdInterface {
    public static final String Tag = "vivo_ads_imp";
    private static ImpAd mInstance;
    private static Activity mActivity;
    private NativeExpressBanner mNativeBanner;

    private UnifiedVivoBannerAd mBanner;
    private static UnifiedFloatIconActivity mIcon;
    private NativeExpressInter mNativeInterstialAd;
    public static ViewHolder mHolder;
    public static AbsInter mInterstialAd;
    public static AbsInter mInterstialinterAd;
    private RJNativeAds mNativeAd;
    public static VideoWrapper mVideoAd;
    public static NativeBannerHolder nativeBannerHolder;
    /**
     * Native interstitial slots for the _id, _ie and _if position ids, filled in that order by
     * initAd; showMulitAd uses the first one that is ready.
     */
    public static NativeExpressInter[] mNativeInterstialAds = new NativeExpressInter[3];
    public static String ads_native_post_id,ads_banner_pos_id, ads_Icon_pos_id,
            ads_splash_pos_id, ads_intervideo_pos_id,
            app_ads_id,ads_native_banner_pos_id, ads_native_inter_pos_id,ads_native_inter_pos_ie,ads_native_inter_pos_if, ads_inter_pos_id,ads_vedio_pos_id;
    public static int multi = 1;
    private static final boolean hasInter = false;
    private static ImpAd thiz;
    public static boolean IronBanner = true;
    /**
     * Set by initAd; BannerListener brings the icon back after a banner closes only when this is
     * nonzero.
     */
    public static int ad_ctr;
    public static boolean canShowBanner = true;

    public static ImpAd getInstance() {
        if (mInstance == null) {
            mInstance = new ImpAd();
        }
        return mInstance;
    }

    /**
     * Same lookup as in VivoApi: String values as they are, Integer values as decimal text, any
     * other type or an absent key as the empty string.
     */
    public static String getMeta(Context mContext, String name) {
        String msg = "";

        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(name);
            if (value != null) {
                if (value instanceof String) {
                    msg = value.toString();
                    Log.d("meta", " msg == " + msg + value.getClass().getSimpleName());
                    return msg;
                } else if (value instanceof Integer) {
                    msg = String.valueOf(((int) value));
                    Log.d("meta", " msg == " + msg + value.getClass().getSimpleName());
                    return msg;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }


    @Override
    public void preInitAd(Application mContext) {
        //初始化application中的代码
        app_ads_id = getMeta(mContext, "app_ads_id");
        Log.e("cls", "app_ads_id = " + app_ads_id);

        ads_splash_pos_id = getMeta(mContext, "ads_splash_pos_id");
        ads_native_banner_pos_id = getMeta(mContext, "ads_native_banner_pos_id");
        ads_native_inter_pos_id = getMeta(mContext, "ads_native_inter_pos_id");
        ads_native_inter_pos_ie = getMeta(mContext, "ads_native_inter_pos_ie");
        ads_native_inter_pos_if = getMeta(mContext, "ads_native_inter_pos_if");
        ads_inter_pos_id = getMeta(mContext, "ads_inter_pos_id");
        ads_intervideo_pos_id = getMeta(mContext, "ads_intervideo_pos_id");
        ads_banner_pos_id = getMeta(mContext, "ads_banner_pos_id");
        ads_Icon_pos_id = getMeta(mContext, "ads_Icon_pos_id");
        ads_native_post_id = getMeta(mContext, "ads_native_post_id");
        ads_vedio_pos_id = getMeta(mContext, "ads_vedio_pos_id");
        // Every id above must be read before this call and before initAd, whose constructors take
        // them; a key absent from the manifest leaves "".
        VivoAdManager.getInstance().init(mContext, app_ads_id);

    }

    @Override
    public void initAd(Activity mContext, int ad_ctr) {
        Log.e(Tag, "adApiInitAdApp");
        // The parameter has the same name as the static field, so the class name is needed to
        // store it.
        ImpAd.ad_ctr = ad_ctr;
        mActivity = mContext;

        // Each initAd call refills all three slots, replacing the objects from any earlier call.
        mNativeInterstialAds[0] = new NativeExpressInter(mActivity, ads_native_inter_pos_id);
        mNativeInterstialAds[1] = new NativeExpressInter(mActivity, ads_native_inter_pos_ie);
        mNativeInterstialAds[2] = new NativeExpressInter(mActivity, ads_native_inter_pos_if);
        mInterstialAd = new AbsInter(mContext, ads_intervideo_pos_id, true) {
            @Override
            public void afterAdShow() {
                Log.e("intervideo", "adApiInitAd type111 ");
            }

            // Each interstitial reloads itself after closing or failing, so a new one is ready for
            // the next call; a failure retries after 10 s.
            @Override
            public void afterAdClosed() {
                // Here mInterstialAd is the static field, which is this same object unless initAd
                // has run again since it was created.
                mInterstialAd.loadAd();
                Log.e("cls_inter", "插屏视频加载");
            }

            @Override
            public void afterAdLoadFailed(String reason) {
                reloadLater(mInterstialAd);
                Log.e("cls_inter", "插屏视频加载" + reason);
            }
        };
        mInterstialinterAd = new AbsInter(mContext, ads_inter_pos_id, false) {
            @Override
            public void afterAdShow() {

            }

            @Override
            public void afterAdClosed() {
                Log.e("cls_inter", "普通插屏加载");
                mInterstialinterAd.loadAd();
            }

            @Override
            public void afterAdLoadFailed(String reason) {
                Log.e("cls_inter", "普通插屏加载" + reason);
                reloadLater(mInterstialinterAd);
            }
        };
        mIcon = new UnifiedFloatIconActivity(mContext, ads_Icon_pos_id);
        // A separate object from slot 0, even though it has the same position id; only showNative
        // uses it.
        mNativeInterstialAd = new NativeExpressInter(mActivity, ads_native_inter_pos_id);
        mHolder = new ViewHolder(mContext, false);

        mNativeBanner = new NativeExpressBanner(mActivity, ads_native_banner_pos_id, true);
        mVideoAd = new VideoWrapper(mActivity, ads_vedio_pos_id);
        // Every ad type except the banners is preloaded here; banners are created only when
        // showBanner is called.
        mNativeInterstialAd.load();
        mInterstialinterAd.loadAd();
        mInterstialAd.loadAd();
        mVideoAd.loadAd();
        mIcon.loadAd();
        loadMulitInter();
    }

    /**
     * showInter and showNative split on Norralor.clsNative: false shows the plain interstitial
     * here, true the native one there, and either call does nothing when its ad is not ready.
     */
    @Override
    public void showInter() {
        if (mInterstialinterAd != null && mInterstialinterAd.isAdReady()) {
            // The branch is chosen by Norralor.clsNative, not by which ad is ready, so a ready ad
            // can go unused.
            if (!Norralor.clsNative) {
                Log.e("cls_inter", "普通插屏展示");
                mInterstialinterAd.showAd();
            }
        }

    }

    @Override
    public void showNative() {
        if (mNativeInterstialAd != null && mNativeInterstialAd.isAdsReady()) {
            if (Norralor.clsNative) {
                mNativeInterstialAd.show();
                Log.e("cls_inter", "原生插屏展示");

            }
        }
    }

    @Override
    public void showInterVideo() {
        if (mInterstialAd != null && mInterstialAd.isAdReady()) {
            mInterstialAd.showAd();
            Log.e("cls_inter", "插屏视频展示");
        }
    }

    @Override
    public void showReward() {
        // Does not check readiness, and mVideoAd is created only in initAd, so a call before
        // initAd throws a NullPointerException.
        mVideoAd.showAd(mActivity);
    }

    @Override
    public void showMulitAd(int multi) {
        // A multi of 0 or less shows nothing; any positive value shows at most one ad, the first
        // ready slot in array order. All three slots must have been filled by initAd.
        if (multi > 0) {
        for (NativeExpressInter nativeInter:mNativeInterstialAds){
            if (nativeInter.isAdsReady()){
                nativeInter.show();
                break;
            }
        }
        }
    }

    @Override
    public void showBanner() {
        // After more than 3 native banner failures in a row, switches to the standard banner that
        // refreshes every 30 seconds.
        if (NativeExpressBanner.count_failed_native_banner > 3) {
            // Any previous standard banner is destroyed before a new one is made, so repeated
            // calls keep at most one alive.
            if (null != mNativeBanner)
                mNativeBanner.close();
            if (null != mBanner)
                mBanner.destroy();
            AdParams.Builder builder = new AdParams.Builder(ads_banner_pos_id);
            builder.setRefreshIntervalSeconds(30);
            Log.e("cls_inter", "show banner ");
            // When it loads, BannerListener passes the view to mHolder for display.
            mBanner = new UnifiedVivoBannerAd(mActivity, builder.build(), new BannerListener());
            mBanner.loadAd();
        } else {
            // Example: a failure count of 3 still takes this branch; a count of 4 takes the
            // standard banner above.
            mNativeBanner.loadAndShow();
        }
    }

    @Override
    public void showIcon() {
        mIcon.showAd();
    }

    @Override
    public void showSplash(final Activity activity) {
        SplashActivity.launchSplash(activity);
    }


    /**
     * Loads the interstitial again 10 s from now, after a failed load.
     */
    private static void reloadLater(final AbsInter inter) {
        // Posts to the main Looper, so callers may be on any thread; 10 * 1000 gives a 10000 ms
        // delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                inter.loadAd();
            }
        }, 10 * 1000);
    }

    /**
     * After 500 ms, destroys the float icon and loads a fresh one so it is ready next time; does
     * nothing before initAd has stored an Activity. InterWrapper calls it after showing an ad.
     */
    public static void closeIcon() {
        if (mActivity!=null){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIcon != null) {
                        mIcon.destroy();
                        mIcon.loadAd();
                    }
                }
            },500);
        }
    }

    /**
     * Unlike VivoApi.checkChannel, this accepts only the brand "vivo", ignoring case.
     */
    public static boolean checkChannel() {
        Log.e("isBrandChannel    ", Build.BRAND);
        return Build.BRAND.equalsIgnoreCase("vivo");
    }
    /**
     * Loads each slot that exists and is not ready; a ready slot is left as it is, so its loaded
     * ad is kept.
     */
    public static void loadMulitInter(){
        if (mNativeInterstialAds!=null) {
            for (NativeExpressInter inter :
                    mNativeInterstialAds) {
                if (inter!=null) {
                    if (!inter.isAdsReady()) {
                        inter.load();
                    }
                }
            }
        }
    }
    /**
     * 获取应用名称
     */
    public synchronized static String getAppName(Context context) {
        // Any exception gives "", e.g. when the label is a plain string, labelRes is 0 and
        // getString(0) throws.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
