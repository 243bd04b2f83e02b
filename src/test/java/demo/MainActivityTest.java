/*
 * Robolectric tests of MainActivity's start-up and lifecycle. The first test stores consent and
 * runs Norralor.initLib before building the activity. It then checks the engine view, the splash
 * dialog, the bridge's activity reference, and what 1.5 s of virtual time brings: ads, placeholder
 * views, the feedback window, the login toast and Umeng start. The second test shows that a launch
 * which is not the task root finishes at once, leaving the first activity in place, and that the
 * engine view follows the first activity through pause, resume and stop. countText counts
 * placeholder views by exact text across the decor tree.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.protocal.SharedInfoService;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import vivo.income.ImpAd;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Counts the view itself and every descendant TextView whose whole text equals text. Unlike a
     * first-match search, it catches duplicates, so two placeholders give 2.
     */
    private static int countText(View view, String text) {
        int n = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    @Test
    public void mainScreenStartsEngineAdsAndLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent and initLib must both come before the activity is built. StartTest shows that
        // without consent, initLib's ids stay null.
        SharedInfoService.getInstance(app).setIsAgreeProtocl(true);
        Norralor.initLib(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The engine's view is expected as the first child of the content frame.
        TextView engine = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(engine.getText().toString().endsWith("http://stand.alone.version/index.js"));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertSame(activity, JSBridge.mMainActivity);
        assertEquals(0, Norralor.getAdsCtr());

        // 1500 ms of virtual time is enough for both interstitials to load, the placeholders and
        // feedback icon to be added, and login to toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ImpAd.mInterstialAd.isAdReady());
        assertTrue(ImpAd.mNativeInterstialAds[2].isAdsReady());
        // the banner and the float icon, each a placeholder ad on the screen
        assertEquals(2, countText(activity.getWindow().getDecorView(), "广告"));
        // the feedback icon, in a window of its own
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // The last window added is taken as the feedback icon, so this depends on it being added
        // after any other window.
        View icon = windows.getViews().get(windows.getViews().size() - 1);
        assertNotNull(((BitmapDrawable) ((ImageView) icon).getDrawable()).getBitmap());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Umeng started, with no toast of its own
        assertTrue(UMConfigure.isInit);
        // Exactly one toast, the login one, confirms Umeng's start showed none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void secondLaunchIntoTheTaskFinishesAtOnce() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // Must be set before setup so that onCreate already sees the activity as not the task
        // root.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        assertTrue(second.get().isFinishing());
        assertFalse(first.get().isFinishing());
        // The finishing second launch must not overwrite the bridge's activity reference.
        assertSame(first.get(), JSBridge.mMainActivity);
        second.destroy();

        // the engine pauses, resumes and stops with the screen
        TextView engine = (TextView) ((ViewGroup) first.get().findViewById(android.R.id.content)).getChildAt(0);
        first.pause();
        assertTrue(engine.getText().toString().startsWith("LayaAir stand-in (paused)"));
        first.resume();
        assertTrue(engine.getText().toString().startsWith("LayaAir stand-in: "));
        // The full teardown leaves the engine in its stopped state, checked by the text prefix.
        first.pause().stop().destroy();
        assertTrue(engine.getText().toString().startsWith("LayaAir stand-in (stopped)"));
    }
}
