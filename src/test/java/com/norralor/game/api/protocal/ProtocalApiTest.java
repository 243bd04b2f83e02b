/*
 * Checks the consent dialog and the policy pages reached through ProtocalApi. It steps the main
 * looper by exact milliseconds to pin down when each delayed action fires. The first test follows
 * one launch from the dialog's OK button through stored consent and the init calls that appear in
 * ShadowLog, then on to the splash and main starts. Other tests show the dialog over a plain
 * activity, with and without a listener. They also load ProtocalActivity and read the HTML it
 * hands to its WebView.
 */
package com.norralor.game.api.protocal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrilor.wjczj.vivo.R;
import com.norralor.game.api.GameConfig;
import com.norralor.game.api.activity.HealthGameAnnouncementActivity;
import com.norralor.game.api.api.Channel;
import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import demo.MainActivity;
import vivo.income.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ProtocalApiTest {
    /**
     * Advances virtual time only. The timings add up across calls, so each idle continues from
     * where the previous one ended.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * True when any log line under the tag matches the text exactly; used to see whether an init
     * call has run yet.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(text)) return true;
        }
        return false;
    }

    /**
     * Pops the newest started intent and returns its class name, or null when nothing has been
     * started since the last pop.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunConsentLeadsIntoGame() {
        ShadowBuild.setBrand("vivo");
        Activity launch = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message names the game, and on the default channel the service-policy link stays
        // hidden.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString().contains("《示例小游戏》"));
        assertEquals(View.GONE, dialog.findViewById(R.id.permissions_2).getVisibility());
        // The privacy link opens ProtocalActivity with no path extra, so the page shows its
        // default document, the one checked in the last test.
        dialog.findViewById(R.id.permissions_1).performClick();
        Intent policy = shadowOf(launch).getNextStartedActivity();
        assertEquals(ProtocalActivity.class.getName(), policy.getComponent().getClassName());
        assertNull(policy.getStringExtra("xml_path"));

        // OK closes the dialog at once, but storing consent and the two init calls wait. At 999 ms
        // none of them has happened; at 1000 ms all have.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        idle(999);
        assertFalse(ProtocalApi.getIsAgreeProtocol(launch));
        assertFalse(logged(VivoUnionSDK.TAG, "initSdk demo_app_id"));
        idle(1);
        assertTrue(ProtocalApi.getIsAgreeProtocol(launch));
        assertTrue(logged(VivoUnionSDK.TAG, "initSdk demo_app_id"));
        assertTrue(logged(AdStandIn.TAG, "init demo_app_ads_id"));
        // Counting from that point, the splash starts at 3000 ms and the game screen 2000 ms after
        // that. The activity finishes only with the second start.
        idle(2999);
        assertNull(started(launch));
        idle(1);
        assertEquals(SplashActivity.class.getName(), started(launch));
        idle(1999);
        assertFalse(launch.isFinishing());
        idle(1);
        assertEquals(MainActivity.class.getName(), started(launch));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void serviceLinkOnHuaweiChannelOpensServicePage() {
        // GameConfig.channel is static and shared by every test in the process, so the finally
        // block restores the default.
        GameConfig.channel = Channel.Huawei;
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            // Any plain activity can host the dialog; the listener passed here does nothing.
            ProtocalApi.showProtocalDialog2(activity, (dialog, which) -> { });
            View service = ShadowDialog.getLatestDialog().findViewById(R.id.permissions_2);
            assertEquals(View.VISIBLE, service.getVisibility());
            service.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProtocalActivity.class.getName(), intent.getComponent().getClassName());
            // On this channel the service link is shown, and it opens the same page with the
            // service document's file name.
            assertEquals("service_policy.html", intent.getStringExtra("xml_path"));
        } finally {
            GameConfig.channel = Channel.Default;
        }
    }

    @Test
    public void withoutListenerButtonsOnlyDismiss() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With a null listener, cancel only dismisses and leaves the activity running. OK
        // dismisses without storing consent, even after the 1000 ms delay.
        ProtocalApi.showProtocalDialog2(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        ProtocalApi.showProtocalDialog2(activity, null);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertFalse(ProtocalApi.getIsAgreeProtocol(activity));
    }

    @Test
    public void policyPageShowsFilledPageAndCloses() {
        // Without an extra the page shows the privacy document, with the studio name and contact
        // details already in the text.
        ActivityController<ProtocalActivity> page = Robolectric.buildActivity(ProtocalActivity.class).setup();
        String text = shownText(page.get());
        assertTrue(text.contains("<title>隐私政策</title>"));
        assertTrue(text.contains("本游戏由示例游戏工作室提供"));
        assertTrue(text.contains("邮箱 support@mail.example，QQ 10000。"));
        // The close icon finishes the page.
        page.get().findViewById(R.id.iv_close).performClick();
        assertTrue(page.get().isFinishing());

        Intent intent = new Intent().putExtra("xml_path", "service_policy.html");
        text = shownText(Robolectric.buildActivity(ProtocalActivity.class, intent).setup().get());
        assertTrue(text.contains("本游戏的服务由示例游戏工作室提供"));
        // No brace is left in the service document, so none of its placeholders remains
        // unreplaced.
        assertFalse(text.contains("{"));
    }

    /**
     * Reads what was passed to loadDataWithBaseURL, so the test sees the prepared HTML rather than
     * a rendered page.
     */
    private static String shownText(Activity page) {
        WebView webView = page.findViewById(R.id.webview_compontent);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
