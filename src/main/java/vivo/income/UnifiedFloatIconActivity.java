/*
 * Shows a floating icon ad and keeps replacing it. The object is a Handler. loadAd destroys any
 * earlier ad and requests a new one, onAdReady shows it right away, and onAdShow queues a
 * Code_Refresh message 15 seconds later whose handling leads back to loadAd. A failed load queues
 * the refresh after 30 seconds instead. Closing the icon destroys it, loads again at once and also
 * queues the 15-second refresh. Each queueing first removes pending Code_Refresh messages, so at
 * most one is waiting.
 */
package vivo.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class UnifiedFloatIconActivity extends Handler implements View.OnClickListener {
    String mPosId;
    Activity mActivity;
    private static final String TAG = "UnifiedFloatIconActivity";

    private UnifiedVivoFloatIconAd unifiedVivoFloaticonAd;
    private Handler mHandler;

    boolean isAdsReady = false;

    public UnifiedFloatIconActivity(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        mHandler = this;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == Code_Refresh) {
            loadAndShow();
        }
    }


    public void loadAndShow() {
        loadAd();
    }

    /**
     * Declared after its first use; as a static constant, its place in the class does not matter.
     */
    private static final int Code_Refresh = 0x110;

    public void loadAd() {
        Log.e("Tag", "loadAd ");
        AdParams adParams = new AdParams.Builder(mPosId).build();
        // The ad it replaces is destroyed, so reloads leave no old icon behind.
        if (unifiedVivoFloaticonAd != null) {
            unifiedVivoFloaticonAd.destroy();
        }
        unifiedVivoFloaticonAd = new UnifiedVivoFloatIconAd(mActivity, adParams, floaticonListener);
        unifiedVivoFloaticonAd.loadAd();
    }

    /**
     * Reports whether an ad object exists, not whether it has loaded. After the first loadAd it
     * stays true, since destroy does not clear the field.
     */
    public boolean isAdReady() {
        Log.e("Tag", "isAdReady ");
        return unifiedVivoFloaticonAd != null;
    }

    public void showAd() {
        Log.e("Tag", "showAd ");

        if (unifiedVivoFloaticonAd != null) {
            Log.e("Tag", "showAd2 ");
            // 90 and 110 are passed to the SDK as the icon position.
            unifiedVivoFloaticonAd.showAd(mActivity, 90, 110);
        }
    }


    public void destroy() {
        Log.e("Tag", "destroy ");
        // Destroys the current ad, then requests a new one.
        if (unifiedVivoFloaticonAd != null) {
            unifiedVivoFloaticonAd.destroy();
        }
        loadAd();

        mHandler.removeMessages(Code_Refresh);
        // A close therefore loads once now and again 15 seconds later, unless onAdShow or
        // onAdFailed for the first load replaces this message.
        mHandler.sendEmptyMessageDelayed(Code_Refresh, 15 * 1000);
    }

    @Override
    public void onClick(View v) {
        Log.e("Tag", "onAdClick");

    }

    private UnifiedVivoFloatIconAdListener floaticonListener = new UnifiedVivoFloatIconAdListener() {

        @Override
        public void onAdShow() {
            //展示
            Log.i("TAG", "onAdShow");
            // With ImpAd.ad_ctr nonzero, ImpAd.showIcon is called a minute after each show.
            // removeMessages(Code_Refresh) does not remove this Runnable.
            if (ImpAd.ad_ctr != 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImpAd.getInstance().showIcon();
                    }
                }, 60 * 1000);
            }

            mHandler.removeMessages(Code_Refresh);
            mHandler.sendEmptyMessageDelayed(Code_Refresh, 15 * 1000);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            //失败
            Log.i("TAG", "onAdFailed:" + vivoAdError.toString());
            // Loads again in 30 seconds.
            mHandler.removeMessages(Code_Refresh);
            mHandler.sendEmptyMessageDelayed(Code_Refresh, 30 * 1000);
        }

        @Override
        public void onAdReady() {
            //数据返回
            Log.i("TAG", "onAdReady");
            showAd();
        }

        @Override
        public void onAdClick() {
            //用户点击
            Log.i("TAG", "onAdClick");
        }

        @Override
        public void onAdClose() {
            //广告关闭
            Log.i("TAG", "onAdClose");
            destroy();
        }
    };
}
