package com.norralor.game.api.api;

import android.app.Activity;
import android.app.Application;

/**
 * Hooks for the ad provider. The splash activity calls preInitAd after the user agrees and
 * showSplash 3 s after startup.
 */
public interface AdInterface {


    void preInitAd(Application application);



    /**
     * mContainer is passed as an int, not as a view.
     */
    void initAd(Activity activity, int mContainer);

    void showSplash(Activity activity);

    void showBanner();

    void showInterVideo();

    void showIcon();

    void showNative();

    void showInter();

    void showReward();

    void showMulitAd(int type);
}
