/*
 * Robolectric tests for the static JSBridge calls a game script makes, each run against a
 * MainActivity built in setUp. Each test calls the bridge, then advances the main looper's virtual
 * clock with idle so that queued and delayed UI work runs before the assertions. The assertions
 * then check the loading dialog's views, a toast, a log line and the vibrator. findText reaches
 * dialog views by the start of their text, not by id, so the assertions depend on the exact
 * strings the bridge shows.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

import layaair.game.browser.ExportJavaFunction;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    /**
     * Set in setUp; scriptUtilities uses it only to get the vibrator system service.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first search that checks the view itself before its children, in child-index order,
     * and returns the first TextView whose text starts with prefix. It returns null when nothing
     * matches, so a caller that dereferences the result fails with a NullPointerException rather
     * than an assertion message.
     */
    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs every main-looper task that falls due within millis of virtual time, including delayed
     * ones such as the tip rotation.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void scriptDrivesLoadingDialog() throws Exception {
        // The latest dialog is the one the activity from setUp showed; the test treats it as the
        // loading screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
        JSBridge.setFontColor("#ff0000");
        JSBridge.bgColor("#00ff00");
        JSBridge.loading(42.9);
        idle(10);
        TextView tip = findText(root, "tip");
        assertEquals("tip one", tip.getText().toString());
        assertEquals(Color.RED, tip.getCurrentTextColor());
        assertEquals(Color.RED, findText(root, "42%").getCurrentTextColor());
        // The tip's grandparent is the layout whose background bgColor sets; the assertion relies
        // on that exact nesting depth.
        View layout = (View) tip.getParent().getParent();
        assertEquals(Color.GREEN, ((ColorDrawable) layout.getBackground()).getColor());
        // Tips rotate every 2000 ms: "tip two" shows after one step, and with two tips the second
        // step wraps back to "tip one".
        idle(2000);
        assertEquals("tip two", tip.getText().toString());
        idle(2000);
        assertEquals("tip one", tip.getText().toString());

        JSBridge.showTextInfo(false);
        idle(10);
        assertFalse(tip.isShown());
        // Text info is turned back on before hideSplash; only the dialog closing is asserted
        // afterwards.
        JSBridge.showTextInfo(true);
        JSBridge.hideSplash();
        idle(10);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void badTipListKeepsPreviousTips() throws Exception {
        JSBridge.setTips(new JSONArray("[\"first\"]"));
        // The second list holds a null at index 1. "first" still showing means setTips rejects
        // that list as a whole rather than taking its valid "second" entry.
        JSBridge.setTips(new JSONArray("[\"second\"]").put(1, (Object) null));
        idle(10);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("first", findText(root, "first").getText().toString());
    }

    @Test
    public void scriptUtilities() throws Exception {
        JSBridge.androidToast("hello");
        JSBridge.getGGType();
        idle(10);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // getGGType answers through a log line under ExportJavaFunction.TAG in the form
        // "class.method <- JSON"; get(0) assumes it is the first log under that tag in this test.
        assertEquals("demo.JSBridge.getGGType <- {\"gType\":1}",
                ShadowLog.getLogsForTag(ExportJavaFunction.TAG).get(0).msg);
        assertEquals(1, JSBridge.getLanguageType());
        assertEquals(1, JSBridge.hasMore());

        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        JSBridge.DeviceShake();
        // the vibration runs on a thread of its own
        for (int i = 0; i < 200 && vibrator.getPattern() == null; i++) {
            // Polls for at most 200 × 10 ms = 2 s of real time, because virtual-clock idling does
            // not advance another thread.
            Thread.sleep(10);
        }
        // In an Android vibration pattern, index 0 is the initial delay and index 1 the first
        // vibration, so this checks a 30 ms buzz.
        assertEquals(30, vibrator.getPattern()[1]);
    }
}
