/*
 * Shows an asset image as a small floating window over an activity, which the user can tap or
 * drag. The constructors settle the size, start position and drag permission. buildIcon then loads
 * the bitmap, fills the window layout params and starts an endless alpha pulse. postShowView and
 * postHideView add and remove the window on the UI thread. onTouch turns each gesture either into
 * a call to the registered listener or into a move of the window, updating the shared wmLp.
 */
package com.norralor.game.api.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norralor.game.api.util.LayoutUtil;

import java.io.IOException;
import java.io.InputStream;

public class DrawableViewHolder implements View.OnTouchListener {
    ImageView ivIcon;
    Activity mActivity;
    String icon_file_name = "feed_back.png";
    int icon_width = 40, icon_height = 40;
    WindowManager wm;
    WindowManager.LayoutParams wmLp;
    /**
     * When this is false, a drag still cancels the click, but the window does not move.
     */
    public boolean canDraw = true;
    /**
     * The value -100 means "no position given" and is replaced by a computed default, so a caller
     * cannot place the icon at exactly -100.
     */
    int default_x = -100, default_y = -100;


    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * This is true from ACTION_DOWN until any movement is seen, and ACTION_UP calls onClick only
     * while it is still true.
     */
    boolean onclick = false;
    View.OnClickListener onClick;

    public DrawableViewHolder(Activity activity) {
        this(activity, new Point(-100, -100));
    }

    public DrawableViewHolder(Activity activity, Point default_xy) {
        this(activity, "feed_back.png", 40, default_xy);

    }


    public DrawableViewHolder(Activity activity, String icon_file_name, int size, Point default_xy) {
        this(activity, icon_file_name, size, size, default_xy);
    }

    public DrawableViewHolder(Activity activity, String icon_file_name, int width, int height, Point default_xy) {
        this(activity, icon_file_name, width, height, default_xy, true);
    }

    public DrawableViewHolder(Activity activity, String icon_file_name, int width, int height, Point default_xy, boolean canDraw) {
        this.canDraw = canDraw;
        this.icon_width = width;
        this.icon_height = height;
        this.icon_file_name = icon_file_name;
        this.default_x = default_xy.x;
        this.default_y = default_xy.y;
        mActivity = activity;
        this.wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wmLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, LayoutUtil.windowManagerFlags);
        // With LEFT|TOP gravity, x and y are the offsets of the window's top-left corner. The
        // default y is one icon height down. The default x puts the right edge at the screen edge:
        // on a 1080 px screen, with dip2px giving 80 for the width, x = 1000.
        if (default_y == -100) {
            wmLp.y = LayoutUtil.dip2px(mActivity, icon_height);
        } else {
            wmLp.y = default_y;
        }
        if (default_x == -100) {
            wmLp.x = LayoutUtil.getScreenWidth(mActivity) - LayoutUtil.dip2px(mActivity, icon_width);
        } else {
            wmLp.x = default_x;
        }
        buildIcon();
    }

    private void buildIcon() {
        ivIcon = new ImageView(mActivity);
        try {
            // If the asset cannot be opened, the exception is only logged and the window is still
            // set up with an empty ImageView.
            InputStream open = mActivity.getAssets().open(icon_file_name);
            ivIcon.setImageBitmap(BitmapFactory.decodeStream(open));
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        wmLp.gravity = Gravity.LEFT | Gravity.TOP;
        wmLp.width = LayoutUtil.dip2px(mActivity, icon_width);
        wmLp.height = LayoutUtil.dip2px(mActivity, icon_height);
        wmLp.format = PixelFormat.TRANSLUCENT;
        ivIcon.setBackgroundColor(Color.TRANSPARENT);

        ivIcon.setLayoutParams(wmLp);
        // 设置拖动监听器
        ivIcon.setOnTouchListener(this);
        setAnimation(ivIcon);
    }

    private static void setAnimation(View view) {
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.3f, 1f});
        animator.setDuration(1500);
        //动画重复次数(完整播放一个动画称为一次动画，动画时间*(次数+1)才是动画真正播放的时间。)
        animator.setRepeatCount(ValueAnimator.INFINITE);
        //动画的重新或反转此设置仅在设置的重复次>0的情况下才有效果
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * The change is posted to the activity's UI thread, so callers on any thread can use it.
     * postHideView's removeViewImmediate expects ivIcon to have been added by an earlier
     * postShowView.
     */
    public void postShowView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wm.addView(ivIcon, wmLp);
            }
        });
    }

    public void postHideView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wm.removeViewImmediate(ivIcon);
            }
        });
    }

    private int mLastX;
    private int mLastY;

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // getAction is not masked, so multi-pointer actions fall to default. Every path returns
        // true, which keeps the gesture coming to this view.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onclick = true;
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (onclick && onClick != null) {
                    onClick.onClick(v);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }

        // ACTION_DOWN also reaches this point, with a zero delta, so nothing moves. A move of even
        // one pixel on either axis cancels the pending click.
        int dx = (int) event.getRawX() - mLastX;
        int dy = (int) event.getRawY() - mLastY;
        if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
            onclick = false;
            if (canDraw) {
                updateLayout(v, dx, dy);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                v.postInvalidate();
                // The window's top-left corner is set to the raw finger position itself, not
                // shifted by the delta.
                wmLp.x = mLastX;
                wmLp.y = mLastY;
                wm.updateViewLayout(ivIcon, wmLp);
            }
        }
        return true;
    }

    private void updateLayout(View layout, int dx, int dy) {
        // This shifts the view's own bounds by half the delta, and integer division truncates
        // toward zero: dx = 3 moves 1 px, and dx = 1 moves nothing.
        int left = layout.getLeft() + dx / 2;
        int top = layout.getTop() + dy / 2;
        int right = layout.getRight() + dx / 2;
        int bottom = layout.getBottom() + dy / 2;
        layout.layout(left, top, right, bottom);
    }

}
