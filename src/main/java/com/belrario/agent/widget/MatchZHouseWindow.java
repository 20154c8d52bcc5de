/*
 * Fetches houses matching a MatchInfo from the MATCHZFHOUSE endpoint and lists them with
 * ZfHouseAdapter, then forwards a confirmed choice to a chat handler. The constructor starts the
 * request thread and shows a progress dialog. The worker posts what 0 once it has filled the list
 * field, or what 2 with an error text. The UI handler then dismisses the progress dialog and shows
 * the results or an alert. A row tap stores selectedPosition and opens a MatchingDialog whose
 * buttons call back into onClick. Submit closes both windows and sends a what=1 message built from
 * the chosen house.
 */
package com.belrario.agent.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.adapter.ZfHouseAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.MatchInfo;
import com.belrario.agent.entity.ZfHouseList;
import com.belrario.agent.tool.MyWindow;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MatchZHouseWindow extends PopupWindow implements OnItemClickListener, OnClickListener, OnCheckedChangeListener{
	private ListView listview;
	private View mMenuView;
	private ImageView btn_cancel;
	private Context context;
	/**
	 * Assigned on the worker thread and read on the main thread after the success message. It is
	 * null until the first successful load.
	 */
	private List<ZfHouseList> list;
	private ZfHouseAdapter adapter;
	private ProgressDialog progressDialog;
	private MatchInfo matchInfo;
	private MatchingDialog dialog;
	private int selectedPosition;
	/**
	 * The caller's handler, which receives the what=1 house message on submit.
	 */
	private Handler chatHandler;
	

	/**
	 * Runs off the main thread. It sends the seven criteria as form fields. A false success flag
	 * reports the server's errorMsg, and any exception reports the loading_error string.
	 */
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			List<NameValuePair> params =new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("workerId", matchInfo.getWorkerId()));
			params.add(new BasicNameValuePair("status", matchInfo.getStatus()+""));
			params.add(new BasicNameValuePair("areaCode", matchInfo.getAreaCode()));
			params.add(new BasicNameValuePair("placeCode", matchInfo.getPlaceCode()));
			params.add(new BasicNameValuePair("room", matchInfo.getRoom()));
			params.add(new BasicNameValuePair("priceStart", matchInfo.getPriceStart()));
			params.add(new BasicNameValuePair("priceEnd", matchInfo.getPriceEnd()));
			
			String result = HttpUtil.postToServer(context,JJsUrls.MATCHZFHOUSE, params);
			try {
				JSONObject json=JSON.parseObject(result);
				if(json.getBoolean("success")){
					
					JSONArray jsonArray = json.getJSONArray("datas");
					// Only a successful reply replaces the list, so after an error the earlier
					// results, if any, stay in place.
					list = JSON.parseArray(jsonArray.toString(), ZfHouseList.class);
					handler.sendEmptyMessage(0);
				}else{
					sendErroe(json.getString("errorMsg"));
				}
			} catch (Exception e) {
				String errorMsg = context.getString(R.string.loading_error);
				sendErroe(errorMsg);
			}
		}
	} ;
	 
	/**
	 * Created without a Looper, so it is bound to the constructing thread, which must be the main
	 * thread for the list and alert calls.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Both the success and error paths close the loading dialog.
			if(progressDialog!=null)
				progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				adapter = new ZfHouseAdapter(context, list);
				listview.setAdapter(adapter);
				// An empty or absent result still sets an adapter and then shows a
				// no-matching-houses alert.
				if(list==null||list.size()==0){
					CommonUtil.alert(context, "没有相关房源");
				}
				break;

			case 2:
				CommonUtil.alert(context, msg.obj+"");
				break;
			}
		}
	};

	public MatchZHouseWindow(Context context,MatchInfo matchInfo,Handler chatHandler) {
		super(context);
		this.context=context;
		this.matchInfo=matchInfo;
		this.chatHandler=chatHandler;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_house_matching, null);
		listview = (ListView) mMenuView.findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		btn_cancel = (ImageView) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		// The progress dialog field is assigned after the thread starts. Replies are handled on
		// the busy main thread only after the constructor finishes, so the field is set by then.
		new Thread(runnable).start();
		progressDialog = MyWindow.showLoadWindow(context, progressDialog);
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.FILL_PARENT);

		// Sized to the screen height from CommonUtil instead of filling the parent.
		this.setHeight(CommonUtil.getScreenHight(context));

		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);

		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.activity_bg));

		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		selectedPosition=position;
		// Each row tap creates a fresh dialog and registers this window as its click and check
		// listener.
		dialog=new MatchingDialog(context, this, this, R.style.MyDialogStyle);
		dialog.show();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only toasts the checkbox's new boolean state.
		Toast.makeText(context, isChecked+"",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		// These ids belong to the dialog's buttons, so dialog has been set by onItemClick before
		// they can be clicked.
		case R.id.close:
			dialog.dismiss();
			break;
		case R.id.submint:
			dialog.dismiss();
			dismiss();
			Message message = new Message();
			// The chosen house is passed through houseMsg twice, inner result into outer call, and
			// the outcome becomes message.obj.
			message.obj=EasemobApi.houseMsg(EasemobApi.houseMsg(list.get(selectedPosition)));
			message.what = 1;
			chatHandler.sendMessage(message);
			break;
		}
	}
	
	/**
	 * Sends an error text to the UI handler as what=2 so the alert is raised on the main thread.
	 */
	private void sendErroe(String errorMsg) {
		Message message=new Message();
		message.what=2;
		message.obj=errorMsg;
		handler.sendMessage(message);
	}
}
