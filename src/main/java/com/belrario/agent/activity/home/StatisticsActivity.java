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

		// Cached counts are shown at once, then refreshed from the server in the background.
		mCache = ACache.get(this);
		getCache();
		new Thread(runnable).start();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("数据统计");

		performance = (TextView) findViewById(R.id.performance);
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
	 * All three house counts must be present or nothing is updated. Each must parse as an integer.
	 * Total is their sum, e.g. 3 + 5 + 2 = 10.
	 */
	private void getCache() {

		String ysCountStr = AgentCache.redHouseCount(mCache, "yslCount");
		String esCountStr = AgentCache.redHouseCount(mCache, "esfCount");
		String zfCountStr = AgentCache.redHouseCount(mCache, "zfCount");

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

		int houseCount = ysCount + esCount + zfCount;
		house_count.setText(houseCount + "");

		// Customer and visit counts are shown as cached, with no blank check.
		customer.setText(AgentCache.redHouseCount(mCache, "cusCount"));
		visit_count.setText(AgentCache.redHouseCount(mCache, "shopViewCount"));
	}

	/**
	 * Only 0 is handled; failure sends 1, which falls to default, so the screen keeps its cached
	 * values.
	 */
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
			// workerId comes from preferences, workerNo from the application's user name.
			params.add(new BasicNameValuePair("workerId", PreferenceUserUtils.getInstance(StatisticsActivity.this).getWorkId() + ""));
			params.add(new BasicNameValuePair("workerNo", JJSAgentAplication.getInstance().getUserName()));

			String request = HttpUtil.postToServer(StatisticsActivity.this, JJsUrls.QUERYHOUSECOUNT, params);
			try {
				JSONObject jsonObject = JSON.parseObject(request);
				if (JJsAgentApi.validateRequet(jsonObject)) {
					JSONObject objectData = JSON.parseObject(jsonObject.getString("data"));

					// Every count is stored with the same lifetime, 10000; getCache reads them
					// back through AgentCache.
					mCache.put("yslCount", objectData.getString("yslCount"), 10000);
					mCache.put("esfCount", objectData.getString("esfCount"), 10000);
					mCache.put("zfCount", objectData.getString("zfCount"), 10000);
					mCache.put("shopViewCount", objectData.getString("shopViewCount"), 10000);
					mCache.put("cusCount", objectData.getString("cusCount"), 10000);
					mCache.put("performance", objectData.getString("performance"), 10000);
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
