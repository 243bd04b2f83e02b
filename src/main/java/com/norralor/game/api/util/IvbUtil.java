/*
 * Places a 70x70 dp semi-transparent gray box at the right edge of the activity's decor view after
 * a delay. Its touch listener returns true, so touches that land on it are consumed instead of
 * reaching the views beneath. initIvbs keeps the activity and the box in static fields, and
 * destoryBtn later hides that same box, so it needs initIvbs to have run first.
 */
package com.norralor.game.api.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class IvbUtil {
	static Activity mActvity;
	static InVisibleBtn ivbHint;
	/**
	 * Logs each stage of touch dispatch and otherwise keeps FrameLayout's default behavior.
	 */
	static class InVisibleBtn extends FrameLayout {
		private final static String Tag = "InadvisableBen";
		public int adPoint = -1;

		public InVisibleBtn(Context context) {
			super(context);
		}

		public InVisibleBtn(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public InVisibleBtn(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			Log.e(Tag,"dispatchTouchEvent");
			return super.dispatchTouchEvent(ev);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			Log.e(Tag,"onInterceptTouchEvent");
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			Log.e(Tag,"onTouchEvent");
			super.onTouchEvent(event);

			// Reports the event as unhandled after the default handling; the listener set in
			// initIvbs returns true first, so while it is attached this method is not reached.
			return false;
		}

		/**
		 * Takes sizes in dp and converts them to px, for example 70 dp at density 3 gives 210 px;
		 * the margins array needs at least four elements and is overwritten in place with px
		 * values.
		 */
		public void setLayoutParams(int width, int height,int gravity, int[] margins ){
			width = dip2px(getContext(),width);
			height = dip2px(getContext(),height);
			for (int i = 0; i < 4; i++) {
				margins[i] = dip2px(getContext(),margins[i]);
			}
			LayoutParams layoutParams = new LayoutParams(width, height);
			layoutParams.gravity = gravity;
			layoutParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
			super.setLayoutParams(layoutParams);
			setBackgroundColor(Color.parseColor("#88888888"));
		}

	}
	public static void initIvbs(Activity mActvity, long delay){
		IvbUtil.mActvity = mActvity;
		ivbHint = new InVisibleBtn(mActvity);
		ivbHint.setLayoutParams(70,70,Gravity.RIGHT
				,new int[]{30, 30, 30, 30});

		ivbHint.adPoint = 0;
		ivbHint.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Adding the view is posted to the main looper after delay ms, so the box appears only
		// once that time has passed.
		new Handler(mActvity.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				getDecorView(IvbUtil.mActvity).addView(ivbHint);
			}
		}, delay);
	}

	public static void destoryBtn(){
		// Only hides the box; it stays attached to the decor view.
		ivbHint.setVisibility(View.GONE);
	}
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * The reverse of dip2px with the same rounding, so 210 px at density 3 gives 70 dp.
	 */
	public static int px2dip(Activity activity, int pxVale) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (pxVale / scale + 0.5f);
	}
	public static ViewGroup getDecorView(Activity activity){
		return (ViewGroup) activity.getWindow().getDecorView();
	}
}
