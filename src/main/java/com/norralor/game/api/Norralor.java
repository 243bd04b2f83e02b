/*
 * Connects the game to channel-specific ad and SDK objects through static methods. initLib picks
 * those objects by reflection, trying two channel classes in order, falls back to a default AdImp,
 * and starts the real SDK and ad preloading only once the privacy protocol is accepted.
 * onActivityCreate then runs once to build a main-looper handler and start analytics, ads, the
 * feedback icon, icon and banner ads, and a repeating native-ad timer whose period comes from
 * adsCtr. initLib must come before onActivityCreate, which calls AdInterface and iSdkApi. Most
 * other methods need the mActivity and mHandler that onActivityCreate sets.
 */
package com.norralor.game.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norralor.game.api.api.AdInterface;
import com.norralor.game.api.api.ISdkApi;
import com.norralor.game.api.api.income.MsgDialog;
import com.norralor.game.api.imp.AdImp;
import com.norralor.game.api.protocal.ProtocalApi;
import com.norralor.game.api.util.GlobalUtil;
import com.norralor.game.api.util.OtherADS;
import com.norralor.game.api.util.ReflectUtils;
import com.norralor.game.api.util.UmengUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Norralor {
    public static ISdkApi iSdkApi;
    public static AdInterface AdInterface ;
    public static Application mApp;
    private static final String Tag = "Norralor";
    static MsgDialog msgDialog;
    private static Handler mHandler;
    private static Activity mActivity;
    /**
     * The default matches none of the values 1 to 4, so centerAdsDelay yields interval_never until
     * setAdsCtr changes it.
     */
    private static int adsCtr = 1048044;
    public static String us_email;
    public static int mX;
    public static int mY;

    public static int ad_point = -1;
    /**
     * All values are in milliseconds: interval_one is 180000 ms (3 minutes), and interval_never is
     * 604800000 ms (7 days), which still fits in int arithmetic.
     */
    private static final long interval_normal = 1000 * 90, interval_one = 1000 * 180,
            interval_two = 1000 * 120, interval_three = 1000 * 60, interval_four = 1000 * 30,
            interval_never = 1000 * 60 * 60 * 24 * 7;
    private static final long interval_zero = 1000 * 30;
    private static final int Code_Post_Show_Center_Ad_Interval = 290;

    // Invokes a static no-arg factory method by reflection; null when the channel class is absent.
    private static Object getChannelObj(String className, String methodName) {
        // Each reflection failure prints its stack trace and is swallowed, so the caller only sees
        // null; getMethod finds public methods only.
        try {
            Class<?> cls = Class.forName(className);
            if (cls != null) {
                Method method = cls.getMethod(methodName);
                if(method != null) {
                    return method.invoke(null);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return null;
    }

    private static void getAdImp() {
        Object interfaceObj = getChannelObj("com.example.oppo_ad.income.AdImp", "getInstance");

        // The second channel class is tried only when the first is missing; if both are missing
        // the field is null until initLib puts an AdImp in its place.
        if(interfaceObj == null) {
            interfaceObj = getChannelObj("vivo.income.ImpAd", "getInstance");
        }
        AdInterface = (AdInterface) interfaceObj;
    }

    public static native void hook();
    public static boolean clsNative = true;

    private static void getSdkApi() {
        Log.e("sdkApi", "赋值前");
        Object interfaceObj = getChannelObj("com.example.oppo_sdk.OppoApi", "getInstance");

        if(interfaceObj == null) {
            interfaceObj = getChannelObj("vivo.VivoApi", "getInstance");
            Log.e("sdkApi", "赋值中");
        }
        Log.e("sdkApi", "赋值后");
        // The result is null when neither channel class exists.
        iSdkApi = (ISdkApi) interfaceObj;
    }

    public static void initLib(Application app) {
        Norralor.mApp = app;

        getSdkApi();
        getAdImp();

        UmengUtils.preInit(app);
        OtherADS.initOtherAdOnApp(app);

        // This fallback gives every later ad call an object to call.
        if(AdInterface == null) AdInterface = new AdImp();

        // Without accepted consent, real SDK init and ad preloading are not started here.
        if(ProtocalApi.getIsAgreeProtocol(app)) {
            iSdkApi.onRealInit(app);
            AdInterface.preInitAd(app);
        }
    }

    private static String src_txt = "";

    public static void set_src_txt(String txt) {
        src_txt = txt;
    }

    public static String get_string() {
        Log.e(Tag, "get_string : " + src_txt);
        return src_txt;
    }

    static long last_9_timing;
    static boolean once = false;
    public static void onActivityCreate(final Activity activity) {
        // This guard makes repeat calls, such as a recreated activity, return early, so mActivity
        // keeps the first activity passed in.
        if(once) return;
        Log.e("norralor", "onActivityCreate : ");
        once = true;

        mActivity = activity;
        // The handler is bound to the main looper, so timer messages run on the UI thread.
        mHandler = new Handler(mActivity.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case Code_Post_Show_Center_Ad_Interval:
                        showCenterAdsInterval();
                        break;
                }
            }
        };

        UmengUtils.init();
        OtherADS.initOtherAdOnActivity(mActivity);
        // The ad SDK receives the adsCtr value current at this moment.
        AdInterface.initAd(mActivity, getAdsCtr());
        FeedBackGame.postShowFeedBackIcon(mActivity, 1000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Norralor.showIcon();
            }
        }, 500);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Norralor.showBanner();
            }
        }, 500);

        // This starts the repeating native-ad timer, whose period is picked by centerAdsDelay.
        Norralor.postShowCenterAdsInterval();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
        iSdkApi.onActivityCreate(mActivity);
    }

    public static void showInter() {
        AdInterface.showInter();
    }

    public static void showNative() {
        AdInterface.showNative();
    }

    public static void showInterVideo() {
        AdInterface.showInterVideo();
    }

    public static void showMulitAd(int flag) {
        AdInterface.showMulitAd(flag);
    }

    public static void showReward() {
        AdInterface.showReward();
    }

    public static void showBanner() {
        AdInterface.showBanner();
    }

    public static void showIcon() {
        AdInterface.showIcon();
    }

    public static void onReward(boolean isSuccess) {
        if(isSuccess) {
            onRewardAdsSuccess();
        } else {
            onRewardAdsFailed();
        }
    }

    public static void onRewardAdsSuccess() {
        // The class and method are found by their string names, so they must match
        // OtherRewardUtils exactly.
        ReflectUtils.InvokeStaticVoidMethod("com.google.utils.OtherRewardUtils", "give_reward");
    }

    public static void onRewardAdsFailed() {
        ReflectUtils.InvokeStaticVoidMethod("com.google.utils.OtherRewardUtils", "reward_failed");

    }

    public static void defaultGameExit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog has only an exit button; leaving it open depends on the dialog being
                // dismissed without pressing that button.
                new AlertDialog.Builder(mActivity)
                        .setTitle("退出游戏")
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                mActivity.finish();
                            }
                        }).show();
            }
        });

    }

    public static void onGameExit() {
        // The SDK gets the first chance at handling exit; the default dialog appears only when
        // there is no SDK or it returns false.
        if(iSdkApi == null || !iSdkApi.sdkApiOnGameExit()) {
            defaultGameExit();
        }
    }

    public static void setAdsCtr(int ctr) {
        // A pending timer keeps its old delay; the new value takes effect the next time
        // postShowCenterAdsInterval computes one.
        adsCtr = ctr;

        Log.e("Holo_Debug", "ads_ctr " +  adsCtr);
    }


    public static int getAdsCtr() {
        Log.e("ADSDDD", "here wRRR" + adsCtr);
        return adsCtr;
    }

    public static String getVersionName( ){
        String version = "版本号";
        try {
            PackageInfo pkg = mActivity.getPackageManager().getPackageInfo( mActivity.getPackageName(), 0);
            // On lookup failure only the fixed label is returned.
            version = "版本号" + pkg.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public synchronized static String getAppName(Context context){
        try {
            // If anything fails, such as the label resource not resolving, the empty string is
            // returned.
            return context.getResources().getString(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).applicationInfo.labelRes);
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The counter maps 1 to 180000 ms, 2 to 120000, 3 to 60000 and 4 to 30000; any other value, 0
     * included, gives 7 days.
     */
    private static long centerAdsDelay() {
        if(getAdsCtr() == 1) {
            return interval_one;
        } else if(getAdsCtr() == 2) {
            return interval_two;
        } else if(getAdsCtr() == 3) {
            return interval_three;
        } else if(getAdsCtr() == 4) {
            return interval_four;
        }
        return interval_never;
    }

    private static void showCenterAdsInterval() {
        // A counter of 0 stops the loop, since nothing is shown and nothing is rescheduled; with
        // 2, a native ad shows every 2 minutes.
        if(getAdsCtr() != 0) {
            showNative();
            postShowCenterAdsInterval();
        }
    }

    public static void postShowCenterAdsInterval() {
        // Removing the pending message first keeps at most one timer queued, so repeat calls
        // restart it instead of stacking.
        mHandler.removeMessages(Code_Post_Show_Center_Ad_Interval);
        mHandler.sendEmptyMessageDelayed(Code_Post_Show_Center_Ad_Interval,centerAdsDelay());
    }



    public static boolean onKeyDown(Activity context, int keyCode, KeyEvent event){
        // Back is always consumed here and handled as a game exit.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onGameExit();
            return true;
        }
        return false;
    }

    static Handler unityHandler;
    static Handler unityHandlers;
    static String msg;
    static int count;
    static int delayCount;

    /**
     * The static msg value at run time is shown in a MsgDialog on the UI thread.
     */
    public static void postShowMessage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(msg);
            }
        });
    }

    private static void showMessage(String _msg) {
        msgDialog = new MsgDialog(mActivity,_msg);
        msgDialog.show();
    }


    public static boolean rateShowAds(int adsNo) {
        return defaultRateShowAd(adsNo);
    }

    public static boolean defaultRateShowAd(int adpoint) {
        double num= 0.0;
        double random = Math.random();
        Log.e("ads_rate   ","defaultRateShowAd  ====" );
        // Math.random is in [0,1), so point 4 passes half the time, point 3 always, and any other
        // point never.
        if(adpoint==4){num= 0.5;}
        if(adpoint==3){num= 1;}

        Log.e("ads_rate","random="+random +" num="+num+" ads_ctr="+getAdsCtr()+" adPoint "+ adpoint);
        return random < num;
    }

    public static native void init_env();

    /**
     * Routing: 8 runs init_env after 50 ms and returns, 6 shows a banner, and 3 shows an
     * interstitial unless the counter is 0. Other points go through rateShowAds: point 4 shows an
     * interstitial half the time, and every other point falls to showMulitAd(4).
     */
    public static void showAdAtPoint(int point) {
        ad_point = point;
        Log.e("ads_rate   ","postShowRateAds  ===" + point);

        // The toast does not return, so point 66 goes on to showMulitAd(4) because its rate is 0.
        if(point == 66) {
            Toast.makeText(mActivity, "金币不足！", Toast.LENGTH_SHORT).show();
        }
        if(point == 8) {
            // Looper.myLooper requires the caller to be on a looper thread.
            new Handler(Looper.myLooper()).postDelayed(new Runnable(){
                public void run(){
                    init_env();
                }
            }, 50);

            return;
        }
        if(unityHandler==null){
            unityHandler = new Handler(Looper.myLooper());
        }

        if(point==6){
            showBanner();
        }else if(point == 3) {
            if(getAdsCtr() != 0) showInter();
        } else if(rateShowAds(point)) {
            Log.e("ads_rate   ","chapnig1  ===" + point);
            showInter();
        }else{
            showMulitAd(4);
        }
    }

    public static boolean canShowSplash(Activity activity) {
        // A splash is allowed only when the protocol is accepted and the permissions in
        // GameConfig.permissions are granted.
        return ProtocalApi.getIsAgreeProtocol(activity) && GlobalUtil.isGrantExternalPermissions(activity, GameConfig.permissions);
    }
}
