/*
 * Robolectric tests of ProtoclApi's consent dialogs and of PolicyActivity, with the test class
 * serving as the IPolicyConfig. ProtoclApi.init(this) is called before each dialog or page, so the
 * current `service` and `user` values decide which documents the dialog mentions and links. The
 * agree listener stores consent through setAgreed, and getIsAgreeProtocol reads it back to check
 * when it was stored.
 */
package com.zalvivik.renyong.protocal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrilor.wjczj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProtoclApiTest implements IPolicyConfig {
    /**
     * Both start true, so the first dialog names and links all three documents. The first test
     * then clears them one at a time.
     */
    private boolean service = true, user = true;

    @Override public boolean needService() { return service; }
    @Override public boolean needUser() { return user; }
    @Override public CompanyInfo getCompanyInfo() { return CompanyInfo.金萪哲信_深圳_科技有限公司; }

    /** What a caller does on agree: store it. */
    private static DialogInterface.OnClickListener agree(Activity activity) {
        // Stores consent for the activity. getIsAgreeProtocol reads the stored value back.
        return (dialog, which) -> ProtoclApi.setAgreed(activity);
    }

    private Dialog firstRunDialog(Activity activity) {
        // Calls init again on every use so that changed service and user values are picked up.
        ProtoclApi.init(this);
        ProtoclApi.showProtoclDialog2(activity, agree(activity));
        // Returns the dialog most recently shown, which is the one just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void firstRunDialogFollowsConfigAndAgreementIsStored() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = firstRunDialog(activity);
        assertTrue(text(dialog).contains("《示例小游戏》"));
        assertTrue(text(dialog).contains("《用户协议》、《服务条款》和《隐私政策》"));
        // The ids pair index-wise with pages and zoom flags: permissions_1 opens privacy.html
        // without zoom, permissions_2 opens service_policy.html without zoom, and permissions_3
        // opens user.html with zoom. Every click starts PolicyActivity with both extras present.
        int[] ids = {R.id.permissions_1, R.id.permissions_2, R.id.permissions_3};
        String[] pages = {"privacy.html", "service_policy.html", "user.html"};
        boolean[] zoom = {false, false, true};
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[i], intent.getStringExtra("xml_path"));
            assertTrue(intent.hasExtra("textZoom"));
            assertEquals(zoom[i], intent.getBooleanExtra("textZoom", false));
        }

        // OK dismisses the dialog at once, but consent is stored only after 1000 ms: it is false
        // at 999 ms and true at 1000 ms.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(ProtoclApi.getIsAgreeProtocol(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ProtoclApi.getIsAgreeProtocol(activity));

        // Without service terms, then without user agreement too: their links and mentions go.
        service = false;
        dialog = firstRunDialog(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.permissions_2).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.permissions_3).getVisibility());
        assertTrue(text(dialog).contains("我们的《用户协议》、《隐私政策》"));
        user = false;
        dialog = firstRunDialog(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.permissions_3).getVisibility());
        assertTrue(text(dialog).contains("我们的《隐私政策》"));
    }

    @Test
    public void laterDialogCancelOnlyDismisses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ProtoclApi.init(this);
        // In this dialog, cancel dismisses it without finishing the activity and without storing
        // consent, even after 1 s.
        ProtoclApi.showProtoclDialog3(activity, agree(activity), false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        assertEquals("取消", cancel.getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ProtoclApi.getIsAgreeProtocol(activity));
    }

    @Test
    public void policyPageShowsCompanyDetailsAndZoomsOnlyWhenAsked() {
        ProtoclApi.init(this);
        // textZoom true gives a zoom of 350, while the page opened without the extra keeps 100.
        Intent intent = new Intent().putExtra("xml_path", "privacy.html").putExtra("textZoom", true);
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview_compontent);
        // The page text is read from the last loadDataWithBaseURL call, and the company details
        // from getCompanyInfo appear in it.
        String text = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(text.contains("本游戏由示例（某地）科技有限公司提供"));
        assertTrue(text.contains("邮箱 contact_h@mail.example，QQ 10000004，地址 示例市丑区十二号路12号。"));
        assertEquals(350, webView.getSettings().getTextZoom());
        // The close icon finishes the page.
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());

        intent = new Intent().putExtra("xml_path", "user.html");
        page = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        webView = page.findViewById(R.id.webview_compontent);
        assertEquals(100, webView.getSettings().getTextZoom());
        // No brace is left in the loaded user page.
        assertFalse(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("{"));
    }
}
