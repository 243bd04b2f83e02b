/*
 * Receives IAdListener callbacks and only logs each one under the vivo_ads_native tag, adding the
 * error text for a failed load.
 */
package vivo.income;

import android.util.Log;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class NativeListener implements IAdListener {

    public final static String Tag = "vivo_ads_native";

    @Override
    public void onAdShow() {
        Log.e(Tag, "onAdShow");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag, "onAdFailed " + vivoAdError);
    }

    @Override
    public void onAdReady() {
        Log.e(Tag, "onAdReady");
    }

    @Override
    public void onAdClick() {
        Log.e(Tag, "onAdClick");
    }

    @Override
    public void onAdClosed() {
        Log.e(Tag, "onAdClosed");
    }
}
