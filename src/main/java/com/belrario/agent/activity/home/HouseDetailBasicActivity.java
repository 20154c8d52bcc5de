/*
 * Base screen for house details. It inflates the shared detail layout and binds its price, title,
 * feature, address, image-count and map views into protected fields; nothing here fills them. As
 * the detail scroll view passes the bottom of the header block, it switches between a fixed and a
 * moving title bar. Both back buttons finish the screen.
 */
package com.belrario.agent.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.widget.PositionScrollView;

public class HouseDetailBasicActivity extends BasicActivity {
	
	/**
	 * Protected views are bound in initView and stay null until onCreate runs, so subclasses must
	 * read them only after super.onCreate.
	 */
	protected TextView  lablePrice;
	protected TextView  lableUnit;
	protected LinearLayout tags_layout;
	
	/**
	 * Private views used only by the scroll listener to swap the title bars.
	 */
	private RelativeLayout fixedTitleRL;
	private RelativeLayout moveTitleRL;
	private RelativeLayout relativelayout01;
	protected PositionScrollView scrollView;
	
	protected ViewPager viewPage ;
	
	protected TextView price ;
	protected TextView title ;
	protected TextView prepay ;
	protected TextView monthly ;
	protected TextView unitPrice ;
	protected TextView houseType ;
	protected TextView area ;
	protected TextView floor ;
	protected TextView orientation ;
	protected TextView community ;
	protected LinearLayout trait_layout ;
	protected TextView circum ;
	protected TextView address ;
	
	protected TextView topTitle;
	protected TextView imageCount;
	protected ImageView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every lookup reads from it.
		setContentView(R.layout.activity_house_detail);
		initView();
	}
	
	private void initView(){
		
		lablePrice = (TextView) findViewById(R.id.lablePrice);
		lableUnit = (TextView) findViewById(R.id.lableUnit);
		tags_layout = (LinearLayout)findViewById(R.id.tags_layout);
		fixedTitleRL = (RelativeLayout) findViewById(R.id.fixed_title);
		moveTitleRL = (RelativeLayout) findViewById(R.id.move_title);
		relativelayout01 = (RelativeLayout) findViewById(R.id.relativelayout01);
		scrollView = (PositionScrollView) findViewById(R.id.sv_detail);
		
		viewPage = (ViewPager) findViewById(R.id.viewPage);
		
		price = (TextView) findViewById(R.id.price);
		title = (TextView) findViewById(R.id.title);
		prepay = (TextView) findViewById(R.id.prepay);
		monthly = (TextView) findViewById(R.id.monthly);
		unitPrice = (TextView) findViewById(R.id.unitPrice);
		houseType = (TextView) findViewById(R.id.houseType);
		area = (TextView) findViewById(R.id.area);
		floor = (TextView) findViewById(R.id.floor);
		orientation = (TextView) findViewById(R.id.orientation);
		community = (TextView) findViewById(R.id.community);
		trait_layout = (LinearLayout) findViewById(R.id.trait_layout);
		circum = (TextView) findViewById(R.id.circum);
		imageCount = (TextView) findViewById(R.id.imageCount);
		topTitle = (TextView) findViewById(R.id.tv_common_title);
		address = (TextView) findViewById(R.id.address);
		mapView = (ImageView) findViewById(R.id.mapView);
		
		
		// Swap the fixed title for the moving one once the header has scrolled out of view
		scrollView.setOnScrollListener(new PositionScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				System.out.println("PositionScrollView"+t);
				System.out.println("position"+relativelayout01.getBottom());
				// t is the vertical scroll offset. With the header bottom at 600 px, an offset of
				// 600 or more shows the moving title and removes the fixed one, and 599 brings the
				// fixed one back.
				if(t >= relativelayout01.getBottom()){
					fixedTitleRL.setVisibility(View.GONE);
					moveTitleRL.setVisibility(View.VISIBLE);
				}else{
					// The moving title is hidden with INVISIBLE, so it keeps its space. The fixed
					// title is removed with GONE once the header is passed.
					moveTitleRL.setVisibility(View.INVISIBLE);
					fixedTitleRL.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Both back buttons finish, so the screen can be closed from either title bar.
		findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
