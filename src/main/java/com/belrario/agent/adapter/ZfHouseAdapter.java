/*
 * Shows rental listings, one ZfHouseList per row, with title, monthly price, address and a
 * describe line of area, place, rooms, halls and built area. getCount treats a null list as empty,
 * and addItems creates the list on first use and appends without notifying the list view. Each
 * row's text views are fetched through ViewHolder.get on every bind.
 */
package com.belrario.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.entity.ZfHouseList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for rental rows. It keeps the list passed in as its own, and addItems appends to that
 * same list.
 */
public class ZfHouseAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<ZfHouseList> zfHouseLists;
	private Context context;
	
	public ZfHouseAdapter(Context context, List<ZfHouseList> zfHouseLists) {
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		this.context = context;
		this.zfHouseLists = zfHouseLists;
	}
	@Override
	public int getCount() {
		return zfHouseLists == null ? 0 : zfHouseLists.size();
	}

	@Override
	public Object getItem(int position) {
		return zfHouseLists.get(position);
	}
	
	public void addItems(List<ZfHouseList> list){
		if (zfHouseLists == null) {
			zfHouseLists = new ArrayList<ZfHouseList>();
		}
		if (list != null) {
			zfHouseLists.addAll(list);
		}
	}

	public void remove(int position) {
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the layout is recycled, and all four texts are set again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_house, parent, false);
		}
		ZfHouseList house=zfHouseLists.get(position);

		TextView title = ViewHolder.get(convertView, R.id.title);
		TextView describe = ViewHolder.get(convertView, R.id.describe);
		TextView address = ViewHolder.get(convertView, R.id.address);
		TextView price = ViewHolder.get(convertView, R.id.price);
		// Appending "" turns a null title into the text "null".
		title.setText(house.getTitle() + "");
		price.setText(house.getSalePrice() + "元/月");
		// Each house must carry a YwComDic, since the address and describe line both read from it.
		address.setText(house.getYwComDic().getAddr());
		double buildArea = house.getBuildArea();
		String areaName = house.getYwComDic().getAreaName();
		String placeName = house.getYwComDic().getPlaceName();
		String room = house.getRoom() + "室";
		String hall = house.getHall() + "厅";
		// With area "A", place "B", 3 rooms, 2 halls and 89.5 m², the line reads "AB     3室2厅
		// 89.5m²", with five spaces between parts.
		describe.setText(areaName + placeName + "     " + room + hall
				+ "     " + buildArea + "m²");
		return convertView;
	}
}
