/*
 * Shows a message as an overlay view on the activity's decor view rather than as a system dialog.
 * The constructor inflates the layout by resource name, fills in the text and wires the OK button.
 * show() detaches the view before adding it, so repeated calls never stack copies. OK and
 * dismiss() both remove it.
 */
package com.norralor.game.api.api.income;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralor.game.api.util.LayoutUtil;

public class MsgDialog implements View.OnClickListener {
    Activity mActivity;
    View dialogView;
    TextView tvMsg;
    TextView btnOk;
    ViewGroup root;

    public MsgDialog(Activity activity, String msg) {
        this.mActivity = activity;
        // The same decor view is used as the inflation parent in initView and as the container
        // that show and dismiss add to and remove from.
        root = LayoutUtil.getDecorView(activity);
        initView(msg);
        btnOk.setOnClickListener(this);
    }

    public void show() {
        dismiss();
        // Guards against a view already attached elsewhere. Adding a view that still has a parent
        // would throw.
        if (dialogView.getParent() == null) {
            root.addView(dialogView);
        }
    }

    public void dismiss() {
        if (dialogView.getParent() != null) {
            Log.e("ads_tag", "dismiss");
            root.removeView(dialogView);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void initView(String msg) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        int layoutId = LayoutUtil.getLayoutResourceId(mActivity, "game_lib_msg_dialog_layout");
        // Passing the decor view with attachToRoot false gives the view layout params suited to
        // that parent without attaching it. Attaching is left to show().
        dialogView = inflater.inflate(layoutId, LayoutUtil.getDecorView(mActivity), false);
        tvMsg = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "game_lib_from_msg"));
        btnOk = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "hello_kitty_ok"));
        tvMsg.setText(msg);
    }

}
