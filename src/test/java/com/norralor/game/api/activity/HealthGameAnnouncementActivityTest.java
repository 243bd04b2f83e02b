/*
 * Drives the launch announcement activity under Robolectric and checks three things: its layout,
 * its consent dialog and where it goes once consent exists. Each test builds the activity with
 * setup and then advances the main looper's virtual clock so that delayed starts fire. It reads
 * the started intents back from the activity's shadow, newest first. Tests that expect a hand-off
 * store consent beforehand through SharedInfoService. The brand set through ShadowBuild then
 * decides whether the game or ChannelFailedActivity follows.
 */
package com.norralor.game.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.game.api.GameConfig;
import com.norralor.game.api.protocal.SharedInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import demo.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HealthGameAnnouncementActivityTest {

    /**
     * The activity's own layout is the first child of the content frame. The tests index pictures
     * and text by position inside it, so reordering that layout breaks them.
     */
    private static ViewGroup root(HealthGameAnnouncementActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns the bitmap's pixel size, not the view's, so it shows which picture was loaded: 360
     * by 640 in portrait, 640 wide in landscape.
     */
    private static int[] pictureSize(ViewGroup root, int index) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) root.getChildAt(index)).getDrawable();
        return new int[]{d.getBitmap().getWidth(), d.getBitmap().getHeight()};
    }

    @Test
    public void firstRunShowsNoticeAndAsksForConsent() {
        HealthGameAnnouncementActivity activity = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        ViewGroup root = root(activity);
        assertEquals(360, pictureSize(root, 0)[0]);
        assertEquals(640, pictureSize(root, 0)[1]);
        assertEquals(GameConfig.copyRight, ((TextView) root.getChildAt(1)).getText().toString());
        assertEquals(100, pictureSize(root, 2)[0]);

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Ten virtual seconds is past the 3 s and 5 s hand-offs seen in the consent test, so an
        // empty start queue here means nothing was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // without consent nothing goes on
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void consentGivenBeforeGoesIntoTheGame() throws Exception {
        // This brand leads to the splash and game starts; the other-brand test shows that a
        // different brand leads to ChannelFailedActivity.
        ShadowBuild.setBrand("vivo");
        // Consent stored beforehand means no dialog is shown, which the null latest dialog below
        // confirms.
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
        // first run: the two bundled preference files, as unpacked, each go to its own name
        ReflectionHelpers.setStaticField(HealthGameAnnouncementActivity.class, "need_init", true);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // This is an absolute path on the machine running the test, so mkdirs may create it; the
        // finally block removes it again.
        File data = new File("/data/data/" + pkg), prefs = new File(data, "shared_prefs");
        assertTrue(prefs.isDirectory() || prefs.mkdirs());
        // The two contents differ so that the reads below show which file went to which name.
        Files.write(new File(prefs, "game_pkg_name.v2.playerprefs.xml").toPath(), "player".getBytes());
        Files.write(new File(prefs, "game_pkg_name_preferences").toPath(), "other".getBytes());
        HealthGameAnnouncementActivity activity = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Idling before reading lets the posted work run, including both timed starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        try {
            assertEquals("player", new String(Files.readAllBytes(new File(prefs, pkg + ".v2.playerprefs.xml").toPath())));
            assertEquals("other", new String(Files.readAllBytes(new File(prefs, pkg + "_preferences").toPath())));
        } finally {
            for (File f : prefs.listFiles()) {
                f.delete();
            }
            prefs.delete();
            // Removed because a folder with a file left in it cannot be deleted.
            new File(data, "isfirstrun.tmp").delete();
            // with the folders above it, where this made them
            for (File f = data; f.getParentFile() != null; f = f.getParentFile()) {
                // File.delete fails on a folder that is not empty, so the walk stops having any
                // effect at the first folder that holds anything else, including folders that
                // existed before.
                f.delete();
            }
        }
        // the most recent first: the main screen at 5 s, the splash ad at 3 s
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals("vivo.income.SplashActivity", splash.getComponent().getClassName());
        // The activity finishes itself once it has started the game screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherBrandEndsOnChannelFailedPage() {
        // Consent is given, but this brand sends the activity to ChannelFailedActivity instead of
        // the game.
        ShadowBuild.setBrand("OPPO");
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
        HealthGameAnnouncementActivity activity = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent failed = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelFailedActivity.class.getName(), failed.getComponent().getClassName());
        // Drains any earlier starts and checks that none of them was the game screen.
        for (Intent before; (before = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(MainActivity.class.getName().equals(before.getComponent().getClassName()));
        }
        assertTrue(activity.isFinishing());
        // The failure page is built from the very intent the announcement sent, so any extras it
        // carries are used.
        ChannelFailedActivity page = Robolectric.buildActivity(ChannelFailedActivity.class, failed).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("加载中，请稍后。。。", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsLandscapePicture() {
        HealthGameAnnouncementActivity activity = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        // The land qualifier makes the first picture load the wide bitmap, 640 pixels across
        // instead of 360.
        assertEquals(640, pictureSize(root(activity), 0)[0]);
    }
}
