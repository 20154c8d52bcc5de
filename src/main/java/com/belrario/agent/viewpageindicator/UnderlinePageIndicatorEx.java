/*
 * Draws a single bar one page wide, placed from the current page plus the scroll fraction, and can
 * hide it after a pause. It never registers with the ViewPager itself. Its onPage methods must be
 * called by another listener, and they pass each event on to the listener set here. currentPage
 * and positionOffset are the drawing state: the callbacks and setCurrentItem write them, and
 * onDraw reads them.
 */
package com.belrario.agent.viewpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 当前页下方的横条，随页面滑动移动。setViewPager 只记下 ViewPager，不注册监听：
 * 页面事件由 TabPageIndicator 转发过来。
 */
public class UnderlinePageIndicatorEx extends View implements PageIndicator {

	private static final int BAR_COLOR = 0xFFF15A24;
	/**
	 * The delay in milliseconds passed to postDelayed before the bar is hidden.
	 */
	private static final int FADE_DELAY = 400;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float positionOffset;
	/**
	 * Off by default, so the bar stays visible until setFades(true) is called.
	 */
	private boolean fades;

	/** 淡出：停顿一段时间后隐藏横条 */
	private final Runnable fader = new Runnable() {
		@Override
		public void run() {
			// Alpha 0 hides the bar without changing its color; show restores 255.
			paint.setAlpha(0);
			invalidate();
		}
	};

	public UnderlinePageIndicatorEx(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(BAR_COLOR);
	}

	public void setFades(boolean fades) {
		this.fades = fades;
		show();
	}

	/** 显示横条；fades 为 true 时稍后再淡出 */
	private void show() {
		// Any pending fade is cancelled first, so continuous scrolling keeps pushing the fade
		// back. The bar hides 400 ms after the last event.
		removeCallbacks(fader);
		paint.setAlpha(255);
		if (fades) {
			postDelayed(fader, FADE_DELAY);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn without a pager, an adapter or at least one page, which also keeps the
		// division below from dividing by zero.
		if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
			return;
		}
		// The bar width is one page's share of the inner width. For example, 720 px wide with no
		// padding and 4 pages gives 180 px, and page 1 at offset 0.5 places the bar from 270 to
		// 450.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight())
				/ (float) pager.getAdapter().getCount();
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth,
				getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Only stores the pager. Page events must arrive from elsewhere, or the bar never moves.
		pager = view;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager first. The bar jumps to the item at once, while positionOffset
		// keeps its last value until the next callback.
		pager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The scroll position drives the bar directly. Each call also shows it again, restarting
		// any fade timer.
		currentPage = position;
		this.positionOffset = positionOffset;
		show();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// The offset resets to 0 so the bar sits exactly on the selected page.
		positionOffset = 0;
		show();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
