/*
 * A single test that drives InterWrapper through the ad service's states in a required order. It
 * starts with a load that fails before consent, then covers separate load and show, and then
 * loadAndShow. Finally it checks the event log NativeListener writes for a directly created
 * interstitial. The placeholder interstitial is found in the decor by its text "插屏广告", and
 * idle(300) gives each load time to finish.
 */
package vivo.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vivo.income.Ads.find;
import static vivo.income.Ads.idle;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * InterWrapper and NativeListener on the older interstitial API. One test, because the
 * first step needs the ad service not yet initialised.
 */
@RunWith(RobolectricTestRunner.class)
public class InterWrapperTest {

    @Test
    public void failedLoadAndShowIsForgottenThenLoadShowOnceAndLoadAndShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        InterWrapper inter = new InterWrapper(activity, "inter");
        // before consent the ad service is not initialised: the load fails with 402
        inter.loadAndShow();
        idle(300);
        assertFalse(inter.isAdsReady());
        // The failure is reported as the first log under InterWrapper's tag, carrying the 402
        // code.
        assertTrue(ShadowLog.getLogsForTag(InterWrapper.Tag).get(0).msg.contains("402"));

        Ads.consent();
        inter.load();
        idle(300);
        assertTrue(inter.isAdsReady());
        // Loading alone shows nothing; only showAd puts the placeholder on screen.
        assertNull(find(decor, "插屏广告"));
        inter.showAd();
        // Showing consumes the loaded ad, so it is no longer ready.
        assertFalse(inter.isAdsReady());
        find(decor, "插屏广告").performClick();
        // Clicking closes the placeholder. A second showAd without a new load shows nothing, as
        // the next assertion proves.
        inter.showAd();
        assertNull(find(decor, "插屏广告"));
        inter.loadAndShow();
        idle(300);
        assertNotNull(find(decor, "插屏广告"));

        VivoInterstitialAd ad = new VivoInterstitialAd(activity,
                new InterstitialAdParams.Builder("inter").build(), new NativeListener());
        ad.load();
        idle(300);
        ad.showAd();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeListener.Tag)) {
            events.add(item.msg);
        }
        // Exactly these two events, in this order, are logged under NativeListener's tag. None
        // come from the InterWrapper steps above, which use their own tag.
        assertEquals(Arrays.asList("onAdReady", "onAdShow"), events);
    }
}
