/*
 * Shows the consent dialogs that gate entry to the game and records the player's answer through
 * SharedInfoService. init must store an IPolicyConfig before showProtoclDialog3 runs, because that
 * method asks it whether the service and user links appear. Each link in that dialog opens
 * PolicyActivity with a CpConsts asset path and zoom flag. Its buttons either hand off to the
 * caller's listener or, on a first-time refusal, store the refusal and end the process. The latest
 * dialog is kept in a static field that the button handlers dismiss.
 */
package com.zalvivik.renyong.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.protocal.SharedInfoService;
import com.norralor.game.api.util.LayoutUtil;
import com.zalvivik.renyong.CpConsts;

public class ProtoclApi {
    private static final String Tag = ProtoclApi.class.getSimpleName();
    /**
     * Holds the last dialog shown by showProtoclDialog3, and its button handlers dismiss whatever
     * this refers to at click time.
     */
    static Dialog dialog;
    private static String msg = "《%s》是一款单机游戏。点击确定接受我们的条款和隐私保护政策。";
    private static String msg2 = "欢迎来到《%s》。我们非常重视您的个人信息保护，在您进入游戏之前，请阅读并同意我们的%s%s《隐私政策》说明，同意才可进入游戏哦。";
    /**
     * patch_service fills the third %s of the consent text and patch_user the second. Once
     * showProtoclDialog3 empties them, they stay empty for later calls.
     */
    private static String patch_service = "《服务条款》和";
    private static String patch_user = "《用户协议》、";
    public static IPolicyConfig ifc;

    public static void init(IPolicyConfig config) {
        ifc = config;
    }

    public static void showProtocalDialog(final Activity context, final DialogInterface.OnClickListener okListener) {
        Log.e(Tag, "showProtocalDialog ");
        // Clicking the positive button dismisses this dialog, so its handler shows a fresh one
        // before opening PolicyActivity, and consent is still pending when the player returns.
        // Only the 确定 button passes control to okListener.
        new AlertDialog.Builder(context)
                .setMessage(msg = String.format(msg, Norralor.getAppName(context)))
                .setPositiveButton("隐私政策", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProtocalDialog(context, okListener);
                        Intent intent = new Intent(context, PolicyActivity.class);
                        context.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .setNegativeButton("确定", okListener).show();

    }

    public static void showProtoclDialog2(Activity activity, DialogInterface.OnClickListener okListener) {
        // Uses the first-time wording, whose cancel button quits the game.
        showProtoclDialog3(activity, okListener, true);
    }

    public static void showProtoclDialog3(final Activity activity, final DialogInterface.OnClickListener okListener, final boolean isFirst) {
        // Kept local, so the non-first wording leaves msg2 as it is for later first-time dialogs.
        String message = msg2;
        if (!isFirst) {
            message = "欢迎来到《%s》。我们非常重视您的个人信息保护。您可以通过如下链接阅读我们的%s%s《隐私政策》说明。点击同意继续游戏！";
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = LayoutInflater.from(activity).inflate(LayoutUtil.getLayoutResourceId(activity, "cp_dynamic_permissions_layout"), null);

        // Each unwanted link is hidden and its text fragment cleared, so with both turned off the
        // message names only the privacy policy.
        if (!ifc.needService()) {
            patch_service = "";
            view.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_2")).setVisibility(View.GONE);
        }
        if (!ifc.needUser()) {
            patch_user = "";
            view.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_3")).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(LayoutUtil.getIdResourceId(activity, "tv_msg"))).setText(String.format(message, Norralor.getAppName(activity), patch_user, patch_service));

        // Each link opens PolicyActivity with the matching CpConsts asset and zoom flag: index 0
        // for privacy, 1 for the service terms and 2 for the user agreement.
        view.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_1")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PolicyActivity.class);//打开隐私协议
                intent.putExtra("xml_path", CpConsts.xml_path_1);//向协议页面传值
                intent.putExtra("textZoom", CpConsts.textZoomCfg[0]);
                activity.startActivity(intent);
            }
        });
        view.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PolicyActivity.class);//打开服务条款
                intent.putExtra("xml_path", CpConsts.xml_path_2);//向协议页面传值
                intent.putExtra("textZoom", CpConsts.textZoomCfg[1]);
                activity.startActivity(intent);
            }
        });
        view.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PolicyActivity.class);//打开用户协议
                intent.putExtra("xml_path", CpConsts.xml_path_3);//向协议页面传值
                intent.putExtra("textZoom", CpConsts.textZoomCfg[2]);
                activity.startActivity(intent);
            }
        });

        view.findViewById(LayoutUtil.getIdResourceId(activity, "btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The listener runs about one second after dismissal on the main thread and
                // receives a null dialog and which 0.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (okListener != null)
                            okListener.onClick(null, 0);
                    }
                }, 1000);
            }
        });

        // The repeat dialog relabels the buttons as cancel and confirm.
        if (!isFirst) {
            ((TextView) view.findViewById(LayoutUtil.getIdResourceId(activity, "btn_cancel"))).setText("取消");
            ((TextView) view.findViewById(LayoutUtil.getIdResourceId(activity, "btn_ok"))).setText("确定");
        }

        view.findViewById(LayoutUtil.getIdResourceId(activity, "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a first-time refusal stores the refusal, finishes the activity and calls
                // System.exit half a second later. Otherwise cancel just closes the dialog.
                if (isFirst) {
                    SharedInfoService.getInstance(activity).setIsAgreeProtocl(false);
                    activity.finish();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 500);
                }
                dialog.dismiss();
            }
        });


        // The dialog is not cancelable, so back or an outside tap cannot close it and only the two
        // buttons do.
        dialog = builder
                .setView(view)
                .setCancelable(false)
                .show();
    }

    /**
     * Reads the stored agreement flag. setAgreed stores true, and the first-time cancel stores
     * false.
     */
    public static boolean getIsAgreeProtocol(Context activity) {
        return SharedInfoService.getInstance(activity).getIsAgreeProtocol();
    }

    public static void setAgreed(Context context) {
        SharedInfoService.getInstance(context).setIsAgreeProtocl(true);
    }
}
