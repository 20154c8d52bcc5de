/*
 * Lists the worker's customers and opens a customer's intentions on tap. onCreate attaches an
 * adapter over an empty list and calls toRefresh. onRefresh, the refresh callback, starts a
 * background fetch by workerNo, and JJsAgentApi.customers turns the reply into the customers
 * field. The handler then rebuilds the adapter over the new list and ends the refresh.
 */
package com.belrario.agent.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.adapter.CustomersAdapter;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.StringUtil;
import com.belrario.agent.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <dl>
 * <dd>:经纪人客户列表Activity</dd>
 * </dl>
 * 
 */
public class CustomersLitsActivity extends BasicActivity implements
		AdapterView.OnItemClickListener,CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener {

	private CustomListView listView;
	private CustomersAdapter adapter;
	/**
	 * Replaced wholesale by each fetch rather than appended to, so a refresh shows only the latest
	 * reply.
	 */
	private List<Customers> customers = new ArrayList<Customers>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_list);
		initView();
		adapter = new CustomersAdapter(this, customers);
		listView.setAdapter(adapter);
		listView.toRefresh();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (CustomListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		Button back = (Button) findViewById(R.id.left_ico);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent(this, CustomerIntentionActivity.class);
		// Rows are read at position - 1, so position 1 maps to customers index 0; the name extra
		// is StringUtil.getName applied to that customer's cuHxId and name.
		intent.putExtra("name", StringUtil.getName(customers.get(position-1).getCuHxId(), customers.get(position-1).getName()));
		intent.putExtra("cuHxId", customers.get(position-1).getCuHxId());
		startActivity(intent);
	}
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("workerNo",JJSAgentAplication.getInstance().getUserName()+""));
			String response = HttpUtil.postToServer(CustomersLitsActivity.this, JJsUrls.CUSTOMER_URL,params);
			// Message 1 is sent without a check of its own; whatever customers returns is what the
			// handler shows.
			customers = JJsAgentApi.customers(CustomersLitsActivity.this, response);
			handler.sendEmptyMessage(1);
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is built because the field now refers to a different list from the
				// one the first adapter was given.
				adapter = new CustomersAdapter(CustomersLitsActivity.this,customers);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
				break;

			default:
				break;
			}
		}

	};
	
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		new Thread(runnable).start();
	}
}
