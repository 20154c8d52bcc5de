package com.belrario.agent.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.home.YsHouseDetailActivity;
import com.belrario.agent.adapter.ViewHolder;
import com.belrario.agent.entity.Share;
import com.belrario.agent.entity.YsHouseList;
import com.belrario.agent.tool.ShareSdk;

/**
 * 新房操作弹窗：分享、点评、预览，同 EsHousePopupWindow；租房的 ZHousePopupWindow 沿用它
 */
public class YsHousePopupWindow extends PopupWindow {

	private Share share;
	private Intent preview;
	private View mMenuView;

	public YsHousePopupWindow(Activity context, YsHouseList house) {
		this(context, house.getName(), ShareSdk.share(house, context),
				new Intent(context, YsHouseDetailActivity.class).putExtra("houseId", house.getId() + ""));
	}

	/**
	 * @param preview 预览打开的详情界面
	 */
	protected YsHousePopupWindow(Activity context, String title, Share share, Intent preview) {
		super(context);
		this.share = share;
		this.preview = preview;
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.alert_dialog_house, null);
		((GridView) mMenuView.findViewById(R.id.gridView)).setAdapter(new MyGridAdapter(context, inflater));
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((TextView) mMenuView.findViewById(R.id.title)).setText(title);
		setContentView(mMenuView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.e_transparent)));
		// 点在 pop_layout 上方的空白处时关闭
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
					dismiss();
				}
				return true;
			}
		});
	}

	class MyGridAdapter extends BaseAdapter {
		private String[] titles = { "分享", "点评", "预览" };
		private int[] icons = new int[] { R.drawable.house_share,
				R.drawable.house_comment, R.drawable.house_detail };
		private Context context;
		private LayoutInflater inflater;

		public MyGridAdapter(Context context, LayoutInflater inflater) {
			this.context = context;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = inflater.inflate(R.layout.item_grid_view_house, null);
			}
			ImageView iconView = ViewHolder.get(view, R.id.icon);
			TextView title = ViewHolder.get(view, R.id.title);
			iconView.setImageResource(icons[position]);
			title.setText(titles[position]);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
					case 0:
						ShareSdk.showShare(context, share);
						break;
					case 2:
						context.startActivity(preview);
						break;
					default:
						break;
					}
					// 每一项处理后都关闭弹窗
					dismiss();
				}
			});
			return view;
		}
	}
}
