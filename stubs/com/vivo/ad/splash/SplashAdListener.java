/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): events of a splash ad of
 * the older API.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();
}
