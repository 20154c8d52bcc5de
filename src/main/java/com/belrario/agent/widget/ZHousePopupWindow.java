package com.belrario.agent.widget;

import android.app.Activity;
import android.content.Intent;

import com.belrario.agent.activity.home.ZHouseDetailActivity;
import com.belrario.agent.entity.ZfHouseList;
import com.belrario.agent.tool.ShareSdk;

/**
 * 租房操作弹窗：分享、点评、预览，同新房的弹窗
 */
public class ZHousePopupWindow extends YsHousePopupWindow {

	public ZHousePopupWindow(Activity context, ZfHouseList house) {
		super(context, house.getTitle(), ShareSdk.share(house, context),
				new Intent(context, ZHouseDetailActivity.class).putExtra("houseId", house.getId() + ""));
	}
}
