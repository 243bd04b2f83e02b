/*
 * Shows a splash ad through AbsUnifiedSplashActivity, filling in its position id, title,
 * description and portrait orientation. It finishes itself instead of opening another screen.
 * launchSplash starts it at most once every two minutes.
 */
package vivo.income;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.vivo.income.AbsUnifiedSplashActivity;

public class SplashActivity extends AbsUnifiedSplashActivity {

    static long lastLaunch;

    public static void launchSplash(Activity activity) {
        // lastLaunch starts at 0, so the first call launches. After a launch at time t, a call at
        // t+90 s is skipped and a call at t+121 s launches.
        if (System.currentTimeMillis() - lastLaunch > 120 * 1000) {
            lastLaunch = System.currentTimeMillis();
            activity.startActivity(new Intent(activity, SplashActivity.class));
            Log.e("cls_inter", "lanuch 1");
        }
        Log.e("cls_inter", "lanuch 2");
    }

    @Override
    protected boolean skipSplash() {
        return !ImpAd.checkChannel();
    }

    @Override
    protected void initAdParams() {
        splash_pos_id = ImpAd.ads_splash_pos_id;
        title = ImpAd.getAppName(SplashActivity.this);
        Log.e("cls_inter", "lanuch 3");
        desc = "居家旅行解压放松必备";
        orientation = Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected  void goToMainActivity(){
        finish();
    }

}
