/*
 * Shows the consent prompt that stands before the game and reports whether consent is stored.
 * showProtocalDialog uses a stock AlertDialog. showProtocalDialog2 inflates a custom layout whose
 * links open ProtocalActivity, on the privacy page or, on the Huawei channel only, on the
 * service-terms page, and it routes agree and decline through okListener. The static dialog field
 * holds the custom dialog last shown, which its button handlers dismiss. Resource lookups by name
 * and screen-metric helpers sit alongside.
 */
package com.norralor.game.api.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norralor.game.api.GameConfig;
import com.norralor.game.api.Norralor;
import com.norralor.game.api.api.Channel;
import com.norralor.game.api.util.LayoutUtil;

public class ProtocalApi {
	private static final String Tag = "ProtocalApi";
	/**
	 * Set each time showProtocalDialog2 shows its dialog; the button handlers read it when
	 * clicked, so they always act on the most recent one.
	 */
	static Dialog dialog;
	private static String msg ="《%s》是一款单机游戏。点击确定接受我们的条款和隐私保护政策。";
	/**
	 * The format call below passes both the app name and patch; with only one %s here,
	 * String.format ignores the extra argument.
	 */
	private static String msg2 ="欢迎来到《%s》。我们非常重视您的个人信息保护,在您进入游戏之前,请阅读并同意我们的《隐私政策》说明,同意才可进入游戏哦。";

	/**
	 * Filled into the second %s of the alternate msg2 on the Huawei channel; on other channels it
	 * is set to "", and because it is static that value stays for later calls.
	 */
	private static String patch ="《服务条款》和";
	/**
	 * getIdentifier returns 0 when the app package has no resource of that name and type.
	 */
	public static int getIdResourceId(Context context, String name){
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	public static int getLayoutResourceId(Context context, String name){
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	public static int getStyleResourceId(Context context, String name){
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
	/**
	 * Adds 0.5 before truncating to round to the nearest pixel, so 10 dp at density 2.75 gives
	 * 27.5 + 0.5 = 28 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	public static int getScreenWidth(Context context){
		return getDisplayMetrics(context).widthPixels;
	}
	/**
	 * With a null context or no window manager, the returned DisplayMetrics keeps its default zero
	 * fields.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		if (null != context){
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			if (null != windowManager) windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics;
	}

	public static void showProtocalDialog(final Activity activity, final DialogInterface.OnClickListener  okListener) {
		Log.e(Tag, "showProtocalDialog ");
		// The dialog is not cancelable, so only its two buttons close it.
		new AlertDialog.Builder(activity)
				.setMessage(msg = String.format(msg,Norralor.getAppName(activity)))
				.setPositiveButton("隐私政策", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A button click dismisses the dialog, so it is shown again before the
						// policy page opens, and the prompt is still waiting when the user
						// returns.
						showProtocalDialog(activity,okListener);
						Intent intent = new Intent(activity,ProtocalActivity.class);
						activity.startActivity(intent);
					}
				}).setCancelable(false)
				.setNegativeButton("确定", okListener).show();
	}
	public static void showProtocalDialog2(final Activity activity, final DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
         // With no listener the message switches to the two-%s template, and this change stays in
         // the static field for every later call.
         if (okListener==null){
			 msg2="欢迎来到《%s》。我们非常重视您的个人信息保护,您可以通过如下链接阅读我们的%s《隐私政策》说明,点击同意继续游戏。";
        	 Log.e("okListener", "null");
		 }

		final View rootView = LayoutInflater.from(activity).inflate(
				LayoutUtil.getLayoutResourceId(activity, "dynamic_permissions_layout"),
				 LayoutUtil.getDecorView(activity), false);
		// Off the Huawei channel the service-terms link is hidden and patch is emptied, so the
		// message mentions only the privacy policy.
		boolean isHuawei=(GameConfig.channel == Channel.Huawei);
			if (!isHuawei){
				patch ="";
				rootView.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_2")).setVisibility(View.GONE);
			}

		((TextView)rootView.findViewById(LayoutUtil.getIdResourceId(activity, "tv_msg"))).setText(
				String.format(msg2,Norralor.getAppName(activity),patch));
		rootView.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_1")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ProtocalActivity.class);
				activity.startActivity(intent);
			}
		});
		rootView.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_2")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ProtocalActivity.class);
				intent.putExtra("xml_path","service_policy.html");
				activity.startActivity(intent);
			}
		});
		rootView.findViewById(LayoutUtil.getIdResourceId(activity, "btn_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called on the main looper 1000 ms after the dialog is dismissed,
				// with a null dialog and which set to 0.
				dialog.dismiss();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (okListener != null){
							okListener.onClick(null,0);
						}
					}
				},1000);

			}
		});

		rootView.findViewById(LayoutUtil.getIdResourceId(activity, "btn_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining ends the process only when a listener was given; with no listener it
				// just closes the dialog.
				dialog.dismiss();
				//这里是不同意的回调
				if(okListener!=null) {
					System.exit(0);
					activity.finish();
				}
			}
		});
		dialog = builder.setView(rootView).setCancelable(false)
				.show();
	}

	/**
	 * When GameConfig.need_protocal is false, consent counts as given; otherwise the result is the
	 * flag stored by SharedInfoService.
	 */
	public static boolean getIsAgreeProtocol(Context context){
		if (GameConfig.need_protocal)
			return  SharedInfoService.getInstance(context).getIsAgreeProtocol();
		else return true;
	}
}
