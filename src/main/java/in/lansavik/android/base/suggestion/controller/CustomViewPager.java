/*
 * A ViewPager that sizes its height to the tallest child it has measured and runs every page
 * scroll for a fixed 500 ms. The constructor uses reflection to replace ViewPager's private
 * "mScroller" field with the inner scroller, which discards the requested duration. If the
 * reflection fails, the exception is logged and the pager keeps its default scroller.
 */
package in.lansavik.android.base.suggestion.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Extend the {@link ViewPager} class to set a custom scroll speed also to measure the height dynamically
 *
 *
 */

public class CustomViewPager extends ViewPager {
	/**
	 * This value only ever grows and is never reset. The pager therefore keeps the tallest height
	 * it has seen, even after that child shrinks or is removed.
	 */
	private int maxChildHeight = 0;

	/**
	 * Instantiates a new custom view pager.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setMyScroller();
	}
	private void setMyScroller() {
		try {
			Class<?> viewpagerClass = ViewPager.class;
			// Any exception from the lookup or the assignment is caught below, so construction
			// never fails because of it.
			Field scroller = viewpagerClass.getDeclaredField("mScroller");
			boolean prev = scroller.isAccessible();
			scroller.setAccessible(true);

			scroller.set(this, new FixedSpeedScroller(getContext()));
			// Restores the accessible flag the field had before, once the new scroller is in
			// place.
			scroller.setAccessible(prev);
		} catch (Exception e) {
			Log.e("CustomViewPager", "exception " + e.getMessage());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED height lets each child report its natural height. For example,
			// children of 120 and 300 px produce an EXACTLY spec of 300.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > maxChildHeight) {
				maxChildHeight = h;
			}
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	public class FixedSpeedScroller extends Scroller {
		public FixedSpeedScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The duration passed in is ignored and 500 ms is always used.
			super.startScroll(startX, startY, dx, dy, 500);
		}
	}
}
