/*
 * Channel SDK hooks. The announcement screen calls onRealInit and onPolicyAgreed after agreement,
 * and checkChannel to choose the next screen.
 */
package com.norralor.game.api.api;

import android.app.Activity;
import android.app.Application;

public interface ISdkApi {
    void onRealInit(Application application);

    void onPolicyAgreed(Activity mainActivity);

    void onActivityCreate(Activity activity);

    boolean checkChannel();

    boolean sdkApiOnGameExit();
}
