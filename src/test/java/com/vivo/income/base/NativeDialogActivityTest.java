/*
 * Robolectric tests of NativeDialogActivity, with the test class itself acting as the
 * NativeConfig. The activity reads sameSize and getAdsCtr from fields that open() sets, and its
 * show, close and failure callbacks append to `events`. open() launches the dialog through a
 * caller activity and builds it from the Intent that Robolectric recorded. show() feeds a
 * hand-made NativeResponse straight into onADLoaded, so each test can check which views a material
 * mode, ad type, app status or ad mark makes visible. Picasso is replaced with a downloader that
 * always fails.
 */
package com.vivo.income.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.vivo.ad.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vivo.income.ImpAd;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogActivityTest implements NativeDialogActivity.NativeConfig {
    /**
     * ASSET is a picture path inside the app assets, used as the icon and image URL. POS is a
     * position id for which the ad service returns a sample ad, as serviceAdShowsUntilClosed
     * shows.
     */
    private static final String ASSET = "file:///android_asset/feed_back.png", POS = "demo_native_pos";
    private final List<String> events = new ArrayList<>();
    /**
     * Set by open() and read back by the activity through the NativeConfig methods below.
     */
    private boolean sameSize;
    private int adsCtr;

    @Before
    public void adServiceReady() {
        ImpAd.getInstance().preInitAd(RuntimeEnvironment.getApplication());
        // Picasso throws IllegalStateException when a singleton has already been set, so a test
        // after the first one keeps the instance that was installed earlier.
        try {
            // Picture addresses load nothing here: no request leaves the machine.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
                // Every image request ends in an IOException, so no picture is ever fetched.
                @Override public Response load(Uri uri, int policy) throws IOException { throw new IOException(); }
                @Override public void shutdown() { }
            }).build());
        } catch (IllegalStateException setByEarlierTest) {
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Holds the last built dialog so that a test can destroy() it and see the close callback.
     */
    private ActivityController<NativeDialogActivity> controller;

    private NativeDialogActivity open(boolean sameSize, int adsCtr, String posId) {
        this.sameSize = sameSize;
        this.adsCtr = adsCtr;
        // launchActivity does not start anything under Robolectric. getNextStartedActivity returns
        // the Intent it recorded, extras included, and the dialog is then built from that Intent.
        Activity caller = Robolectric.setupActivity(Activity.class);
        NativeDialogActivity.launchActivity(caller, this, posId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(NativeDialogActivity.class, intent).setup();
        return controller.get();
    }

    @Override public boolean sameSize() { return sameSize; }
    @Override public int getAdsCtr() { return adsCtr; }
    @Override public void onAdShow() { events.add("show"); }
    @Override public void onAdClose() { events.add("close"); }
    @Override public void onLoadAdsFailed(AdError adError) { events.add("failed " + adError); }

    /** The dialog with its own ad, built and reported as shown. */
    private NativeDialogActivity show(boolean layoutA, Ad ad) {
        // Runs main-looper work left pending by earlier dialogs before a new one is opened.
        idle(300);
        // An empty position id: the ad service answers only a failure, after the fed ad is built.
        NativeDialogActivity dialog = open(layoutA, layoutA ? 0 : 2, "");
        // Removes anything reported while the dialog opened, so only the fed ad's show is counted.
        events.clear();
        dialog.onADLoaded(Collections.<NativeResponse>singletonList(ad));
        idle(100);
        assertEquals(Arrays.asList("show"), events);
        return dialog;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceAdShowsUntilClosed() {
        // A real service ad in layout A; its texts come from the sample ad.
        NativeDialogActivity dialog = open(true, 2, POS);
        idle(300);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.rl_large_img));
        assertEquals("示例广告", text(dialog, R.id.tv_app_title));
        assertEquals("点击安装", text(dialog, R.id.btn_install));
        assertEquals("vivo广告", text(dialog, R.id.tv_ad_mark_text));
        // After 3 s more the dialog is still open and has reported one show, so nothing closes it
        // on a timer.
        idle(3000);
        assertFalse(dialog.isFinishing());
        assertEquals(Arrays.asList("show"), events);

        // The close click finishes the dialog 100 ms later: it is not finishing at 99 ms and is
        // finishing at 100 ms. The close callback comes only on destroy.
        dialog.findViewById(R.id.vivo_mili_insert_close).performClick();
        idle(99);
        assertFalse(dialog.isFinishing());
        idle(1);
        assertTrue(dialog.isFinishing());
        controller.destroy();
        assertEquals(Arrays.asList("show", "close"), events);
    }

    @Test
    public void layoutBOnlyForOtherAdControlWithoutFixedSize() {
        // Only sameSize false with adsCtr 2 has ll_app_info in its layout, which marks layout B.
        // The pairs true/2, false/0 and false/1 all get layout A.
        assertNull(open(true, 2, POS).findViewById(R.id.ll_app_info));
        assertNull(open(false, 0, POS).findViewById(R.id.ll_app_info));
        assertNull(open(false, 1, POS).findViewById(R.id.ll_app_info));
        assertNotNull(open(false, 2, POS).findViewById(R.id.ll_app_info));
    }

    @Test
    public void materialModePicksTheViews() {
        // The modes pair index-wise with the views: 4 is video, -1 no image, 1 three images, 2 a
        // large image and 3 a tiny image. Only the matching view is VISIBLE and the other four are
        // GONE.
        int[] modes = {4, -1, 1, 2, 3};
        int[] views = {R.id.nvv_video, R.id.ll_no_img, R.id.ll_multi_image, R.id.rl_large_img, R.id.ll_tiny_img};
        for (int i = 0; i < modes.length; i++) {
            // Type 2 and status 0 stay fixed so that only the material mode changes.
            Ad ad = new Ad(modes[i], 2, 0);
            // a text-only ad may come without an icon
            ad.icon = modes[i] == -1 ? "" : ASSET;
            NativeDialogActivity dialog = show(true, ad);
            for (int j = 0; j < views.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, visibility(dialog, views[j]));
            }
        }
        // Layout B: video, three pictures, else the large picture.
        int[][] viewsB = {{R.id.nvv_video, R.id.iv_large_image}, {R.id.ll_multi_image, R.id.iv_large_image},
                {R.id.iv_large_image, R.id.ll_multi_image}};
        // In layout B each mode shows the first view of its pair and hides the second.
        int[] modesB = {4, 1, 2};
        for (int i = 0; i < modesB.length; i++) {
            NativeDialogActivity dialog = show(false, new Ad(modesB[i], 2, 0));
            assertEquals(View.VISIBLE, visibility(dialog, viewsB[i][0]));
            assertEquals(View.GONE, visibility(dialog, viewsB[i][1]));
        }
    }

    @Test
    public void adTypeAndAppStatusShapeTheInfoRow() {
        // Type 1 hides the info row for mode 2 but shows it for video mode 4. Type 8 shows the row
        // but hides the install button. With type 2, status 1 gives "点击打开", status 5 gives "查看详情",
        // and status 0 keeps "点击安装".
        assertEquals(View.GONE, visibility(show(true, new Ad(2, 1, 0)), R.id.ll_app_info));
        assertEquals(View.VISIBLE, visibility(show(true, new Ad(4, 1, 0)), R.id.ll_app_info));
        NativeDialogActivity dialog = show(true, new Ad(2, 8, 0));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.ll_app_info));
        assertEquals(View.GONE, visibility(dialog, R.id.btn_install));
        assertEquals("点击打开", text(show(true, new Ad(2, 2, 1)), R.id.btn_install));
        assertEquals("查看详情", text(show(true, new Ad(2, 2, 5)), R.id.btn_install));
    }

    @Test
    public void adMarkFallsBackFromLogoToUrlToText() {
        Ad ad = new Ad(2, 2, 0);
        // A logo bitmap is put in the mark view as the same object, and the text mark is hidden.
        ad.logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        NativeDialogActivity dialog = show(true, ad);
        ImageView logo = dialog.findViewById(R.id.iv_ad_mark_logo);
        assertSame(ad.logo, ((BitmapDrawable) logo.getDrawable()).getBitmap());
        assertEquals(View.GONE, visibility(dialog, R.id.tv_ad_mark_text));

        ad = new Ad(2, 2, 0);
        // With only a mark URL, the logo view still shows and the text stays hidden.
        ad.markUrl = ASSET;
        dialog = show(true, ad);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.iv_ad_mark_logo));
        assertEquals(View.GONE, visibility(dialog, R.id.tv_ad_mark_text));

        // Each row is mark text, tag and the expected label. A non-empty mark text wins over the
        // tag and yields "优选广告". An empty mark text falls back to the tag, and both empty give
        // "广告".
        String[][] marks = {{"优选", "vivo", "优选广告"}, {"", "推广广告", "推广广告"}, {"", "", "广告"}};
        for (String[] mark : marks) {
            ad = new Ad(2, 2, 0);
            ad.markText = mark[0];
            ad.tag = mark[1];
            assertEquals(mark[2], text(show(true, ad), R.id.tv_ad_mark_text));
        }
    }

    @Test
    public void failedLoadIsReportedThenOneCloseAndNoLateTimeout() {
        // An empty position id with adsCtr 0: after 200 ms the failure is reported and the dialog
        // is finishing. destroy adds one close, and 3 s more adds nothing further.
        NativeDialogActivity dialog = open(true, 0, "");
        idle(200);
        assertEquals(Arrays.asList("failed 401 empty position id"), events);
        assertTrue(dialog.isFinishing());
        controller.destroy();
        idle(3000);
        assertEquals(Arrays.asList("failed 401 empty position id", "close"), events);
    }

    /**
     * Fake ad. logo, markUrl, markText and tag start null, the icon defaults to ASSET, the image
     * list is three copies of ASSET, and the bind and register calls do nothing.
     */
    private static class Ad implements NativeResponse {
        final int mode, type, status;
        Bitmap logo;
        String markUrl, markText, tag, icon = ASSET;

        Ad(int mode, int type, int status) {
            this.mode = mode;
            this.type = type;
            this.status = status;
        }

        @Override public int getMaterialMode() { return mode; }
        @Override public int getAdType() { return type; }
        @Override public int getAPPStatus() { return status; }
        @Override public String getTitle() { return "标题"; }
        @Override public String getDesc() { return "描述"; }
        @Override public String getIconUrl() { return icon; }
        @Override public List<String> getImgUrl() { return Arrays.asList(ASSET, ASSET, ASSET); }
        @Override public Bitmap getAdLogo() { return logo; }
        @Override public String getAdMarkUrl() { return markUrl; }
        @Override public String getAdMarkText() { return markText; }
        @Override public String getAdTag() { return tag; }
        @Override public void bindLogoView(FrameLayout.LayoutParams params) { }
        @Override public void bindPrivacyView(FrameLayout.LayoutParams params) { }
        @Override public void registerView(VivoNativeAdContainer container, View actionView) { }
        @Override public void registerView(VivoNativeAdContainer container, View actionView, NativeVideoView video) { }
    }
}
