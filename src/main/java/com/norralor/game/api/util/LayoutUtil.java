/*
 * Builds and measures Android views from code: it converts between dp and pixels, reads the
 * display's shorter side for banner sizing, creates image views whose layout params match the
 * parent they are meant for, loads bitmaps from assets, and looks up resources by name so layouts
 * can be inflated without generated constants. createCoinShop inflates a named loading layout into
 * a LoadingViewHolder. That holder then attaches and detaches the view on the activity's decor
 * view through show and hide. getRightVersionTextView adds its own non-focusable window and
 * returns a hidden text view that the caller must make visible.
 */
package com.norralor.game.api.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class LayoutUtil {

    /**
     * Flag bits passed to WindowManager.LayoutParams in the window branch of the asset-based
     * getImageView. The field is public and mutable, so a change here affects every later call.
     */
    public static int windowManagerFlags = 67174696;



    /**
     * Holds the views of one inflated loading screen, which createCoinShop fills in. show must
     * come before hide, since each call adds root to or removes it from the activity's decor view.
     */
    public static class LoadingViewHolder
    {

        private Activity mActivity;

        public ViewGroup root;

        public ImageView bg;

        public ProgressBar progressBar;

        public LoadingViewHolder(Activity activity){
            super();
            this.mActivity = activity;

        }

        /**
         * Adds root as a new child of the decor view. A second show with no hide in between would
         * add a view that already has a parent, which ViewGroup rejects with an exception.
         */
        public void show(){
            ViewGroup viewGroup = getDecorView(mActivity);
            viewGroup.addView(root);
        }

        public void hide(){
            ViewGroup viewGroup = getDecorView(mActivity);
            viewGroup.removeView(root);
        }

        /**
         * percent maps to a percentage only when the layout leaves the bar's max at 100,
         * ProgressBar's default.
         */
        public void progress(int percent){
            progressBar.setProgress(percent);
        }
    }

    /**
     * Returns the shorter screen side in dp, so the result is the same in portrait and landscape.
     * For example, 2340x1080 px at density 3.0 gives 1080 / 3.0 = 360 dp.
     */
    public static int getDisplayBannerWidth(Activity activity) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
            return px2dip(activity, dm.heightPixels);
        } else {
            return px2dip(activity, dm.widthPixels);
        }

    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 12 dp at density
     * 2.75 gives 33.0 + 0.5, truncated to 33 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse of dip2px, with the same rounding: 1080 px at density 2.75 is 392.7 + 0.5,
     * truncated to 393 dp.
     */
    public static int px2dip(Activity activity, int pxValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Width in dp for the current orientation, unlike getDisplayBannerWidth, which always takes
     * the shorter side.
     */
    public static int getDisplayDips(Activity activity) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        return px2dip(activity, dm.widthPixels);
    }


    // A gravity of 888 leaves the layout params' default gravity untouched.
    public static ImageView getImageView(Context context,
                                         String assetsFilenName, int width, int height, int gravity,
                                         int margins[], Object parent) {
        // The bitmap is loaded first. On an IOException the error is printed and the view is still
        // returned with layout params but no image.
        ImageView imageView = new ImageView(context);
        try {
            InputStream is = context.getAssets().open(assetsFilenName);
            Bitmap temp = BitmapFactory.decodeStream(is);
            is.close();
            imageView.setImageBitmap(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The params class is chosen by the parent's runtime type, because a parent accepts only
        // params of its own kind. Margins are read as left, top, right, bottom, and the array must
        // hold at least four values in these two branches.
        if (null != parent && parent instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    width, height);
            if (gravity != 888)
                layoutParams.gravity = gravity;
            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);

            imageView.setLayoutParams(layoutParams);
        } else if (null != parent && parent instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width, height);
            if (gravity != 888)
                layoutParams.gravity = gravity;
            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        } else {
            // Any other parent, null included, gets window params for a standalone window. Width
            // and height are used as given, in pixels, and the margins array is not read.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION, windowManagerFlags);
            if (gravity != 888)
                layoutParams.gravity = gravity;
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        }

        return imageView;
    }


    /**
     * Positive width and height are given in dp and converted to pixels. Zero or negative values
     * such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unchanged.
     */
    public static ImageView getImageView(Context context,
                                         Drawable drawable, int witdh, int height, int gravity,
                                         int margins[], Object parent) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);

        // For example, a width of 100 at density 2.0 becomes 200 px.
        if (witdh > 0)
            witdh = dip2px(context, witdh);
        if (height > 0)
            height = dip2px(context, height);

        // Here parent is only tested for null: null selects FrameLayout params, and any non-null
        // object, whatever its type, gets LinearLayout params. Both branches read four margins.
        if (null == parent) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    witdh, height);
            if (gravity != 888)
                layoutParams.gravity = gravity;
            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    witdh, height);
            if (gravity != 888)
                layoutParams.gravity = gravity;
            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        }
        return imageView;
    }



    /**
     * Each call adds another full-width window at the bottom of the screen holding one text view,
     * and returns that text view hidden. The window stays attached, so a caller that wants it
     * removed must reach it through the text view's parent.
     */
    public static TextView getRightVersionTextView(Context context) {
        FrameLayout rightVersionLayout = new FrameLayout(context);
        rightVersionLayout.removeAllViews();


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps key input on the window below. MATCH_PARENT width with centered
        // gravity lets the centered text span the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.format = PixelFormat.RGBA_8888;

        TextView rightVersion = new TextView(context);
        rightVersion
                .setText("软件著作权人：示例软件公司 软著登记号：2016SR339393 出版单位：样本出版社 \n审批文号：新广出审[2017]2163号 ISBN：ISBN 978-7-7979-5474-7 备案文号：文网游备字[2017]M-CSG 0960号");
        rightVersion.setGravity(Gravity.CENTER);
        // Size is set in pixels converted from 12 dp, so it follows screen density but not the
        // user's font scale.
        rightVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                dip2px(context, 12));
        rightVersionLayout.addView(rightVersion, layoutParams);
        windowManager.addView(rightVersionLayout, params);
        // Hidden only after the window is added, so the window exists but shows nothing until the
        // caller makes the text view visible.
        rightVersion.setVisibility(View.GONE);

        return rightVersion;
    }


    public static ViewGroup getDecorView(Activity activity){
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Inflates with the decor view as parent only for its layout params (attachToRoot false), so
     * nothing appears until holder.show(). The progress bar is only ever made visible here; with
     * hideProgressBar true it keeps the visibility the layout declares. When the asset cannot be
     * loaded, the layout's own background image stays.
     */
    public static LoadingViewHolder createCoinShop(Activity activity, String bgAsset, boolean hideProgressBar){
        ViewGroup decorView = getDecorView(activity);

        LoadingViewHolder holder = new LoadingViewHolder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        holder.root = (ViewGroup) inflater.inflate(getLayoutResourceId(activity,"christmas_loading_screen"), decorView,false);
        holder.bg = holder.root.findViewById(getIdResourceId(activity,"christmas_loading_screen_bg"));
        holder.progressBar = holder.root.findViewById(getIdResourceId(activity,"christmas_loading_screen_progress"));
        if(!hideProgressBar) {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        Bitmap bitmap = getBitMapFromAssets(activity,bgAsset);
        if(bitmap != null) {
            holder.bg.setImageBitmap(bitmap);
        }

        return holder;
    }

    /**
     * These lookups resolve names in the app's own package at run time. Resources.getIdentifier
     * returns 0 when no resource of that name and type exists.
     */
    public static int getLayoutResourceId(Context cxt, String name) {
        return cxt.getResources().getIdentifier(name, "layout",
                cxt.getPackageName());
    }


    public static int getStyleResourceId(Context cxt, String name) {
        return cxt.getResources().getIdentifier(name, "style",
                cxt.getPackageName());
    }

    public static int getStringResourceId(Context cxt, String name) {
        return cxt.getResources().getIdentifier(name, "string",
                cxt.getPackageName());
    }

    public static int getIdResourceId(Context cxt, String name) {
        return cxt.getResources().getIdentifier(name, "id",
                cxt.getPackageName());
    }

    public static Bitmap getBitMapFromAssets(Activity activity,
                                             String filename) {
        // try-with-resources closes the stream on every path. decodeStream returns null for data
        // it cannot decode, and an IOException also ends in null.
        try (InputStream is = activity.getAssets().open(filename)) {
            return BitmapFactory.decodeStream(is);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static BitmapDrawable getBitMapDrawableFromAssets(Activity activity,
                                                             String filename) {
        Bitmap bitmap = getBitMapFromAssets(activity, filename);
        // A null from the bitmap loader is passed on as null rather than wrapped.
        if (null != bitmap) {
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    /**
     * Unlike getDisplayBannerWidth, this returns pixels, and uses the window's display size, which
     * can leave out system bars.
     */
    public static int getBannerWidth(Activity context) {

        int px = -1;
        Display display = context.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        // For a 1080x2400 usable area this returns 1080 in either orientation.
        if (outSize.x > outSize.y) {
            px = outSize.y;
        } else {
            px = outSize.x;
        }

        return px;
    }

    /**
     * Acts only on API 28 and above: it lets window content extend into a display cutout on the
     * short edges and sets the fullscreen flag. On older versions the window is left unchanged.
     */
    public static void renoBlackPart(Activity activity) {
        if(Build.VERSION.SDK_INT >= 28){
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes object is changed and then written back; the window applies the new
            // cutout mode through setAttributes.
            activity.getWindow().setAttributes(layoutParams);

            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    /**
     * A square display, with x equal to y, counts as not landscape.
     */
    public static boolean isLandscape(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x > point.y;
    }

}
