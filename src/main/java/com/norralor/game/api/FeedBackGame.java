/*
 * Shows a floating feedback icon and, when it is tapped, a dialog with the feedback email read
 * from app metadata and a button that opens the privacy-policy dialog. One static
 * DrawableViewHolder is built lazily on the first postShowFeedBackIcon call and reused afterwards,
 * so later calls only schedule showing it again. postHideFeedBackIcon works on that same holder,
 * so a show call must come first.
 */
package com.norralor.game.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.norralor.game.api.protocal.ProtocalApi;
import com.norralor.game.api.protocal.SharedInfoService;
import com.norralor.game.api.util.GlobalUtil;
import com.norralor.game.api.util.LayoutUtil;
import com.norralor.game.api.view.DrawableViewHolder;

public class FeedBackGame {
    public static void postShowFeedBackIcon(final Activity activity, long delay) {
        if(dvh == null) {
            GlobalUtil.getMeta(activity, "feed_back_icon_pos");

            // The icon starts at a fixed 200dp by 10dp, converted to pixels for the screen
            // density.
            int x = LayoutUtil.dip2px(activity,200f), y = LayoutUtil.dip2px(activity,10f);
            dvh = new DrawableViewHolder(activity, new Point(x, y));
            dvh.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder  builder  =  new  AlertDialog.Builder (activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setMessage("反馈邮箱: " + GlobalUtil.getMeta(activity, "us_email"))
                    .setPositiveButton("确定", null)
                    .setNegativeButton("隐私政策", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ProtocalApi.showProtocalDialog2(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Agreeing in the policy dialog records consent through
                                    // SharedInfoService.
                                    SharedInfoService.getInstance(activity).setIsAgreeProtocl(true);
                                }
                            });
                            // The feedback dialog is closed at once, leaving only the policy
                            // dialog on screen.
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }

        // A no-argument Handler binds to the calling thread's looper, so this must run on a looper
        // thread, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dvh.postShowView();
            }
        }, delay);


    }
    /**
     * Shared by the show and hide methods; it stays null until the first show call.
     */
    static DrawableViewHolder dvh;

    public static void postHideFeedBackIcon() {
        dvh.postHideView();
    }
}
