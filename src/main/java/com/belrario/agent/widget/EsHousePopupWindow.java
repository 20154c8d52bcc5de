/*
 * Shows a full-screen popup for one house, with its title, a three-cell grid of actions and a
 * cancel button. The popup slides in with the bottom animation style over a transparent
 * background. A finger-up above the content panel dismisses it. The house given to the constructor
 * is kept in a field, and the inner grid adapter's click handlers read it to share the house
 * through ShareSdk or to open the detail screen. Every grid cell click ends by dismissing the
 * popup.
 */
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.home.EsHouseDetailActivity;
import com.belrario.agent.adapter.ViewHolder;
import com.belrario.agent.entity.EsHouseJson;
import com.belrario.agent.entity.Share;
import com.belrario.agent.tool.ShareSdk;

public class EsHousePopupWindow extends PopupWindow{
	
	private EsHouseJson house;
	private TextView title;
	private Button btn_cancel;
	private View mMenuView;
	private GridView gridView;
	public EsHousePopupWindow(Activity context,EsHouseJson house) {
		super(context);
		this.house=house;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its size comes from the width and height set
		// on the popup below rather than from the layout root.
		mMenuView = inflater.inflate(R.layout.alert_dialog_house, null);
		gridView=(GridView) mMenuView.findViewById(R.id.gridView);
		gridView.setAdapter(new MyGridAdapter(context,inflater));
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		   
		title=(TextView) mMenuView.findViewById(R.id.title);
		title.setText(house.getTitle());
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.FILL_PARENT);

		this.setHeight(LayoutParams.FILL_PARENT);

		// A focusable popup receives key events and takes input focus from the window beneath it
		// while shown.
		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);

		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.e_transparent));

		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touches above the top of pop_layout count as taps on the backdrop, and only the
				// finger-up closes the popup. For example, with pop_layout's top at 900 px, a
				// release at y=400 dismisses and a release at y=1000 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, inside or
				// outside the panel.
				return true;
			}
		});
	}
	/**
	 * Backs the action grid. titles and icons are parallel arrays indexed by position (0 share, 1
	 * comment, 2 detail), and getCount uses titles.length, so both arrays must keep the same
	 * length.
	 */
	class MyGridAdapter extends BaseAdapter{
		
		private String[] titles={"分享","点评","预览"};
		private int[] icons = new int[] { R.drawable.house_share,
				R.drawable.house_comment, R.drawable.house_detail };
		private Context context ; 
		private LayoutInflater inflater;
		
		public MyGridAdapter(Context context,LayoutInflater inflater){
			this.context=context;
			this.inflater=inflater;
			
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
			// Recycled cells are reused, and only a null convertView inflates a new one.
			if(view==null){
				view=inflater.inflate(R.layout.item_grid_view_house, null);
			}
			ImageView iconView=ViewHolder.get(view, R.id.icon);
			TextView title=ViewHolder.get(view, R.id.title);
			iconView.setImageResource(icons[position]);
			title.setText(titles[position]);
			// The listener is set again on every bind because it captures this call's position,
			// and a recycled cell may now stand for a different position.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Position 1 has no case, so the comment cell only dismisses the popup.
					switch (position) {
					case 0:
						Share share=ShareSdk.share(house, context);
						ShareSdk.showShare(context, share);
						break;
				 
					case 2:
						Intent detail=new Intent(context,EsHouseDetailActivity.class);
						// The id is passed as a String extra under "houseId", built by
						// concatenating it with an empty string.
						detail.putExtra("houseId", house.getId()+"");
						context.startActivity(detail);
						break;
					default:
						break;
					}
					dismiss();
				}
			});
			return view;
		}
		
	}

}
