/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): the service must be
 * initialised with the app's ad id before any ad loads.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager sInstance = new VivoAdManager();
    private String mAppId;

    public static VivoAdManager getInstance() {
        return sInstance;
    }

    public void init(Application application, String appId) {
        Log.i(AdStandIn.TAG, "init " + appId);
        mAppId = appId;
    }

    boolean isInit() {
        return mAppId != null;
    }
}
