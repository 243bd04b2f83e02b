/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): events of an ad of the
 * older interstitial API.
 */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdClick();

    void onAdClosed();
}
