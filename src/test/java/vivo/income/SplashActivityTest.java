/*
 * Robolectric tests of SplashActivity, the splash ad screen. The setup before each test makes the
 * phone a vivo and gives consent with ad pre-init. Virtual time then shows when the ad appears in
 * its container and on which events the screen finishes: timeout, skip, back, load failure or a
 * non-vivo brand. showSplash is also checked to start the screen at most once within its interval.
 */
package vivo.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vivo.income.Ads.idle;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixrilor.wjczj.vivo.R;
import com.norralor.game.api.Norralor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The splash ad screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void vivoPhoneAfterConsent() {
        ShadowBuild.setBrand("vivo");
        Ads.consent();
    }

    /**
     * A null intent is accepted; the tests that do not check the launch use it.
     */
    private SplashActivity splash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Returns null when the screen finished before setting its layout, as on non-vivo brands.
     */
    private ViewGroup container(Activity splash) {
        return splash.findViewById(R.id.container_splash_ad_view);
    }

    @Test
    public void startsAtMostOnceIn120sShowsTheAdAfter2sAndClosesWhenItIsOver() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Norralor.AdInterface.showSplash(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        Norralor.AdInterface.showSplash(game);
        // A second showSplash right after the first starts nothing, as the 120 s limit requires.
        assertNull(shadowOf(game).getNextStartedActivity());

        SplashActivity splash = splash(intent);
        // The ad view is added between 1900 ms and 2300 ms after start, near the 2 s delay.
        idle(1900);
        assertEquals(0, container(splash).getChildCount());
        idle(400);
        assertEquals(1, container(splash).getChildCount());
        assertFalse(splash.isFinishing());
        // over 5 s (the fetch timeout) after it showed
        idle(5000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closesWhenTheAdIsSkipped() {
        SplashActivity splash = splash(null);
        idle(2300);
        // The skip control lives inside the ad container. Clicking it removes the ad view and
        // finishes the screen at once.
        Ads.find(container(splash), "跳过").performClick();
        assertEquals(0, container(splash).getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backBeforeTheAdLoadsNoAdAfter() {
        SplashActivity splash = splash(null);
        idle(1000);
        // Back at 1000 ms, before the ad arrives, finishes the screen. Idling past the 2 s mark
        // afterwards adds no ad view.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        idle(1500);
        assertEquals(0, container(splash).getChildCount());
    }

    @Test
    public void closesWhenTheAdFails() {
        // no splash position id: the ad service answers 401
        ImpAd.ads_splash_pos_id = "";
        SplashActivity splash = splash(null);
        idle(1900);
        assertFalse(splash.isFinishing());
        // The 401 failure arrives at the same 2 s point as a loaded ad would, and finishes the
        // screen.
        idle(400);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closesAtOnceOnOtherBrands() {
        // Overrides the vivo brand from the setup; the screen then finishes in onCreate without
        // inflating its container.
        ShadowBuild.setBrand("OPPO");
        SplashActivity splash = splash(null);
        assertTrue(splash.isFinishing());
        assertNull(container(splash));
    }
}
