/*
 * Shows the agent's house, customer and visit counts. onCreate fills the views from ACache at
 * once. A worker thread then posts the worker id and user name to the count query and writes each
 * returned value into the cache, with AgentCache.TIME as its lifetime. It then sends message 0 so
 * the handler re-reads the cache on the main thread. The cache is the only channel between the
 * thread and the views. A failed request sends 1, which the handler ignores, so cached or layout
 * values stay shown.
 */
package com.belrario.agent.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.tool.ACache;
import com.belrario.agent.tool.AgentCache;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.belrario.agent.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 数据统计
 */
public class StatisticsActivity extends BasicActivity implements View.OnClickListener {

	private TextView performance, new_house_count, es_house_count, zf_house_count, house_count, customer,
			visit_count, compareCount;

	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);

		initView();

		// The cache must exist before getCache runs; cached values appear before the network
		// result arrives.
		mCache = ACache.get(this);
		getCache();
		new Thread(runnable).start();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("数据统计");

		performance = (TextView) findViewById(R.id.performance);
		// Performance comes from the user preferences, not from the PERFORMANCE value the request
		// caches.
		performance.setText(PreferenceUserUtils.getInstance(this).getPerformance());
		compareCount = (TextView) findViewById(R.id.compareCount);
		house_count = (TextView) findViewById(R.id.house_count);

		new_house_count = (TextView) findViewById(R.id.new_house_count);
		es_house_count = (TextView) findViewById(R.id.es_house_count);
		zf_house_count = (TextView) findViewById(R.id.zf_house_count);
		customer = (TextView) findViewById(R.id.customer);
		visit_count = (TextView) findViewById(R.id.visit_count);
	}

	/**
	 * Shows nothing unless all three house counts are cached; a non-numeric cached value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private void getCache() {

		String ysCountStr = AgentCache.redHouseCount(mCache, AgentCache.YSLCOUNT);
		String esCountStr = AgentCache.redHouseCount(mCache, AgentCache.ESFCOUNT);
		String zfCountStr = AgentCache.redHouseCount(mCache, AgentCache.ZFCOUNT);

		if (StringUtil.nullOrBlank(ysCountStr) || StringUtil.nullOrBlank(esCountStr)
				|| StringUtil.nullOrBlank(zfCountStr)) {
			return;
		}

		int ysCount = Integer.valueOf(ysCountStr);
		int esCount = Integer.valueOf(esCountStr);
		int zfCount = Integer.valueOf(zfCountStr);

		new_house_count.setText(ysCount + "");
		es_house_count.setText(esCount + "");
		zf_house_count.setText(zfCount + "");

		// The total is the sum of the three kinds, e.g. 3 + 5 + 2 gives 10.
		int houseCount = ysCount + esCount + zfCount;
		house_count.setText(houseCount + "");

		// Customer and visit counts are shown as the cached strings, with no number parsing.
		customer.setText(AgentCache.redHouseCount(mCache, AgentCache.CUSCOUNT));
		visit_count.setText(AgentCache.redHouseCount(mCache, AgentCache.SHOPVIEWCOUNT));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				getCache();
				break;

			default:
				break;
			}
		}

	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("workerId", PreferenceUserUtils.getInstance(StatisticsActivity.this).getWorkId()));
			params.add(new BasicNameValuePair("workerNo", JJSAgentAplication.getInstance().getUserName()));

			String response = HttpUtil.postToServer(StatisticsActivity.this, JJsUrls.QUERYHOUSECOUNT, params);
			try {
				JSONObject jsonObject = JSON.parseObject(response);
				// validateRequet decides success; the data field is itself a JSON string, parsed
				// again before its values are cached.
				if (JJsAgentApi.validateRequet(jsonObject)) {
					JSONObject objectData = JSON.parseObject(jsonObject.getString("data"));

					// getCache reads the counts back through AgentCache.
					mCache.put(AgentCache.YSLCOUNT, objectData.getString("yslCount"), AgentCache.TIME);
					mCache.put(AgentCache.ESFCOUNT, objectData.getString("esfCount"), AgentCache.TIME);
					mCache.put(AgentCache.ZFCOUNT, objectData.getString("zfCount"), AgentCache.TIME);
					mCache.put(AgentCache.SHOPVIEWCOUNT, objectData.getString("shopViewCount"), AgentCache.TIME);
					mCache.put(AgentCache.CUSCOUNT, objectData.getString("cusCount"), AgentCache.TIME);
					mCache.put(AgentCache.PERFORMANCE, objectData.getString("performance"), AgentCache.TIME);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
