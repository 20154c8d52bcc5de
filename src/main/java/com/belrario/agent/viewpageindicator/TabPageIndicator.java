/*
 * Builds one equal-width text tab per ViewPager page and keeps the highlighted tab in step with
 * the pager in both directions. A tab click moves the pager, and the pager's page-selected
 * callback re-highlights the tab. setViewPager must come before notifyDataSetChanged or
 * setCurrentItem, since both use the stored pager. selectedIndex is the state that carries the
 * selection across a rebuild of the tabs.
 */
package com.belrario.agent.viewpageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 每页一个标签的指示器，标签文字取 adapter 的 getPageTitle。点击标签切换页面，
 * 当前标签为选中状态并换文字颜色。它是 ViewPager 唯一的监听者，页面事件再转给 setOnPageChangeListener 设置的监听者。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECTED = 0xFFF15A24;

	/**
	 * The only child of the scroll view. It holds one TextView per page and is rebuilt from
	 * scratch on each notifyDataSetChanged.
	 */
	private final LinearLayout tabLayout;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 标签不够宽时平分整行
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		// The row wraps its content, but fillViewport stretches it to the viewport. The
		// zero-width, weight-1 tabs then split the full width; for example, three tabs on a 720 px
		// view get 240 px each.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Passing the same pager again returns early, so the tabs are not rebuilt and the listener
		// is not reassigned.
		if (pager == view) {
			return;
		}
		pager = view;
		// Registers this view as the pager's page-change listener, replacing any listener the
		// pager had. Other parties must register through setOnPageChangeListener to keep receiving
		// events.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from the adapter each time, so titles and count match the adapter at
		// this moment.
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(20, 0, 20, 0);
			// A copy of the loop variable for the click listener. The click only moves the pager,
			// and the highlight follows through onPageSelected.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps a stale selection after pages are removed; for example, selection 4 with 3 pages
		// becomes 2.
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(selectedIndex);
	}

	@Override
	public void setCurrentItem(int item) {
		// The pager call can come back through onPageSelected with the same index, which just
		// repeats this loop. Every tab is revisited, so only the one at item shows the selected
		// state and color.
		selectedIndex = item;
		pager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A plain pass-through: scroll progress does not move the highlight, which changes only on
		// selection.
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The highlight is updated before the forwarded callback, so a downstream listener already
		// sees the new tab selected.
		setCurrentItem(position);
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
