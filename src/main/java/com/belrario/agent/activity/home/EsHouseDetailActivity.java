/*
 * Shows the details of one second-hand house, using viewPage and the text views inherited from
 * HouseDetailBasicActivity. onCreate reads houseId, binds an image pager adapter over an empty
 * list and starts a thread. The thread issues a GET to the detail query URL with houseId appended.
 * On success the parsed EsHouseDetails is stored, and message 0 makes the handler fill the views.
 * A failed reply or any exception sends message 2 with an error text, which is shown as an alert.
 */
package com.belrario.agent.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.adapter.HouseImagesViewPageAdapter;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.EsHouseDetails;
import com.belrario.agent.entity.Forward;
import com.belrario.agent.entity.HouseImage;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <dl>
 * <dd>:二手房详情界面</dd>
 * </dl>
 * 
 */
public class EsHouseDetailActivity extends HouseDetailBasicActivity {
	
	private String houseId;
	private HouseImagesViewPageAdapter adapter;
	private EsHouseDetails esHouseDetails;
	/**
	 * Shared with the pager adapter, so filling it and calling notifyDataSetChanged updates the
	 * pager without a new adapter.
	 */
	private List<HouseImage> imagesList = new ArrayList<HouseImage>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		houseId = getIntent().getStringExtra("houseId");
		adapter = new HouseImagesViewPageAdapter(this, imagesList);
		viewPage.setAdapter(adapter);
		new Thread(runnable).start();
	}
	
	/**
	 * 二手房详情获取线程
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String response = HttpUtil.getHttpResult(JJsUrls.QUERYESFDETAIL+houseId);
			try {
				JSONObject json = JSON.parseObject(response);
				// getBoolean yields a Boolean; a missing "success" key gives null, and unboxing it
				// throws into the catch below.
				if (json.getBoolean("success"))  {
					esHouseDetails = JSON.parseObject(json.getString("data"), EsHouseDetails.class);
					handler.sendEmptyMessage(0);
				}else {
					sendErroe(json.getString("errorMsg"));
				}
			} catch (Exception e) {
				String errorMsg = getString(R.string.loading_error);
				sendErroe(errorMsg);
			}
		}
	};

	/**
	 * 初始化填充数据
	 */
	private void initDate() {
		if (esHouseDetails != null) {
			// addAll appends to whatever the list holds; initDate runs once here because only one
			// fetch is started per onCreate.
			imagesList.addAll(esHouseDetails.getImages());
			// With 5 images the counter starts as "1/5"; with none it reads "0".
			if (imagesList.size()==0) {
				imageCount.setText("0");
			}else {
				imageCount.setText("1/"+imagesList.size());
			}
			adapter.notifyDataSetChanged();
			title.setText(esHouseDetails.getTitle());
			topTitle.setText(esHouseDetails.getTitle());
			price.setText(esHouseDetails.getSalePrice()+"");
			prepay.setText(esHouseDetails.getFirstPay()+"万");
			monthly.setText(esHouseDetails.getMonthPay()+"元/月");
			unitPrice.setText(esHouseDetails.getAvgPrice()+"元/m²");
			houseType.setText(StringUtil.getHouseType(esHouseDetails.getRoom(), esHouseDetails.getHall()));
			area.setText(StringUtil.getBuildArea(esHouseDetails.getBuildArea()));
			// Shows floorStr, three spaces, then floor over total floors, for example "6/18" for
			// floor 6 of 18.
			floor.setText(esHouseDetails.getFloorStr()+"   "+esHouseDetails.getFloor()+"/"+esHouseDetails.getTotalFloor());
			orientation.setText(Forward.getName(esHouseDetails.getForward()));
			community.setText(esHouseDetails.getYwComDic().getComName());
			String lng = esHouseDetails.getComInfo().getComLng();
			String lat = esHouseDetails.getComInfo().getComLat();
			address.setText(esHouseDetails.getYwComDic().getAddr());
			
			//获取小区地图
			StringBuffer iamgeSb = new StringBuffer();
			iamgeSb.append("http://api.map.baidu.com/staticimage?center=");
			iamgeSb.append(lng).append(",").append(lat);
			iamgeSb.append("&width=400&height=300&zoom=14");
			iamgeSb.append("&markers=").append(lng).append(",").append(lat);
			ImageLoader.getInstance().displayImage(iamgeSb.toString(), mapView);
			// The page listener is attached only after data arrives; pages are shown 1-based, so
			// selecting index 2 of 5 images shows "3/5".
			viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					imageCount.setText((position+1)+"/"+imagesList.size());
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}
	
	/**
	 * 发送错误消息到handler
	 * @param errorMsg
	 */
	private void sendErroe(String errorMsg) {
		Message message = new Message();
		// 2 is the error code here; the handler treats 0 as success and ignores any other value.
		message.what = 2;
		message.obj = errorMsg;
		handler.sendMessage(message);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				initDate();
			}else if(msg.what == 2){
				CommonUtil.alert(EsHouseDetailActivity.this, msg.obj+"");
			}
		}
	};
}
