/*
 * Exercises the main screen's ads: the native interstitial, the rewarded video, the banner's
 * refresh and retries, the float icon, the unified interstitials, ads at game points and the timed
 * centre ad. Before each test the library's static switches and counters are reset and Ads.consent
 * runs. Each test then opens a fresh main screen and drives time with idle. It finds ads on screen
 * by the labels of their views and, for load failures, counts log lines.
 */
package com.norralor.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vivo.income.Ads.find;
import static vivo.income.Ads.idle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.JSBridge;
import demo.MainActivity;
import vivo.income.Ads;
import vivo.income.ImpAd;
import vivo.income.NativeExpressBanner;

/**
 * The ads of the main screen, each test on a fresh main screen after consent.
 */
@RunWith(RobolectricTestRunner.class)
public class NorralorAdsTest {
    private View decor;

    @Before
    public void freshStart() {
        // The app keeps this state in static fields: start each test as a new process would.
        Norralor.once = false;
        FeedBackGame.dvh = null;
        // Native mode on, one ad per close and no banner failures so far: the values each test
        // starts from.
        Norralor.clsNative = true;
        ImpAd.multi = 1;
        NativeExpressBanner.count_failed_native_banner = 0;
        Ads.consent();
    }

    private void openMainScreen() {
        decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // One second after start lets the ads the screen loads on opening settle before a test
        // acts.
        idle(1000);
    }

    /** Close marks of native interstitials on screen (the banner's is left out). */
    private List<TextView> inters() {
        // The third argument leaves the banner holder's own close mark out of the count.
        return Ads.texts(decor, "关闭", ImpAd.nativeBannerHolder.getParent());
    }

    /** How many logs under tag begin with start. */
    private static int logs(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                n++;
            }
        }
        return n;
    }

    private List<String> videoCodes() {
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExportJavaFunction")) {
            if (item.msg.startsWith("demo.JSBridge.onShowVideoAD <- ")) {
                // Strips every non-digit, so "demo.JSBridge.onShowVideoAD <- 203" yields "203".
                codes.add(item.msg.replaceAll("\\D", ""));
            }
        }
        return codes;
    }

    @Test
    public void insertAdHidesTheBannerUntilClosedThenMultiAdAndReload() {
        openMainScreen();
        FrameLayout banner = ImpAd.nativeBannerHolder.getParent();
        JSBridge.onShowInsertAD();
        idle(100);
        assertEquals(1, inters().size());
        // The banner is hidden while the interstitial shows, and closing the interstitial brings
        // it back.
        assertEquals(View.GONE, banner.getVisibility());
        inters().get(0).performClick();
        assertEquals(0, inters().size());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Gives the interstitial time to load again before the second request.
        idle(300);
        JSBridge.onShowInsertAD();
        idle(100);
        assertEquals(1, inters().size());
        // with the multi-ad counter above 1, a close brings one of the multi-ads
        ImpAd.multi = 2;
        inters().get(0).performClick();
        // The close brings one more interstitial at once, and the banner stays hidden until that
        // one is closed too.
        assertEquals(1, inters().size());
        assertEquals(View.GONE, banner.getVisibility());
        inters().get(0).performClick();
        assertEquals(0, inters().size());
    }

    @Test
    public void rewardedVideoPlayedToTheEndGivesTheReward() {
        openMainScreen();
        // video loads are spaced 10 s apart, across tests too
        idle(10000);
        JSBridge.onShowVideoAD();
        idle(1000);
        assertNotNull(find(decor, "视频广告"));
        idle(5000);
        assertNull(find(decor, "视频广告"));
        // A video played to the end logs these three codes in this order, and it is gone 6 s after
        // the request.
        assertEquals(Arrays.asList("203", "202", "200"), videoCodes());
    }

    @Test
    public void videoClosedEarlyGivesNoRewardAndTheNextLoadWaits() {
        openMainScreen();
        idle(10000);
        JSBridge.onShowVideoAD();
        idle(1000);
        find(decor, "视频广告").performClick();
        // A video closed early logs only the first two codes; the third, which a full play adds,
        // is absent.
        assertEquals(Arrays.asList("203", "202"), videoCodes());
        idle(1000);
        JSBridge.onShowVideoAD();
        idle(100);
        // One second after an early close a new request shows nothing, but another 10 s later it
        // does.
        assertNull(find(decor, "视频广告"));
        idle(10000);
        JSBridge.onShowVideoAD();
        idle(100);
        assertNotNull(find(decor, "视频广告"));
    }

    @Test
    public void bannerRefreshesAndAClosedOneComesBackOnlyWithAdControl() {
        openMainScreen();
        FrameLayout holder = ImpAd.nativeBannerHolder.getParent();
        Norralor.showBanner();
        idle(300);
        View first = holder.getChildAt(0);
        assertTrue(first instanceof VivoNativeExpressView);
        // Traced: the first banner appears at 0.3 s, is still the same at 15.1 s and has been
        // replaced by 15.5 s, so the refresh falls in that window.
        idle(14800);
        assertSame(first, holder.getChildAt(0));
        idle(400);
        View second = holder.getChildAt(0);
        assertNotSame(first, second);
        assertNotNull(second);
        // ad control 0 (no properties file, no switch): a closed banner stays closed
        find(second, "关闭").performClick();
        idle(61000);
        // With ad control 0, the holder is still empty 61 s after a close.
        assertEquals(0, holder.getChildCount());
        Norralor.showBanner();
        idle(300);
        ImpAd.ad_ctr = 1;
        find(holder, "关闭").performClick();
        idle(59000);
        assertEquals(0, holder.getChildCount());
        idle(1500);
        // With ad control 1, the closed banner is still away at 59 s and is back by 60.5 s.
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void failedLoadsAreRetriedAndTheBannerTurnsStandardAfter4() {
        // position ids missing from the meta-data: the ad service answers 401
        ImpAd.ads_native_banner_pos_id = "";
        ImpAd.ads_inter_pos_id = "";
        ImpAd.ads_Icon_pos_id = "";
        ImpAd.ads_native_inter_pos_if = "";
        openMainScreen();
        Norralor.showBanner();
        idle(300);
        // Two failures within 0.3 s of start, no more until 10.1 s, a third by 10.6 s and a fourth
        // by 20.6 s.
        assertEquals(2, NativeExpressBanner.count_failed_native_banner);
        idle(9800);
        assertEquals(2, NativeExpressBanner.count_failed_native_banner);
        idle(500);
        assertEquals(3, NativeExpressBanner.count_failed_native_banner);
        idle(10000);
        assertEquals(4, NativeExpressBanner.count_failed_native_banner);
        Norralor.showAdAtPoint(6);
        idle(300);
        // After the fourth failure, the point ad puts a box labelled as an ad under mHolder's
        // parent.
        assertNotNull(find(ImpAd.mHolder.getParent(), "广告"));
        // the plain interstitial tries again 10 s after each failure, a native one and the float
        // icon 30 s after
        assertEquals(3, logs("cls_inter", "普通插屏加载401 empty position id"));
        assertEquals(1, logs("imdApi_native", "onAdFailed"));
        // Over about 21 s, a 10 s retry makes three attempts, at 0, 10 and 20 s. A 30 s retry has
        // not come round yet, so those count one.
        assertEquals(1, logs("TAG", "onAdFailed"));
    }

    /** The float icons: the ad boxes placed straight on the decor view. */
    private List<TextView> icons() {
        List<TextView> icons = new ArrayList<>();
        for (TextView box : Ads.texts(decor, "广告", null)) {
            // Only boxes whose parent is the decor view itself count, which leaves out ad boxes
            // inside the banner or the interstitials.
            if (box.getParent() == decor) {
                icons.add(box);
            }
        }
        return icons;
    }

    private TextView icon() {
        List<TextView> icons = icons();
        return icons.isEmpty() ? null : icons.get(0);
    }

    @Test
    public void floatIconShowsAt90x110AndComesBackAfterATap() {
        openMainScreen();
        TextView icon = icon();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        // The margins are raw pixels.
        assertEquals(90, lp.leftMargin);
        assertEquals(110, lp.topMargin);
        icon.performClick();
        // A tap removes the icon, and 300 ms later a new one is in place.
        assertNull(icon());
        idle(300);
        assertNotNull(icon());
        // reloaded 15 s after a show: the old icon makes way for the new one
        idle(15300);
        // Still exactly one icon, and a different instance from the first.
        assertEquals(1, icons().size());
        assertNotSame(icon, icon());
    }

    @Test
    public void interstitialsThroughAbsInter() {
        openMainScreen();
        // in native mode showInter leaves the unified interstitial alone
        Norralor.showInter();
        // No video interstitial box appears in native mode.
        assertNull(find(decor, "视频插屏广告"));
        Norralor.clsNative = false;
        Norralor.showInter();
        find(decor, "插屏广告").performClick();
        // Closing the plain interstitial and waiting 300 ms lets it load again, so the next
        // showInter shows it.
        assertNull(find(decor, "插屏广告"));
        idle(300);
        Norralor.showInter();
        assertNotNull(find(decor, "插屏广告"));
        assertNull(find(decor, "视频插屏广告"));
        Norralor.showInterVideo();
        assertNotNull(find(decor, "视频插屏广告"));
    }

    @Test
    public void adAtPoint() {
        openMainScreen();
        Norralor.showAdAtPoint(66);
        // Point 66 shows a toast and also a native interstitial.
        assertEquals("金币不足！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, inters().size());
        Norralor.clsNative = false;
        Norralor.setAdsCtr(0);
        Norralor.showAdAtPoint(3);
        // With native mode off, point 3 follows the ad control: 0 shows no interstitial and 1
        // shows one.
        assertNull(find(decor, "插屏广告"));
        Norralor.setAdsCtr(1);
        Norralor.showAdAtPoint(3);
        assertNotNull(find(decor, "插屏广告"));
    }

    @Test
    public void centreAdLoopFollowsAdControlAndStopsAt0() {
        openMainScreen();
        // Ad control 1 to 4 maps to 180, 120, 60 and 30 s between centre ads.
        long[] seconds = {180, 120, 60, 30};
        for (int ctr = 1; ctr <= 4; ctr++) {
            Norralor.setAdsCtr(ctr);
            Norralor.postShowCenterAdsInterval();
            // Checks half a second either side of the interval: with control 1 there is nothing at
            // 179.5 s and one ad at 180.5 s.
            idle(seconds[ctr - 1] * 1000 - 500);
            assertEquals(0, inters().size());
            idle(1000);
            assertEquals(1, inters().size());
            inters().get(0).performClick();
            idle(300);
        }
        // At control 4 the loop keeps going, so another ad arrives 30 s later.
        idle(30000);
        assertEquals(1, inters().size());
        inters().get(0).performClick();
        Norralor.setAdsCtr(0);
        idle(30000);
        Norralor.setAdsCtr(4);
        idle(60000);
        // Once the loop has run with control 0, raising the control back to 4 brings no ad within
        // 60 s.
        assertEquals(0, inters().size());
    }
}
