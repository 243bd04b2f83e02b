/*
 * Robolectric tests subclass AbsNativeExpressBanner, AbsNativeExpressInter and AbsInter
 * anonymously and record their callbacks into the shared `events` list, advancing time with
 * Ads.idle. An ad on screen is found through holder(), which returns the container in the
 * activity's decor view. The tests check when the banner refreshes and when it waits, how the
 * interstitial shows an ad on arrival or caches it for later, and which failure messages reach the
 * caller.
 */
package com.vivo.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vivo.income.Ads.idle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native express banner and interstitial as a library caller subclasses them, and
 * how failures reach the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsNativeExpressTest {
    private Activity activity;
    /**
     * Callback names in the order they fired. Tests clear it when earlier callbacks would get in
     * the way of an exact comparison.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before each test with the app id "app". The interstitial test re-inits with null to
        // force a failure, then restores "app".
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "app");
        // setup() takes the activity through create, start and resume, so its decor view exists
        // before any ad is added.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The holder of the ad on screen: the ad first, the close mark above it. */
    private ViewGroup holder() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Scans only the direct children of the decor view and returns the first one whose child 0
        // is the express view. It returns null when no ad is shown, which the interstitial test
        // relies on.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof VivoNativeExpressView) {
                assertTrue(((ViewGroup) child).getChildAt(1) instanceof ImageView);
                return (ViewGroup) child;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsRefreshesWaitsWhileHiddenAndClosesByItsMark() {
        AbsNativeExpressBanner banner = new AbsNativeExpressBanner(activity, "banner", true) {
            @Override
            protected void afterClosed() {
                events.add("closed");
            }
        };
        banner.loadAndShow();
        // 300 ms is enough for the load callback to arrive and the banner to be added.
        idle(300);
        ViewGroup holder = holder();
        View first = holder.getChildAt(0);
        // refreshed 15 s after the show
        idle(14800);
        // The view is unchanged at 15.1 s into the test and has been replaced by 15.5 s.
        assertSame(first, holder.getChildAt(0));
        idle(400);
        View second = holder.getChildAt(0);
        assertNotSame(first, second);
        // While hidden for 16 s, longer than one refresh period, the holder stays GONE and keeps
        // the same ad, so refreshing waits.
        banner.triggerView(true);
        idle(16000);
        assertEquals(View.GONE, holder.getVisibility());
        assertSame(second, holder.getChildAt(0));
        // Once the banner is shown again, a new ad replaces the old one within 1.3 s.
        banner.triggerView(false);
        idle(1300);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertNotSame(second, holder.getChildAt(0));
        // Child 1 is the close mark. Clicking it empties the holder and calls afterClosed once,
        // and 20 s more brings no new ad back.
        holder.getChildAt(1).performClick();
        assertEquals(0, holder.getChildCount());
        assertEquals(Arrays.asList("closed"), events);
        idle(20000);
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void interShowsOnArrivalOrWhenAskedAndClosesByItsMark() {
        AbsNativeExpressInter inter = new AbsNativeExpressInter(activity, "inter") {
            @Override
            protected void onShow() {
                events.add("show");
            }

            @Override
            protected void onLoadFailed(String msg) {
                events.add(msg);
            }

            @Override
            protected void afterClosed() {
                events.add("closed");
            }
        };
        // a failed loadAndShow: a later plain load only caches its ad
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // With a null app id this load fails and adds an onLoadFailed message to `events`.
        inter.loadAndShow();
        idle(300);
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "app");
        inter.loadAd();
        idle(300);
        // The plain loadAd that follows shows nothing, so the failed loadAndShow left no pending
        // show behind.
        assertNull(holder());
        // Drops the failure message so that only the later show and close calls are compared.
        events.clear();
        inter.loadAndShow();
        idle(300);
        ViewGroup holder = holder();
        holder.getChildAt(1).performClick();
        assertEquals(0, holder.getChildCount());
        // A plain load fills the cache (isAdReady becomes true) without adding anything to the
        // holder.
        inter.loadAd();
        idle(300);
        assertTrue(inter.isAdReady());
        assertEquals(0, holder.getChildCount());
        // showAd uses up the cached ad: isAdReady turns false and the holder again holds the ad
        // and its close mark.
        inter.showAd();
        assertFalse(inter.isAdReady());
        assertEquals(2, holder.getChildCount());
        assertEquals(Arrays.asList("show", "closed", "show"), events);
    }

    @Test
    public void failuresReachTheCaller() {
        // an empty position id: the ad service answers 401
        AbsNativeExpressInter inter = new AbsNativeExpressInter(activity, "") {
            @Override
            protected void onShow() {
            }

            @Override
            protected void onLoadFailed(String msg) {
                events.add("inter " + msg);
            }

            @Override
            protected void afterClosed() {
            }
        };
        // No callback is overridden for the banner, so its failures are seen only through its log
        // tag.
        AbsInter video = new AbsInter(activity, "", true) {
            @Override
            public void afterAdShow() {
            }

            @Override
            public void afterAdClosed() {
            }

            @Override
            public void afterAdLoadFailed(String reason) {
                events.add("video " + reason);
            }
        };
        AbsNativeExpressBanner banner = new AbsNativeExpressBanner(activity, "", false) {
            @Override
            protected void afterClosed() {
            }
        };
        inter.loadAd();
        video.loadAd();
        banner.loadAndShow();
        idle(300);
        // The two failure messages arrive in the order the loads were started.
        assertEquals(Arrays.asList("inter 401 empty position id", "video 401 empty position id"), events);
        assertFalse(video.isAdReady());
        // the banner tries again 10 s after a failure
        assertEquals(1, ShadowLog.getLogsForTag("AbsNativeExpressBanner").size());
        idle(9800);
        assertEquals(1, ShadowLog.getLogsForTag("AbsNativeExpressBanner").size());
        idle(400);
        assertEquals(2, ShadowLog.getLogsForTag("AbsNativeExpressBanner").size());
    }
}
