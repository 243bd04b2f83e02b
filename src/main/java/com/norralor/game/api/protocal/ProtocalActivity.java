/*
 * Shows a policy page from the app's assets in a WebView, in a window sized to 90% of the screen
 * width. onCreate first reads an optional intent extra that picks the page and the zoom, then sets
 * up the WebView. It fills the placeholders with manifest meta-data through Data.getPrivacyText
 * and loads the result as HTML; the close button finishes the activity.
 */
package com.norralor.game.api.protocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norralor.game.api.util.GlobalUtil;
import com.norralor.game.api.util.LayoutUtil;

public class ProtocalActivity extends Activity {
	private WebView webView;
	/**
	 * Default page; processIntent replaces it when the intent carries a non-empty "xml_path"
	 * extra.
	 */
	String xml_path = "privacy_2.html";
	/**
	 * Static, so all instances share these, and each onCreate overwrites them from meta-data,
	 * where a missing key gives "".
	 */
	public static String us_name;
	public static String us_email;
	public static String us_qq;
	boolean textZoom = true;
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Window win = this.getWindow();
		if (win != null) {
			WindowManager.LayoutParams lp = win.getAttributes();
			// The cast truncates, so for example a screen width of 1080 px gives a window width of
			// 972 px.
			lp.width = (int)(LayoutUtil.getScreenWidth(this) * .9);
			win.setAttributes(lp);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutUtil.getLayoutResourceId(this,"protocal_activity"));
		webView = findViewById(LayoutUtil.getIdResourceId(this,"webview_compontent"));
		// Must run before the textZoom check below, because it is what clears textZoom for a page
		// named in the intent.
		processIntent(getIntent());
		WebSettings wb = webView.getSettings();
    	wb.setLoadWithOverviewMode(true);
    	wb.setDatabaseEnabled(true);
    	wb.setAllowFileAccess(true);
		wb.setJavaScriptEnabled(true);
		wb.setUseWideViewPort(true);
		wb.supportZoom();
		// Text is drawn at 350% of its normal size, except for a page named in the intent.
		if (textZoom) {
			wb.setTextZoom(350);
		}

		us_name = GlobalUtil.getMeta(this,"us_name");
		us_email = GlobalUtil.getMeta(this,"us_email");
		us_qq = GlobalUtil.getMeta(this,"us_qq");
		String text=  Data.getPrivacyText(this,xml_path,us_name, us_email, us_qq);
		// With a null base URL the page is loaded as data and has no origin of its own.
		webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
	
		findViewById(LayoutUtil.getIdResourceId(this,"iv_close")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	/**
	 * A missing or empty extra keeps the default page and the 350% text zoom.
	 */
	private void processIntent(Intent intent){
		String xml=intent.getStringExtra("xml_path");
		if(!TextUtils.isEmpty(xml)){
			xml_path=xml;
			textZoom=false;
		}
	}
}
