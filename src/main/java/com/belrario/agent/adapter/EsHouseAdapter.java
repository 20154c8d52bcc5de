/*
 * Renders second-hand house listings (EsHouseJson) into item_house rows with a title, a price in
 * 万, an address and a one-line summary of district, layout and area. The data comes from the
 * constructor and can be extended through addItems. getView reads each house at its position and
 * takes the location fields from its getYwComDic object, which must be non-null.
 */
package com.belrario.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.entity.EsHouseJson;
import com.belrario.agent.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EsHouseAdapter
 */
public class EsHouseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<EsHouseJson> esfHouseLists;
    private Context context;

    public EsHouseAdapter(Context context, List<EsHouseJson> esfHouseLists) {
        // The inflater stays null when context is null, so getView only works for an adapter built
        // with a real context.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
        this.context = context;
        this.esfHouseLists = esfHouseLists;
    }

    @Override
    public int getCount() {
        return esfHouseLists == null ? 0 : esfHouseLists.size();
    }

    @Override
    public Object getItem(int position) {
        return esfHouseLists.get(position);
    }

    public void remove(int position) {
        notifyDataSetChanged();
    }

    /**
     * Unlike CustomersAdapter.addItems, this does not call notifyDataSetChanged, so new rows
     * appear only after the caller notifies the adapter.
     */
    public void addItems(List<EsHouseJson> esfHouseLists) {
        if (this.esfHouseLists == null) {
            this.esfHouseLists = new ArrayList<EsHouseJson>();
        }
        if (esfHouseLists != null) {
            this.esfHouseLists.addAll(esfHouseLists);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_house, parent, false);
        }

        EsHouseJson house = esfHouseLists.get(position);
        TextView title = (TextView) ViewHolder.get(convertView, R.id.title);
        TextView describe = (TextView) ViewHolder.get(convertView, R.id.describe);
        TextView address = (TextView) ViewHolder.get(convertView, R.id.address);
        TextView price = (TextView) ViewHolder.get(convertView, R.id.price);
        title.setText(house.getTitle() + "");
        StringBuffer priceSb = new StringBuffer();

        double salePrice = house.getSalePrice();
        // Whole prices drop the decimal part: 150.0 shows as "150万", while 150.5 keeps it and
        // shows "150.5万".
        if (salePrice % 1 == 0) {
            priceSb.append((int) salePrice);
        } else {
            priceSb.append(salePrice);
        }
        price.setText(priceSb + "万");
        address.setText(house.getYwComDic().getAddr());
        // The area stays a double, so it prints with a decimal, e.g. 89.0.
        double area = house.getBuildArea();
        String areaName = house.getYwComDic().getAreaName();
        String placeName = house.getYwComDic().getPlaceName();
        String room = house.getRoom() + "室";
        String hall = house.getHall() + "厅";
        // Example: room 3, hall 2 and area 89.0 give the area and place names followed by "
        // 3室2厅     89.0m²", and the whole string is then passed through CommonUtil.toDBC.
        describe.setText(CommonUtil.toDBC(areaName + placeName + "     " + room
                + hall + "     " + area + "m²"));
        return convertView;
    }



}
