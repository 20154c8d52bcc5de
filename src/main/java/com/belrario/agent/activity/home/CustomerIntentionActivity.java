/*
 * Shows one customer's intentions as a list. onCreate reads the customer's name and cuHxId from
 * the launching Intent and shows a loading dialog. onStart then starts a background thread that
 * posts workerNo and cuHxId to the server and parses the reply's "datas" array into
 * CustomerIntention objects. The thread passes its outcome to a Handler as LOAD_SUCCESS or
 * LOAD_ERROR; the Handler closes the dialog and either fills the list or shows the error. Tapping
 * a row opens IntentionDetailActivity with the name and the tapped intention.
 */
package com.belrario.agent.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.adapter.CustomerIntentionAdapter;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.Constants;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.CustomerIntention;
import com.belrario.agent.tool.MyWindow;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <dl>
 * <dd>:客户意向列表Activity</dd>
 * </dl>
 * 
 */
public class CustomerIntentionActivity extends BasicActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private CustomerIntentionAdapter adapter;
	/**
	 * Written by the worker thread and read by the handler and onItemClick; it stays null until a
	 * load succeeds.
	 */
	private List<CustomerIntention> customerIntentions;
	private String name;
	private ProgressDialog dialog;
	private String cuHxId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intentions);
		name = getIntent().getStringExtra("name");
		cuHxId = getIntent().getStringExtra("cuHxId");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		findViewById(R.id.redact).setVisibility(View.GONE);
		((TextView) findViewById(R.id.topTitle)).setText("客户意向");
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The dialog is shown once here, but a fetch starts on every onStart; the handler
		// dismisses it on the first reply.
		dialog = MyWindow.showLoadWindow(this, dialog);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so coming back from the detail screen fetches
		// the list again.
		new Thread(runnable).start();

	}

	/**
	 * 查询数据
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Appending "" turns a null user name or cuHxId into the text "null" rather than
			// passing null.
			params.add(new BasicNameValuePair("workerNo",JJSAgentAplication.getInstance().getUserName()+""));
			params.add(new BasicNameValuePair("cuHxId",cuHxId+""));
			String resultStr = HttpUtil.postToServer(CustomerIntentionActivity.this, JJsUrls.QUERYCUSTOMERREQUIERE,params);
			// Any exception, including a null or unparsable response or a missing "datas" array,
			// falls to the catch and reports the generic loading_error text.
			try {
				JSONObject jsonObject = JSON.parseObject(resultStr);
				if(JJsAgentApi.validateRequet(jsonObject)){
					JSONArray jsonArray = jsonObject.getJSONArray("datas");
					customerIntentions = JSON.parseArray(jsonArray.toString(),CustomerIntention.class);
					handler.sendEmptyMessage(Constants.LOAD_SUCCESS);
				}else{
					String errorMsg = JJsAgentApi.getErroreStr(CustomerIntentionActivity.this, jsonObject);
					// The error is posted to the handler rather than shown here, because this code
					// runs off the main thread.
					sendErroeMsg(errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				String errorMsg = getString(R.string.loading_error);
				sendErroeMsg(errorMsg);
			}
		}
	};
	
	private void sendErroeMsg(String errorMsg) {
		Message message = new Message();
		message.obj = errorMsg;
		message.what = Constants.LOAD_ERROR;
		handler.sendMessage(message);
	}
	
	/**
	 * Activities are constructed on the main thread, so this Handler binds to it and handleMessage
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case Constants.LOAD_ERROR:
				CommonUtil.alert(getApplicationContext(), msg.obj+"");
				break;
			case Constants.LOAD_SUCCESS:
				adapter = new CustomerIntentionAdapter(CustomerIntentionActivity.this,customerIntentions, name);
				listView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent(this, IntentionDetailActivity.class);
		intent.putExtra("name", name);
		// position indexes customerIntentions directly, so row 0 is the first intention; putExtra
		// accepts the object only because it is Serializable or Parcelable.
		intent.putExtra("customerIntention", customerIntentions.get(position));
		startActivity(intent);
	}
}
