/*
 * Splash activity base that can fetch a vivo splash ad and leaves by finishing itself.
 * fetchSplashAd builds the parameters that loadAd then uses, so it must be called first. The
 * listener leaves through next(), which relies on canJump. canJump is set in onResume and cleared
 * in onPause, so a dismissal that arrives while the activity is in the background waits until it
 * returns to the foreground.
 */
package vivo.income;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class BaseSplashActivity extends BaseActivity {
    private static final String TAG = "vivo_ad_splash";
    /**
     * Message code that onADDismissed posts to mHandler for the delayed leave after a click.
     */
    private static final int Code_Handler_Dismiss = 0x110;
    protected SplashAdParams.Builder builder;
    protected VivoSplashAd vivoSplashAd;
    /**
     * Decides whether next() may leave now; when it is false, next() sets it instead, so the
     * following onResume leaves.
     */
    public boolean canJump = false;
    protected Handler mHandler;

    /**
     * As written, leaves at once through toNextActivity without fetching a splash ad.
     */
    @Override
    protected void doInit() {
        Log.e("TAG1", "doInit");
        Log.e("TAG1", "canShowSplash");
        toNextActivity();
        finish();

    }

    protected void fetchSplashAd(Activity activity) {
        Log.e("TAG1", "fetchSplashAd");
        // Uses ads_splash_pos_id stored by ImpAd.preInitAd; the fetch waits at most 3000 ms and
        // the splash is laid out in landscape.
        builder = new SplashAdParams.Builder(ImpAd.ads_splash_pos_id);
        builder.setFetchTimeout(3000);
        builder.setAppDesc("居家旅行放松必备");


        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        builder.setSplashOrientation(Configuration.ORIENTATION_LANDSCAPE);

    }

    //初始化开屏广告
    protected void loadAd(Activity activity, SplashAdListener splashAdListener) {
        Log.e("TAG1", "loadAd");
        // builder must already be set by fetchSplashAd; if it is still null, build() throws a
        // NullPointerException.
        vivoSplashAd = new VivoSplashAd(activity, splashAdListener, builder.build());
        vivoSplashAd.loadAd();
    }

    private SplashAdListener mSplashAdListener = new SplashAdListener() {


        // Set on click and never reset, so every later dismissal from this listener takes the
        // delayed path.
        boolean isClicked = false;

        @Override
        public void onADDismissed() {
            Log.e("TAG1", "onADDismissed");
            // After a click the user has probably left for the ad, so leaving is delayed 3000 ms
            // through mHandler, which must be set by then.
            if (isClicked) {
                mHandler.sendEmptyMessageDelayed(Code_Handler_Dismiss, 3000);
            } else {
                next();
            }
        }

        @Override
        public void onNoAD(AdError error) {
            Log.e("TAG1", "onNoAD:" + error.getErrorMsg());
            Log.d(TAG, "onNoAD:" + error.getErrorMsg());
            showTip("没有广告：" + error.getErrorMsg());
            // With no ad to show, the activity leaves at once without consulting canJump.
            if (vivoSplashAd != null) {
                vivoSplashAd.close();
            }
            toNextActivity();
        }

        @Override
        public void onADPresent() {
            Log.e("TAG1", "onADPresent");
            showTip("广告展示成功");
        }

        @Override
        public void onADClicked() {
            Log.e("TAG1", "onADClicked");
            isClicked = true;
            Log.d(TAG, "onADClicked");
            showTip("广告被点击");
        }
    };


    private void next() {
        Log.e("TAG1", "next");
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;

        }
    }

    private void toNextActivity() {
        Log.e("TAG1", "toNextActivity");
        // Only finishes this activity; no other activity is started here.
        finish();
    }

    @Override
    protected void onPause() {
        Log.e("TAG1", "onPause");
        super.onPause();
        // Cleared so that a dismissal while paused waits for the next onResume instead of
        // finishing in the background.
        canJump = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG1", "onResume");
        // Example: the ad is dismissed while the activity is paused, so next() finds canJump false
        // and sets it to true; here it is true, so next() leaves.
        if (canJump) {
            next();
        }
        canJump = true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("TAG1", "onKeyDown");
        // Returning true consumes Back and Home key events, so they cannot close the splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
