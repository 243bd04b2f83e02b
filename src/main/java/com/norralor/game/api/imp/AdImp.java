/*
 * An AdInterface where most methods do nothing. showInter only logs, and showReward at once
 * reports success through Norralor.onReward(true), so reward flows complete without any ad.
 */
package com.norralor.game.api.imp;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.api.AdInterface;

public class AdImp implements AdInterface {


    @Override
    public void preInitAd(Application application) {

    }


    @Override
    public void showInterVideo() {

    }

    @Override
    public void initAd(Activity activity, int ad_ctr) {

    }

    /**
     * Empty, so the splash the announcement screen asks for 3000 ms after enterGame shows nothing.
     */
    @Override
    public void showSplash(Activity activity) {

    }

    @Override
    public void showBanner() {

    }

    @Override
    public void showIcon() {

    }

    @Override
    public void showNative() {

    }

    @Override
    public void showInter() {

        Log.e("插屏","播放");
    }

    @Override
    public void showReward() {
        // Called synchronously, so the reward callback runs before showReward returns.
        Norralor.onReward(true);
    }

    @Override
    public void showMulitAd(int type) {

    }
}
