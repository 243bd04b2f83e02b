/*
 * The set of ad operations the host calls. preInitAd runs with the Application after policy
 * agreement, showSplash is requested by the announcement screen, and the show methods trigger each
 * ad format.
 */
package com.norralor.game.api.api;

import android.app.Activity;
import android.app.Application;

public interface AdInterface {


    void preInitAd(Application application);



    /**
     * ad_ctr is the ads control value, Norralor.getAdsCtr().
     */
    void initAd(Activity activity, int ad_ctr);

    void showSplash(Activity activity);

    void showBanner();

    void showInterVideo();

    void showIcon();

    void showNative();

    void showInter();

    void showReward();

    void showMulitAd(int type);
}
