package com.zalvivik.renyong.protocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.norralor.game.api.util.LayoutUtil;
import com.zalvivik.renyong.CpConsts;

/**
 * Shows the policy page named by the "xml_path" extra, filled with the configured company's
 * details; the "textZoom" extra enlarges the text.
 */
public class PolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getLayoutResourceId(this, "cp_protocal_activity"));
        WebView webView = findViewById(LayoutUtil.getIdResourceId(this, "webview_compontent"));
        Intent intent = getIntent();
        String xml_path = intent.getStringExtra("xml_path");
        // showProtocalDialog opens this page without extras: it then shows the privacy policy.
        if (TextUtils.isEmpty(xml_path)) {
            xml_path = CpConsts.xml_path_1;
        }
        if (intent.getBooleanExtra("textZoom", false)) {
            // Text at 350 percent of its normal size.
            webView.getSettings().setTextZoom(350);
        }
        // ProtoclApi.init must have run first: ifc is used here without a check, and its company
        // details fill the page.
        CompanyInfo info = ProtoclApi.ifc.getCompanyInfo();
        String text = CpConsts.getPrivacyText(this, xml_path, info.usName, info.emali, info.qq, info.address);
        // The HTML comes from the string itself, with no base URL.
        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

        // Closing only finishes this page; the consent answer is not touched here.
        findViewById(LayoutUtil.getIdResourceId(this, "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
