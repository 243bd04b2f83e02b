/*
 * Checks views built in code at density 2, where 1 dp is 2 pixels and the test screen is 640
 * pixels wide. Floating icons are read back from the shadow window manager. Touch sequences show
 * that a tap counts as a click, while a drag moves the window instead. The ad holders attach a
 * frame to the activity's decor view, keep only the latest ad in it, hide it and clear it. The
 * remaining tests check LayoutUtil sizes and layout params, the delayed button and the failure
 * page.
 */
package com.norralor.game.api.view;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralor.game.api.activity.ChannelFailedActivity;
import com.norralor.game.api.util.IvbUtil;
import com.norralor.game.api.util.LayoutUtil;
import com.vivo.income.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import vivo.income.NativeBannerHolder;
import vivo.income.NativeInterHolder;

/**
 * Views made in code, at density 2: ChannelFailedActivity, IvbUtil, LayoutUtil but createCoinShop,
 * the icon windows and the ad holders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ViewsTest {
    /**
     * JUnit creates a new instance per test method, so each test gets a fresh activity and a click
     * count starting at 0.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout decor = (FrameLayout) act.getWindow().getDecorView();
    /**
     * A one-element array lets the anonymous listener increment it; the tests assert exact counts
     * after taps.
     */
    private final int[] clicks = {0};
    private final View.OnClickListener count = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clicks[0]++;
        }
    };

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idling first runs posted show and hide work, so the list matches what the window manager
     * holds.
     */
    private List<View> windows() {
        idle(0);
        return ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews();
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The shown icon: a tap is one click; a drag moves its window to the finger and is no click. */
    private WindowManager.LayoutParams tapThenDrag() {
        // The newest window is the icon just shown.
        ImageView icon = (ImageView) windows().get(windows().size() - 1);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        touch(icon, ACTION_DOWN, 10, 10);
        touch(icon, ACTION_UP, 10, 10);
        assertEquals(1, clicks[0]);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        // The icon is 80 pixels wide, 40 dp at this density, and starts 80 pixels down.
        assertEquals(80, lp.width);
        assertEquals(80, lp.y);
        touch(icon, ACTION_DOWN, 10, 10);
        // After the drag, the window's origin is the finger's point: y is 60, not the old 80 plus
        // the 50 moved. An up that follows a move fires no click.
        touch(icon, ACTION_MOVE, 50, 60);
        touch(icon, ACTION_UP, 50, 60);
        assertEquals(1, clicks[0]);
        assertEquals(60, lp.y);
        return lp;
    }

    @Test
    public void drawableIconWindow() {
        DrawableViewHolder holder = new DrawableViewHolder(act);
        holder.setOnClick(count);
        holder.postShowView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windows().get(windows().size() - 1).getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.TOP, lp.gravity);
        // With left-top gravity the icon starts at the right edge: x is 640 minus its 80-pixel
        // width.
        assertEquals(640 - 80, lp.x);
        // After the drag, x is the finger's 50.
        assertEquals(50, tapThenDrag().x);
        int n = windows().size();
        holder.postHideView();
        assertEquals(n - 1, windows().size());
    }

    @Test
    public void iconWindowAtTopRight() {
        IconViewHolder holder = new IconViewHolder(act);
        holder.setOnClick(count);
        holder.postShowView();
        WindowManager.LayoutParams lp = tapThenDrag();
        assertEquals(Gravity.RIGHT | Gravity.TOP, lp.gravity);
        // x counts from the right edge: the icon's left edge is at the finger
        assertEquals(640 - 50 - 80, lp.x);
        int n = windows().size();
        holder.postHideView();
        assertEquals(n - 1, windows().size());
    }

    @Test
    public void adViewHolderPutsCloseAboveAd() {
        // The holder's frame goes into the decor view, top-centred and as wide as the 640-pixel
        // screen.
        ViewHolder holder = new ViewHolder(act, true);
        FrameLayout parent = holder.getParent();
        assertSame(decor, parent.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertEquals(640, lp.width);
        holder.addClose(count);
        View ad = new View(act);
        // Showing a second ad replaces the first, so the frame holds the latest ad at index 0
        // below the close icon added earlier.
        holder.showView(new View(act));
        holder.showView(ad);
        assertEquals(2, parent.getChildCount());
        assertSame(ad, parent.getChildAt(0));
        ImageView close = (ImageView) parent.getChildAt(1);
        assertEquals(com.ixrilor.wjczj.vivo.R.drawable.close, shadowOf(close.getDrawable()).getCreatedFromResId());
        lp = (FrameLayout.LayoutParams) close.getLayoutParams();
        // The close icon is 30 pixels wide, with 15-pixel top and right margins, in the top right
        // corner.
        assertEquals("30 15 15", lp.width + " " + lp.topMargin + " " + lp.rightMargin);
        assertEquals(Gravity.RIGHT | Gravity.TOP, lp.gravity);
        close.performClick();
        assertEquals(1, clicks[0]);
        // Idling lets any posted work run before visibility is read; hideView then removes every
        // child.
        holder.triggerView(true);
        idle(0);
        assertEquals(View.GONE, parent.getVisibility());
        holder.hideView();
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void bannerAndInterHolders() {
        NativeBannerHolder banner = new NativeBannerHolder(act, false);
        FrameLayout parent = banner.getParent();
        assertSame(decor, parent.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) parent.getLayoutParams()).gravity);
        View ad = new View(act);
        banner.showBanner(new View(act));
        // The banner frame sits bottom-centred and adds no close icon: after two ads it holds only
        // the second.
        banner.showBanner(ad);
        assertEquals(1, parent.getChildCount());
        assertSame(ad, parent.getChildAt(0));
        // The banner frame is gone without idling, whereas the interstitial below is read after an
        // idle.
        banner.triggerBanner(true);
        assertEquals(View.GONE, parent.getVisibility());
        banner.hideBanner();
        assertEquals(0, parent.getChildCount());

        NativeInterHolder inter = new NativeInterHolder(act);
        parent = inter.getParent();
        assertSame(decor, parent.getParent());
        inter.showInter(ad);
        assertSame(ad, parent.getChildAt(0));
        inter.triggerView(true);
        idle(0);
        assertEquals(View.GONE, parent.getVisibility());
        inter.hideInter();
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void versionTextWindowWithTextHidden() {
        // The text view sits in its own window and is hidden. Its 24-pixel size is 12 sp at this
        // density with the default font scale.
        TextView text = LayoutUtil.getRightVersionTextView(act);
        assertTrue(windows().contains((View) text.getParent()));
        assertEquals(View.GONE, text.getVisibility());
        assertTrue(text.getText().toString().startsWith("软件著作权人"));
        assertEquals(24f, text.getTextSize(), 0f);
    }

    @Test
    public void imageViewsTakeTheirParentsParams() {
        int[] m = {1, 2, 3, 4};
        // The params class follows the parent passed in. Margins run left, top, right, bottom, so
        // 4 is the bottom margin and 2 the top.
        ImageView framed = LayoutUtil.getImageView(act, "feed_back.png", 30, 40, Gravity.RIGHT, m, new FrameLayout(act));
        assertNotNull(((BitmapDrawable) framed.getDrawable()).getBitmap());
        FrameLayout.LayoutParams f = (FrameLayout.LayoutParams) framed.getLayoutParams();
        assertEquals("30 40 4 " + Gravity.RIGHT, f.width + " " + f.height + " " + f.bottomMargin + " " + f.gravity);
        // With gravity 888, the LinearLayout params come back with gravity -1.
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) LayoutUtil.getImageView(act, "feed_back.png",
                30, 40, 888, m, new LinearLayout(act)).getLayoutParams();
        assertEquals("2 -1", l.topMargin + " " + l.gravity);
        // With neither parent nor margins, the image gets WindowManager params carrying
        // LayoutUtil's flags.
        WindowManager.LayoutParams w = (WindowManager.LayoutParams) LayoutUtil.getImageView(act, "feed_back.png",
                30, 40, Gravity.TOP, null, null).getLayoutParams();
        assertEquals(LayoutUtil.windowManagerFlags, w.flags);
        assertEquals("40 " + Gravity.TOP, w.height + " " + w.gravity);

        Drawable d = new ColorDrawable();
        // This overload takes a Drawable and scales sizes by the density: 30 becomes 60 and 40
        // becomes 80 below. The file-name overload above keeps 30 and 40 as they are, and
        // MATCH_PARENT stays -1.
        ImageView unparented = LayoutUtil.getImageView(act, d, 30, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT, m, null);
        assertSame(d, unparented.getDrawable());
        f = (FrameLayout.LayoutParams) unparented.getLayoutParams();
        assertEquals("60 -1 " + Gravity.LEFT, f.width + " " + f.height + " " + f.gravity);
        l = (LinearLayout.LayoutParams) LayoutUtil.getImageView(act, d, 30, 40, 888, m, new LinearLayout(act)).getLayoutParams();
        assertEquals("80 3", l.height + " " + l.rightMargin);
    }

    @Test
    public void sizesInPortrait() {
        // Both conversions round to nearest: 12.3 × 2 = 24.6 gives 25, and 101 / 2 = 50.5 gives
        // 51.
        assertEquals(25, LayoutUtil.dip2px(act, 12.3f));
        assertEquals(51, LayoutUtil.px2dip(act, 101));
        assertEquals(320, LayoutUtil.getDisplayBannerWidth(act));
        assertFalse(LayoutUtil.isLandscape(act));
    }

    @Test
    @Config(qualifiers = "+land")
    public void sizesInLandscape() {
        // In landscape the banner width is still 320, the same as in portrait.
        assertEquals(320, LayoutUtil.getDisplayBannerWidth(act));
        assertTrue(LayoutUtil.isLandscape(act));
    }

    @Test
    public void invisibleButtonAfterDelayConsumesTouches() {
        int n = decor.getChildCount();
        // The button is added only after the 500 ms delay: there is nothing new at 499 ms and one
        // new decor child at 500.
        IvbUtil.initIvbs(act, 500);
        idle(499);
        assertEquals(n, decor.getChildCount());
        idle(1);
        View button = decor.getChildAt(n);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) button.getLayoutParams();
        // The button is 140 pixels square, with 60-pixel top and right margins, on the right.
        assertEquals("140 140 60 60 " + Gravity.RIGHT, lp.width + " " + lp.height + " " + lp.topMargin + " " + lp.rightMargin + " " + lp.gravity);
        // The dispatch returns true, so the button consumes touches that reach it.
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 1, 1, 0)));
        // After destoryBtn, the button is left GONE.
        IvbUtil.destoryBtn();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void channelFailedPageIsWhiteWithTextAtBottom() {
        ChannelFailedActivity page = Robolectric.buildActivity(ChannelFailedActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page has an opaque white background, with the text centred at the bottom and 36
        // pixels of left and bottom padding.
        assertEquals(0xffffffff, ((ColorDrawable) root.getBackground()).getColor());
        TextView text = (TextView) root.getChildAt(0);
        assertEquals("加载中，请稍后。。。", text.getText().toString());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, text.getGravity());
        assertEquals("36 36", text.getPaddingLeft() + " " + text.getPaddingBottom());
    }
}
