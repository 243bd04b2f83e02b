/*
 * Loads and shows a rewarded video, one ad object at a time. loadAd only queues a Code_Load_Ad
 * message on a main-looper Handler; realLoadAd then builds a new VivoVideoAd, starts its load and
 * records the time. onAdLoad marks the ad ready, and showAd plays it and clears the flag.
 * Completion, close, error, frequency, network and request-limit callbacks all go through
 * onVedioEnd to queue the next load. isReward collects reward signals until onVideoClose reports
 * them.
 */
package vivo.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norralor.game.api.Norralor;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

/**
 * Rewarded video wrapper: loads are throttled to one per 10 seconds, and the reward result goes to
 * Norralor when the video closes.
 */
public class VideoWrapper implements VideoAdListener {

    private final static String Tag = "vivo_ads_video";

    Activity mActivity;
    VivoVideoAd mVideoAd;
    private String mPosId;

    private boolean isReady = false;
    Handler mHandler;

    private final static int Code_Load_Ad = 0x110;
    static boolean isReward;

    /**
     * It is static, so the ten-second spacing holds across all instances together.
     */
    private static long last_load_time_stamp;

    public VideoWrapper(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // Bound to the main looper, so realLoadAd runs on the main thread whichever thread calls
        // loadAd.
        mHandler = new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Code_Load_Ad) {
                    realLoadAd();
                }
            }
        };
    }

    public boolean isAdReady() {
        Log.e(Tag, "isAdReady " + isReady);
        return isReady && mVideoAd != null;
    }

    private void realLoadAd() {
        VideoAdParams.Builder builder = new VideoAdParams.Builder(mPosId);
        mVideoAd = new VivoVideoAd(mActivity, builder.build(), this);
        mVideoAd.loadAd();

        last_load_time_stamp = System.currentTimeMillis();
    }

    public void loadAd() {
        long delay = 30;
        // With the last load at 100000 ms and now at 104000, remaining is 6000, which becomes the
        // delay. At 112000 remaining is -2000 and the 30 ms default stays. Before any load the
        // timestamp is 0, so the default applies.
        final long remaining = last_load_time_stamp + 10 * 1000 - System.currentTimeMillis();
        if (remaining >= 0) {
            delay = remaining;
        }
        if (mHandler != null) {
            // Repeated calls collapse into one queued load that uses the latest delay.
            mHandler.removeMessages(Code_Load_Ad);
            mHandler.sendEmptyMessageDelayed(Code_Load_Ad, delay);
        }
    }

    public void showAd(Activity activity) {
        if (isAdReady()) {
            mVideoAd.showAd(activity);
        }
        // Cleared even when nothing played, so a new onAdLoad is needed before the next show.
        isReady = false;
    }

    ActivityBridge mBridge;

    /**
     * These lifecycle calls are forwarded only when mBridge is set; otherwise they do nothing, and
     * onBackPressed returns false.
     */
    public void onResume() {
        if (mBridge != null) {
            mBridge.onResume();
        }
    }

    public void onPause() {
        if (mBridge != null) {
            mBridge.onPause();
        }
    }

    public boolean onBackPressed() {
        boolean intercept = false;
        if (mBridge != null) {
            intercept = mBridge.onBackPressed();
        }
        return intercept;
    }
    private void onVedioEnd(){
        loadAd();
    }

    @Override
    public void onAdLoad() {
        Log.e(Tag, "onAdLoad");
        isReady = true;
    }

    @Override
    public void onAdFailed(String msg) {
        Log.e(Tag, "onAdFailed " + msg);
        // Retries go through the same throttle, so repeated failures request at most once every
        // ten seconds.
        loadAd();
        Log.e("cls_inter", "show 4 ");
    }

    @Override
    public void onVideoStart() {
        Log.e(Tag, "onVideoStart");
    }


    @Override
    public void onVideoCompletion() {
        Log.e("video_","onVideoCompletion");
        isReward = true;
        onVedioEnd();
    }

    @Override
    public void onVideoClose(int playTime) {
        Log.e("video_","onVideoClose");
        // True when onVideoCompletion or onRewardVerify has fired since the last close.
        if(isReward){
            Norralor.onReward(true);
        }else {
            Norralor.onReward(false);
        }
        // Reset so the next video starts without a reward.
        isReward = false;
        onVedioEnd();
    }

    @Override
    public void onVideoCloseAfterComplete() {
        Log.e("video_","onVideoCloseAfterComplete");
    }

    @Override
    public void onVideoError(String msg) {
        Log.e("video_","onVideoError " + msg);
        onVedioEnd();
    }

    @Override
    public void onFrequency() {
        Log.e("video_","onFrequency");
        onVedioEnd();
    }

    @Override
    public void onNetError(String msg) {
        Log.e("video_","onNetError " + msg);
        onVedioEnd();

    }

    @Override
    public void onRequestLimit() {
        Log.e("video_","onRequestLimit");
        onVedioEnd();

    }

    @Override
    public void onVideoCached() {
        Log.e("video_","onVideoCached");
    }

    @Override
    public void onRewardVerify() {
        Log.e("video_","onRewardVerify");
        isReward = true;
    }

}
