/*
 * Shows the details of one building project identified by the houseId extra. onCreate builds the
 * views and an image pager over the shared imagesList. A worker thread then fetches the detail
 * JSON from JJsUrls.QUERYYSLDETAIL plus the id and parses its data field into ysHouseDetails. The
 * handler on the main thread reacts to message 0 by filling the views in initDate and to message 2
 * by showing the error text. A scroll listener swaps between a fixed and a moving title bar as the
 * header area scrolls away.
 */
package com.belrario.agent.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.adapter.HouseImagesViewPageAdapter;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.HouseImage;
import com.belrario.agent.entity.YsHouseDetails;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.TimeUtil;
import com.belrario.agent.widget.PositionScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YsHouseDetailActivity extends BasicActivity {

	private TextView topTitle;
	private ViewPager viewPage;
	private TextView imageCount;
	private TextView title;
	private TextView price;
	private TextView prepay;
	private TextView monthly;

	private TextView houseType;
	private TextView area;
	private TextView floor;
	private TextView orientation;

	private TextView community;
	private TextView remark;

	private TextView openingName;
	private TextView housesAlias;
	private TextView households;
	private TextView coveringArea;
	private TextView buildarea;
	private TextView developers;
	private TextView afforest;
	private TextView plotRatio;
	private TextView tenement;
	private TextView parkingSpace;
	private TextView propertyCompany;
	private TextView address;

	private LinearLayout product_layout;

	private LinearLayout favorableLayout, tags_layout;
	private ListView listView;
	private ImageView mapView;
	private YsHouseDetails ysHouseDetails;
	private HouseImagesViewPageAdapter adapter;
	/**
	 * Shared with the pager adapter, which is built over this same list before any images arrive;
	 * initDate fills it later.
	 */
	private List<HouseImage> imagesList = new ArrayList<HouseImage>();

	protected PositionScrollView scrollView;
	private RelativeLayout relativelayout01, fixedTitleRL, moveTitleRL;

	/**
	 * Taken from the intent's houseId extra and appended directly to the detail query URL.
	 */
	private String houseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ys_house_details);
		houseId = getIntent().getStringExtra("houseId");
		initView();
		// The adapter must exist before the thread starts, since initDate calls
		// notifyDataSetChanged on it.
		adapter = new HouseImagesViewPageAdapter(this, imagesList);
		viewPage.setAdapter(adapter);
		new Thread(runnable).start();
	}

	/**
	 * Runs on the main thread after a successful fetch and does nothing if parsing left
	 * ysHouseDetails null. Several labels hold other data than their names say: houseType shows
	 * the formatted open date, area the live date, orientation the right-life years.
	 */
	private void initDate() {

		if (ysHouseDetails != null) {
			prepay.setText("首付" + ysHouseDetails.getFirstPay() + "万");
			parkingSpace.setText(ysHouseDetails.getCarport() + "个");

			monthly.setText("月供" + ysHouseDetails.getMonthPay() + "元");

			orientation.setText(ysHouseDetails.getRightLife() + "年");

			title.setText(ysHouseDetails.getName());
			topTitle.setText(ysHouseDetails.getName());
			price.setText(ysHouseDetails.getAvgPrice());
			households.setText(ysHouseDetails.getPlanningNum() + "户");
			houseType.setText(TimeUtil.getTimeData(ysHouseDetails.getOpenDate()));
			area.setText(TimeUtil.getTimeData(ysHouseDetails.getLiveDate()));

			community.setText(ysHouseDetails.getAddr());
			openingName.setText(ysHouseDetails.getProjectname());
			coveringArea.setText(ysHouseDetails.getTotalArea() + "m²");
			buildarea.setText(ysHouseDetails.getBuildArea() + "m²");
			developers.setText(ysHouseDetails.getDevCompany());
			afforest.setText(ysHouseDetails.getGreenRatio() + "%");
			plotRatio.setText(ysHouseDetails.getPlotRatio() + "");
			tenement.setText(ysHouseDetails.getManagerFee() + "元/m²");
			propertyCompany.setText(ysHouseDetails.getPropCompany());
			address.setText(ysHouseDetails.getAddr());

			// Images go into the list the adapter already holds, then the adapter redraws; the
			// counter becomes 1/n, e.g. 1/6 for six images, and stays 0/0 when there are none.
			imagesList.addAll(ysHouseDetails.getImages());
			adapter.notifyDataSetChanged();
			if (imagesList.size() > 0) {
				imageCount.setText("1/" + imagesList.size());
			}

			housesAlias.setText(ysHouseDetails.getAlias());

			// Builds a static map image URL, 400 by 300 at zoom 14, centred on longitude,latitude
			// with a marker at the same point; ImageLoader then loads it into mapView.
			StringBuffer iamgeSb = new StringBuffer();
			iamgeSb.append("http://api.map.baidu.com/staticimage?center=");
			iamgeSb.append(ysHouseDetails.getLng());
			iamgeSb.append(",");
			iamgeSb.append(ysHouseDetails.getLat());
			iamgeSb.append("&width=400&height=300&zoom=14");
			iamgeSb.append("&markers=");
			iamgeSb.append(ysHouseDetails.getLng());
			iamgeSb.append(",");
			iamgeSb.append(ysHouseDetails.getLat());

			ImageLoader.getInstance().displayImage(iamgeSb.toString(), mapView);
			// The product section is hidden when the project has products and left as laid out
			// when it has none.
			if(ysHouseDetails.getProducts()!=null&&ysHouseDetails.getProducts().size()!=0){
				product_layout.setVisibility(View.GONE);
			}
			viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Pages are zero-based, so the third of six images shows 3/6.
					imageCount.setText((position + 1) + "/" + imagesList.size());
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				initDate();
				break;
			case 2:
				CommonUtil.alert(YsHouseDetailActivity.this, "" + msg.obj);
				break;
			}

		}
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Runs off the main thread; every view update goes through the handler.
			String url = JJsUrls.QUERYYSLDETAIL + houseId;
			String response = HttpUtil.getHttpResult(url);
			try {
				JSONObject json = JSON.parseObject(response);
				// A missing success field unboxes null and throws, landing in the catch with the
				// generic loading error text.
				boolean success = json.getBoolean("success");
				if (success) {
					ysHouseDetails = JSON.parseObject(json.getString("data"), YsHouseDetails.class);
					handler.sendEmptyMessage(0);
				} else {
					String errorMsg = json.getString("errorMsg");
					sendErroe(errorMsg);
				}
			} catch (Exception e) {
				String errorMsg = getString(R.string.loading_error);
				sendErroe(errorMsg);
			}
		}
	};

	/**
	 * Wraps the error text in message 2 so the alert is shown on the main thread.
	 */
	private void sendErroe(String errorMsg) {
		Message message = new Message();
		message.what = 2;
		message.obj = errorMsg;
		handler.sendMessage(message);
	}

	private void initView() {
		product_layout=(LinearLayout) findViewById(R.id.product_layout);
		topTitle = (TextView) findViewById(R.id.tv_common_title);
		mapView = (ImageView) findViewById(R.id.mapView);

		viewPage = (ViewPager) findViewById(R.id.viewPage);
		imageCount = (TextView) findViewById(R.id.imageCount);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		prepay = (TextView) findViewById(R.id.prepay);
		monthly = (TextView) findViewById(R.id.monthly);

		houseType = (TextView) findViewById(R.id.houseType);
		area = (TextView) findViewById(R.id.area);
		floor = (TextView) findViewById(R.id.floor);
		orientation = (TextView) findViewById(R.id.orientation);

		community = (TextView) findViewById(R.id.community);
		remark = (TextView) findViewById(R.id.remark);

		openingName = (TextView) findViewById(R.id.openingName);
		housesAlias = (TextView) findViewById(R.id.housesAlias);
		households = (TextView) findViewById(R.id.households);
		coveringArea = (TextView) findViewById(R.id.coveringArea);
		buildarea = (TextView) findViewById(R.id.buildarea);
		developers = (TextView) findViewById(R.id.developers);
		afforest = (TextView) findViewById(R.id.afforest);
		plotRatio = (TextView) findViewById(R.id.plotRatio);
		tenement = (TextView) findViewById(R.id.tenement);
		parkingSpace = (TextView) findViewById(R.id.parkingSpace);
		propertyCompany = (TextView) findViewById(R.id.propertyCompany);
		address = (TextView) findViewById(R.id.address);

		favorableLayout = (LinearLayout) findViewById(R.id.favorableLayout);
		tags_layout = (LinearLayout) findViewById(R.id.tags_layout);

		listView = (ListView) findViewById(R.id.listView);

		fixedTitleRL = (RelativeLayout) findViewById(R.id.fixed_title);
		moveTitleRL = (RelativeLayout) findViewById(R.id.move_title);
		relativelayout01 = (RelativeLayout) findViewById(R.id.relativelayout01);
		scrollView = (PositionScrollView) findViewById(R.id.sv_detail);

		// Once the scroll offset reaches the bottom of relativelayout01, the moving title bar
		// replaces the fixed one. For example, with that bottom at 480, y 500 shows the moving
		// bar. Above that point the fixed bar shows, and the moving one is INVISIBLE, so it keeps
		// its layout space.
		scrollView.setOnScrollListener(new PositionScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int x, int y, int oldX, int oldY) {
				System.out.println("PositionScrollView" + y);
				System.out.println("position" + relativelayout01.getBottom());
				if (y >= relativelayout01.getBottom()) {
					fixedTitleRL.setVisibility(View.GONE);
					moveTitleRL.setVisibility(View.VISIBLE);
				} else {
					moveTitleRL.setVisibility(View.INVISIBLE);
					fixedTitleRL.setVisibility(View.VISIBLE);
				}
			}
		});

		// Both back controls simply finish the screen.
		findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Shown until initDate knows the image count.
		imageCount.setText("0/0");

	}
}
