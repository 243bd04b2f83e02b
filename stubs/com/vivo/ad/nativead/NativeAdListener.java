/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): events of a native ad.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> adList);

    void onNoAD(AdError error);

    void onClick(NativeResponse response);

    void onAdShow(NativeResponse response);
}
