/*
 * Shows new-house listings, one YsHouseList per row, with name, district, address and average
 * price per square metre. getCount treats a null list as empty, and addItems creates the list on
 * first use before appending. addItems does not call notifyDataSetChanged, so the list view picks
 * up new rows only once that is called. Rows use the nested ViewHolder stored as the view's tag.
 */
package com.belrario.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.entity.YsHouseList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for new-house rows. It keeps the list passed in as its own, and addItems appends to that
 * same list.
 */
public class YsHouseAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<YsHouseList> yslHouseLists;
	private Context context;
	public YsHouseAdapter(Context context, List<YsHouseList> yslHouseLists) {
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		this.context = context;
		this.yslHouseLists = yslHouseLists;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any items exist.
		return yslHouseLists == null ? 0 : yslHouseLists.size();
	}

	@Override
	public Object getItem(int position) {
		return yslHouseLists.get(position);
	}
	public void addItems(List<YsHouseList> list) {
		if (yslHouseLists == null) {
			yslHouseLists = new ArrayList<YsHouseList>();
		}
		if (list != null) {
			yslHouseLists.addAll(list);
		}
	}

	public void remove(int position) {
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever rows are inserted ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		// A new row looks up its four text views once and stores them as the view's tag. A
		// recycled row reads them back from that tag, which every view inflated here carries.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_house_list, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
			mViewHolder.districtName = (TextView) convertView.findViewById(R.id.districtName);
			mViewHolder.addr = (TextView) convertView.findViewById(R.id.addr);
			mViewHolder.price=(TextView)convertView.findViewById(R.id.price);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		YsHouseList house = yslHouseLists.get(position);
		mViewHolder.title.setText(house.getName());
		mViewHolder.districtName.setText(house.getDistrictName());
		StringBuffer avgPriceSb = new StringBuffer();
		double avgPrice = house.getAvgPrice();
		// 整数价格不显示小数部分
		if (avgPrice % 1.0 == 0) {
			avgPriceSb.append((int) avgPrice);
		} else {
			avgPriceSb.append(avgPrice);
		}
		mViewHolder.price.setText(avgPriceSb.toString()+"元/m²");
		mViewHolder.addr.setText(house.getAddr());

		return convertView;
	}
	
	
	
	/**
	 * Holds one row's text views so that later binds skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView title;
		TextView districtName;
		TextView addr;
		TextView price;		
	}
}
