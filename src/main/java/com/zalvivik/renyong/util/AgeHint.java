/*
 * Shows an image from the app's assets as a small badge over an activity. showAgeHint builds an
 * AgeHintBtn, then waits a delay on the main looper and adds it to the activity's decor view. If
 * autoClose is set, a second post starts a fade-out, and the listener removes the view when the
 * fade ends. The activity, handler and badge live in static fields that the posted runnables and
 * the listener read when they run, so a second call replaces what the first one set.
 * addAgeHint2FrameLayout instead puts a plain ImageView into a given FrameLayout with a fixed size
 * and margins.
 */
package com.zalvivik.renyong.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 弹出"温馨提示"
 */
public class AgeHint implements Animator.AnimatorListener {

    /**
     * 不可改变量,外部不要改变以下三个变量的值
     */
    private static Activity mActvity;
    static Handler sHandler;
    private static AgeHintBtn ivbHint;

    /**
     * 可以改变的内容
     */
    private static int gravity = Gravity.LEFT;
    /**
     * Values are in dp and are turned into px one by one in AgeHintBtn.setLayoutParams, which
     * reads exactly four entries.
     */
    private static int[] margin = new int[] { 20, 10, 0, 0 };// left top right bottom

    public static String  nianling = "shiling_8.png";//更换这个图标

    /**
     * This is the total time the badge stays shown, 10000 ms. The fade starts at 10000 - 2000 =
     * 8000 ms after the view is added, so removal comes about 10000 ms after it.
     */
    private static long auto_hide_delay = 100 * 100;//ms
    private static long animation_time = 2000;//ms

    /**
     * Returns null when the asset can't be opened or decoded; try-with-resources closes the stream
     * either way.
     */
    private static Bitmap getBitMapFromAssets(Activity act, String pictureName){
        try (InputStream is = act.getAssets().open(pictureName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Drawable getDrawableFromAssets(Activity act, String pictureName){
        return new BitmapDrawable(getBitMapFromAssets(act, pictureName));
    }


    public static boolean autoClose = true;//是否自动关闭
    public static boolean clickable = true;//点击时是否就隐藏了

    /**
     * Adds the hint after delay_unit_ms ms; with autoClose true it fades out and is removed, with
     * autoClose false it stays shown.
     */
    public static void showAgeHint(final Activity act, long delay_unit_ms) {
        mActvity = act;

        ivbHint = new AgeHintBtn(act);
        ivbHint.setImageDrawable(getDrawableFromAssets(act, nianling));
        // The badge is 50 by 64 dp, placed with the static gravity and margins.
        ivbHint.setLayoutParams(50, 64, gravity, margin);


        // Posting through the main looper keeps the view changes on the UI thread, whatever thread
        // calls this method.
        sHandler = new Handler(act.getMainLooper());
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // If adding throws, the error is printed and no fade is scheduled, so the
                    // badge is never auto-hidden.
                    getDecorView(mActvity).addView(ivbHint);
                    if (autoClose) {
                        sHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The static ivbHint is read when this runs, so it fades whatever
                                // badge the latest call created.
                                setAnimation(ivbHint);
                            }
                        }, auto_hide_delay - animation_time);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        }, delay_unit_ms);
    }

    /**
     * 添加到指定的FrameLayout中并一直显示
     * @param act
     * @param tmp_fly
     */
    public static void addAgeHint2FrameLayout(final Activity act, FrameLayout tmp_fly) {

        try {
            InputStream is = act.getAssets().open(nianling);
            if (is != null) {
                Bitmap bmp = BitmapFactory.decodeStream(is);
                is.close();
                ImageView image = new ImageView(act);
                image.setImageBitmap(bmp);
                // The size and 10 dp margins are fixed here, and the gravity and margin fields are
                // not used.
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(dip2px(act, 50), dip2px(act, 64));
                linearParams.topMargin = dip2px(act, 10);
                linearParams.leftMargin = dip2px(act, 10);
                tmp_fly.addView(image, linearParams);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removal is skipped once the activity is finishing or destroyed.
        if (mActvity != null && !mActvity.isFinishing() && !mActvity.isDestroyed()) {
            getDecorView(mActvity).removeView(ivbHint);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     *dp转px
     */
    private static int dip2px(Context context, float dpVal) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0, which
        // truncates to 138.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取activity的根view
     */
    private static ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * 设置渐隐动画
     */
    private static void setAnimation(View testView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(testView, "alpha", 1f, 0f);
        animator.setDuration(animation_time);
        // A fresh AgeHint serves only as the listener, since its onAnimationEnd works on the
        // static fields.
        animator.addListener(new AgeHint());
        animator.start();
    }

    /**
     * 温馨提示按钮
     */
    static class AgeHintBtn extends ImageView {

        private static final String Tag = "InadvisableBen";

        public AgeHintBtn(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            Log.e(Tag, "dispatchTouchEvent");
            return super.dispatchTouchEvent(ev);
        }

        @Override public boolean onTouchEvent(MotionEvent event) {
            Log.e(Tag, "onTouchEvent");
            super.onTouchEvent(event);
            // Any touch event that reaches the view hides it but leaves it attached. Returning
            // false means the view doesn't keep the gesture.
            if (clickable) {
                setVisibility(GONE);
            }
            return false;
        }

        /**
         * 设置layoutParams
         * @param dp_width
         * @param dp_height
         * @param gravity
         * @param margin
         */
        public void setLayoutParams(int dp_width, int dp_height, int gravity, int[] margin) {
            int width = dip2px(getContext(), dp_width);
            int height = dip2px(getContext(), dp_height);
            int[] pxMargin = new int[4];
            for (int i = 0; i < 4; i++) {
                pxMargin[i] = dip2px(getContext(), margin[i]);
            }

            FrameLayout.LayoutParams layoutParams;
            layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = gravity;
            layoutParams.setMargins(pxMargin[0], pxMargin[1], pxMargin[2], pxMargin[3]);
            setLayoutParams(layoutParams);
        }
    }
}
