/*
 * Screen listing the agent's houses in three tabs. onCreate builds the title bar and starts a
 * background thread that posts the worker id to the house-count endpoint. On a valid reply the
 * thread stores the three tab counts in fields, caches them with three more figures from the
 * reply, and sends message 0 to the UI handler; otherwise it sends message 1. The handler sets the
 * shared tab titles, with or without counts, and only then builds the pager, so no tabs exist
 * until the request finishes or fails.
 */
package com.belrario.agent.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicFragmentActivity;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.tool.ACache;
import com.belrario.agent.tool.AgentCache;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.belrario.agent.viewpageindicator.TabPageIndicator;
import com.belrario.agent.viewpageindicator.UnderlinePageIndicatorEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HouseActivity extends BasicFragmentActivity {

	/**
	 * Tab titles; the handler sets them before calling initTab. The adapter takes both its page
	 * count and its titles from this array, so it must hold three entries to match the three
	 * fragments.
	 */
	private static String[] CONTENT;
	private ViewPager pager;
	/**
	 * Count strings from the reply. They are written on the worker thread and read by the handler
	 * for message 0, and stay null unless the reply validated.
	 */
	private String ysHouseCount;
	private String esHouseCount;
	private String zfHouseCount;
	private LinearLayout layout;
	/**
	 * Read from the "chat" extra, defaulting to false, and passed to every tab fragment.
	 */
	private boolean isChat = false;
	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house);
		isChat = getIntent().getBooleanExtra("chat", false);

		mCache = ACache.get(this);
		initView();
		requestCounts();
	}

	/**
	 * Runs the network call on a new thread; the outcome comes back only through handler messages.
	 */
	private void requestCounts() {
		new Thread(runnable).start();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		((TextView) findViewById(R.id.title)).setText("我的房源");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Messages 0 and 1 call this, with counted or plain titles.
	 */
	private void initTab() {
		// Inflates the pager view and appends it to layout on each call.
		View view = LayoutInflater.from(this).inflate(R.layout.view_house, null);
		layout.addView(view);
		FragmentPagerAdapter adapter = new ViewPageAdapter(
				getSupportFragmentManager());
		pager = (ViewPager) view.findViewById(R.id.pager);
		// A limit of 2 keeps both neighbouring pages alive, so all three tab fragments stay
		// created.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		UnderlinePageIndicatorEx linepage = (UnderlinePageIndicatorEx) view
				.findViewById(R.id.linepage);
		indicator.setViewPager(pager);
		linepage.setViewPager(pager);
		linepage.setFades(false);
		// The tab indicator forwards page changes to the underline indicator, so both follow the
		// pager.
		indicator.setOnPageChangeListener(linepage);

	}

	class ViewPageAdapter extends FragmentPagerAdapter {
		Fragment[] fragments ;
		
		public ViewPageAdapter(FragmentManager fm) {
			super(fm);
			// Fragments come from each class's getInstance with isChat, and their order must match
			// the title order in CONTENT.
			fragments = new Fragment[]{
					EsHouseFragment.getInstance(isChat),
					ZHouseFragment.getInstance(isChat), 
					YsHouseFragment.getInstance(isChat)
			};
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the title array.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views; the worker thread only sends message codes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Counts are appended in parentheses: a second-hand count of "5" gives the first
				// title 二手房(5).
				CONTENT = new String[] { "二手房(" + esHouseCount + ")", "租房(" + zfHouseCount + ")",
						"新房(" + ysHouseCount + ")" };
				initTab();
				break;

			case 1:
				// Plain titles, used when the request fails or the reply does not validate.
				CONTENT = new String[] { "二手房", "租房", "新房" };
				initTab();
				break;

			default:
				break;
			}
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("workerId", PreferenceUserUtils
							.getInstance(HouseActivity.this).getWorkId()));
			String result = HttpUtil.postToServer(HouseActivity.this,
					JJsUrls.QUERYHOUSECOUNT, params);
			
			try {
				// A parse failure or a missing data object throws into the catch below, which
				// falls back to message 1, so the tabs are still built.
				JSONObject jsonObject = JSON.parseObject(result);
				if (JJsAgentApi.validateRequet(jsonObject)) {
					JSONObject data = JSON.parseObject(jsonObject
							.getString("data"));
					ysHouseCount = data.getString("yslCount");
					esHouseCount = data.getString("esfCount");
					zfHouseCount = data.getString("zfCount");
					// Each figure is cached under its AgentCache key with AgentCache.TIME.
					mCache.put(AgentCache.YSLCOUNT, ysHouseCount, AgentCache.TIME);
					mCache.put(AgentCache.ESFCOUNT, esHouseCount, AgentCache.TIME);
					mCache.put(AgentCache.ZFCOUNT, zfHouseCount, AgentCache.TIME);
					mCache.put(AgentCache.SHOPVIEWCOUNT,
							data.getString("shopViewCount"), AgentCache.TIME);
					mCache.put(AgentCache.CUSCOUNT, data.getString("cusCount"),
							AgentCache.TIME);
					mCache.put(AgentCache.PERFORMANCE,
							data.getString("performance"), AgentCache.TIME);
					
					
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}

		}
	};
}
