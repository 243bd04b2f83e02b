/*
 * Checks main-screen behaviours of the game library in Robolectric: the exit dialog on the back
 * key, the message panel, the feedback icon that leads to consent, and the loading view. Each test
 * first resets the library's static state. The main screen is reached the way the app reaches it
 * after consent, and the looper clock is moved by hand.
 */
package com.norralor.game.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilor.wjczj.vivo.R;
import com.norralor.game.api.protocal.SharedInfoService;
import com.norralor.game.api.util.LayoutUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import demo.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * once and dvh are static, so without this reset a test would see what an earlier test left
     * behind.
     */
    @Before
    public void freshScreenState() {
        Norralor.once = false;
        FeedBackGame.dvh = null;
    }

    /**
     * Runs the paused main looper forward by ms, executing each task that falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The main screen as the app reaches it: after consent was given. */
    private MainActivity startMainScreen() {
        // Mirrors the app after consent: consent is stored, then the SDK's real init and the ad
        // pre-init run, and only then is the activity built.
        SharedInfoService.getInstance(app).setIsAgreeProtocl(true);
        Norralor.iSdkApi.onRealInit(app);
        Norralor.AdInterface.preInitAd(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean back(Activity activity) {
        // Returns whether the activity consumed the key; the tests expect true.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void click(AlertDialog dialog, int button, String label) {
        // The label is checked before the click, so a swapped button fails here. Idling afterwards
        // runs the work the click posted.
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backKeyAsksThroughVivoExitDialog() {
        MainActivity main = startMainScreen();
        assertTrue(back(main));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // A second back press while the dialog shows brings no new dialog; after a cancel, the
        // next back press builds a fresh one.
        back(main);
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        click(exit, DialogInterface.BUTTON_NEGATIVE, "取消");
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        back(main);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(exit, again);
        assertTrue(again.isShowing());
        click(again, DialogInterface.BUTTON_NEGATIVE, "取消");
    }

    @Test
    public void backKeyWithoutSdkShowsDefaultExitDialog() {
        MainActivity main = startMainScreen();
        // Cleared after the screen has started, so only the back-key path runs without the SDK. On
        // that path the negative button exits.
        Norralor.iSdkApi = null;
        assertTrue(back(main));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(exit).getTitle().toString());
        click(exit, DialogInterface.BUTTON_NEGATIVE, "退出");
        assertTrue(main.isFinishing());
    }

    @Test
    public void messagePanelShowsAndOkRemovesIt() {
        View decor = startMainScreen().getWindow().getDecorView();
        Norralor.msg = "金币不足";
        // Builds the panel from the static msg, so msg has to be set first.
        Norralor.postShowMessage();
        Norralor.msgDialog.show();
        TextView message = decor.findViewById(R.id.game_lib_from_msg);
        assertEquals("金币不足", message.getText().toString());
        decor.findViewById(R.id.hello_kitty_ok).performClick();
        // The OK button takes the panel out of the view tree rather than just hiding it.
        assertNull(decor.findViewById(R.id.game_lib_from_msg));
    }

    @Test
    public void feedbackIconTapLeadsToConsent() {
        // The icon pulses forever; with animations off its frames don't run the clock on.
        ValueAnimator.setDurationScale(0);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With a 1000 ms delay, the icon is still absent at 999 ms and present at 1000 ms.
        FeedBackGame.postShowFeedBackIcon(activity, 1000);
        idle(999);
        assertNull(icon(activity));
        idle(1);
        ImageView icon = icon(activity);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());

        touch(icon, MotionEvent.ACTION_DOWN, 10);
        // A move of 20 px between down and up counts as a drag, so no dialog appears. A down and
        // an up at the same x count as a tap.
        touch(icon, MotionEvent.ACTION_MOVE, 30);
        touch(icon, MotionEvent.ACTION_UP, 30);
        assertNull("a drag is no tap", ShadowAlertDialog.getLatestAlertDialog());
        touch(icon, MotionEvent.ACTION_DOWN, 30);
        touch(icon, MotionEvent.ACTION_UP, 30);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("反馈邮箱: support@mail.example", shadowOf(feedback).getMessage().toString());
        click(feedback, DialogInterface.BUTTON_NEGATIVE, "隐私政策");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // A second of clock runs before the stored consent flag is read.
        idle(1000);
        assertTrue(SharedInfoService.getInstance(activity).getIsAgreeProtocol());
    }

    private static void touch(View icon, int action, float x) {
        // Calls the listener directly with a built event at y 10, skipping normal touch dispatch.
        shadowOf(icon).getOnTouchListener().onTouch(icon, MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private static ImageView icon(Activity activity) {
        // The icon is a window of its own, so it is found among the window manager's views and not
        // in the activity's layout.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if (view instanceof ImageView) return (ImageView) view;
        }
        return null;
    }

    @Test
    public void loadingScreenShowsProgressOnlyWhenAsked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With true the progress bar starts hidden; the picture is read from the named asset.
        LayoutUtil.LoadingViewHolder loading = LayoutUtil.createCoinShop(activity, "health_port.png", true);
        assertEquals(View.GONE, loading.progressBar.getVisibility());
        assertNotNull(((BitmapDrawable) loading.bg.getDrawable()).getBitmap());
        loading.show();
        // show attaches the root straight to the decor view, and hide detaches it.
        assertSame(activity.getWindow().getDecorView(), loading.root.getParent());
        loading.progress(40);
        assertEquals(40, loading.progressBar.getProgress());
        loading.hide();
        assertNull(loading.root.getParent());

        // An asset that can't be found leaves the image empty instead of failing, and false shows
        // the progress bar.
        loading = LayoutUtil.createCoinShop(activity, "missing.png", false);
        assertEquals(View.VISIBLE, loading.progressBar.getVisibility());
        assertNull(loading.bg.getDrawable());
    }
}
