/*
 * Loads houses that match the criteria in a MatchInfo, shows them in a list, and on confirmation
 * sends the chosen one to a caller's chat handler. The constructor starts a worker thread and a
 * progress dialog. The worker stores results in the list field and signals the UI handler with
 * what 0 on success or 2 on error. The handler closes the progress dialog and fills the list or
 * shows an alert. Tapping a row remembers its position and opens a MatchingDialog, with this
 * window acting as that dialog's click and check listener. Its submit button then posts a what=1
 * message to chatHandler.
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
import com.belrario.agent.adapter.EsHouseAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.EsHouseJson;
import com.belrario.agent.entity.MatchInfo;
import com.belrario.agent.tool.MyWindow;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MatchEsHouseWindow extends PopupWindow implements OnItemClickListener, OnClickListener, OnCheckedChangeListener{
	private ListView listview;
	private View mMenuView;
	private ImageView btn_cancel;
	private Context context;
	/**
	 * Written on the worker thread and read on the main thread only after the handler's message
	 * arrives. It stays null until the first successful load.
	 */
	List<EsHouseJson> list;
	private EsHouseAdapter adapter;
	private ProgressDialog progressDialog;
	private MatchInfo matchInfo;
	private MatchingDialog dialog;
	/**
	 * Carries the tapped row from onItemClick to the submit click.
	 */
	private int selectedPosition;
	/**
	 * Supplied by the caller. It receives what=1 messages whose obj is built from the selected
	 * house.
	 */
	private Handler chatHandler;
	
	/**
	 * Runs on a background thread. It posts the seven match criteria as form fields and parses the
	 * JSON reply. Any exception, such as an unparsable reply or a missing success flag, falls
	 * through to the generic loading_error text.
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
			
			String result = HttpUtil.postToServer(context,JJsUrls.MATCHESFHOUSE, params);
			try {
				JSONObject json=JSON.parseObject(result);
				if(json.getBoolean("success")){
					
					JSONArray jsonArray = json.getJSONArray("datas");
					// The list is replaced only on success, so an error reply keeps whatever list
					// was there before.
					list = JSON.parseArray(jsonArray.toString(), EsHouseJson.class);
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
	 * A Handler built with no Looper binds to the thread that creates the window, so the window
	 * must be built on the main thread for these UI calls to be valid.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed on both success and error messages.
			if(progressDialog!=null)
				progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				adapter = new EsHouseAdapter(context, list);
				listview.setAdapter(adapter);
				// An empty or null result still installs an adapter, then alerts that no matching
				// houses were found.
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

	public MatchEsHouseWindow(Context context,MatchInfo matchInfo,Handler chatHandler) {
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
		// The thread starts before progressDialog is assigned. The handler runs on this same main
		// thread, so no reply is handled until the constructor has returned and the field is set.
		new Thread(runnable).start();
		progressDialog = MyWindow.showLoadWindow(context, progressDialog);
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.FILL_PARENT);

		// The height is the screen height from CommonUtil rather than FILL_PARENT.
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
		// A new dialog is made for each row tap, passing this window as both its click and its
		// check listener.
		dialog=new MatchingDialog(context, this, this, R.style.MyDialogStyle);
		dialog.show();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking or unchecking the dialog's checkbox only toasts the new state, "true" or
		// "false".
		Toast.makeText(context, isChecked+"",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		// close and submint are buttons in MatchingDialog, so these cases occur only after
		// onItemClick has set dialog.
		case R.id.close:
			dialog.dismiss();
			break;
		case R.id.submint:    
			dialog.dismiss();
			dismiss();
			Message message = new Message();
			// The selected house goes through EasemobApi.houseMsg, that result goes through
			// houseMsg again, and the outcome becomes the message payload.
			message.obj=EasemobApi.houseMsg(EasemobApi.houseMsg(list.get(selectedPosition)));
			message.what = 1;
			chatHandler.sendMessage(message);
			break;
		}
	}
	
	/**
	 * Wraps an error text as a what=2 message for the UI handler, so alerts from the worker thread
	 * are shown on the main thread.
	 */
	private void sendErroe(String errorMsg) {
		Message message=new Message();
		message.what=2;
		message.obj=errorMsg;
		handler.sendMessage(message);
	}
}
