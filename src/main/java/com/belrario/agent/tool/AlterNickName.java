/*
 * Shows a popup where the user edits a contact's nickname and sends it to the server. The done
 * button strips all spaces from the input and rejects a blank value. If the text equals the
 * current nickname, it reports success at once; otherwise it shows a progress dialog and runs the
 * update request on a new thread. That thread saves the name locally on success and signals the
 * popup's Handler, which dismisses the dialog and then either forwards the name to chatHandler and
 * closes the popup, or shows a failure alert. nickNameEdit is written on the UI thread before the
 * worker starts and read by both later.
 */
package com.belrario.agent.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 修改联系人昵称弹窗
 */
public class AlterNickName extends PopupWindow {

	private Context mContext;
	/**
	 * Gap in pixels subtracted from the screen width when show computes the x position.
	 */
	protected final int LIST_PADDING = 10;

	private int mScreenWidth;
	private int mScreenHeight;
	private String cuHxId;		//用户环信id
	private ProgressDialog dialog;	//提交时显示
	private Handler chatHandler;	//消息展示Handler
	private EditText nickname;	
	private String nickNameEdit;	//获取输入框的数值

	private Rect mRect = new Rect();
	/**
	 * show fills mLocation with the anchor's screen coordinates and rebuilds mRect from them on
	 * each call.
	 */
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;

	/**
	 * 
	 * @param context
	 * @param nickNameStr
	 * @param cuHxId
	 * @param chatHandler
	 */
	public AlterNickName(Context context, String nickNameStr, String cuHxId, Handler chatHandler) {
		this.mContext = context;
		this.chatHandler = chatHandler;
		this.cuHxId = cuHxId;

		// The popup spans the full width and the screen height from CommonUtil, so it covers the
		// window.
		int hight = CommonUtil.getScreenHight(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(hight);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.e_transparent));

		// 点back键和其他的地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		setBackgroundDrawable(dw);

		int[] sreeenArray = CommonUtil.getDisplayMetrics(context);
		mScreenWidth = sreeenArray[0];
		mScreenHeight = sreeenArray[1];

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.alter_nickname, null);

		setContentView(view);

		initUI(context, nickNameStr);

	}
	
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that constructs the
	 * popup; results from the worker thread are handled there, where touching dialogs and the
	 * popup is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}

			// what 0 means success and 1 means failure; any other code only dismisses the dialog.
			switch (msg.what) {
			case 0:
				//返回到界面将昵称改变
				Message message = new Message();
				// chatHandler gets what 0 with the new name as obj, whether the server was called
				// or the name was unchanged.
				message.what = 0; message.obj = nickNameEdit;
				chatHandler.sendMessage(message);
				
				AlterNickName.this.dismiss();
				
				CommonUtil.alert(mContext, "修改成功");
				break;

			case 1:
				CommonUtil.alert(mContext, "修改失败，请重试");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 网络请求更新联系人昵称
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs on the thread started by the done listener and reports back only through
			// handler, never by touching views.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request carries the logged-in user name as workerNo, the contact's chat id and
			// the space-stripped new name.
			params.add(new BasicNameValuePair("workerNo", JJSAgentAplication
					.getInstance().getUserName()));
			params.add(new BasicNameValuePair("cuHxId", cuHxId));
			params.add(new BasicNameValuePair("name", nickNameEdit));
			String response = HttpUtil.postToServer(mContext,
					JJsUrls.UPDATECUSTOMERNAME, params);

			if (JJsAgentApi.isRequetSusses(response)) {
				// 本地保存修改后的昵称
				Customers customers = new Customers();
				// The local copy is written only after the server accepts the change.
				customers.setCuHxId(cuHxId);
				customers.setName(nickNameEdit);
				
				JJsAgentApi.saveCustomers(mContext, customers);

				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}

		}
	};
	
	private void initUI(Context context, final String nickNameStr){
		
		View goBackBtn = getContentView().findViewById(R.id.back);
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlterNickName.this.dismiss();
			}
		});
		
		TextView right_btn = (TextView) getContentView().findViewById(R.id.right_btn);
		right_btn.setText("完成");
		
		TextView title = (TextView) getContentView().findViewById(R.id.title);
		title.setText(nickNameStr);
		
		nickname = (EditText) getContentView().findViewById(R.id.nickname);
		nickname.setHint(nickNameStr);
		
		right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Appending an empty string turns the Editable into a String; replace then strips
				// every space, including inner ones, so "a b" becomes "ab".
				nickNameEdit = nickname.getText() +"";
				nickNameEdit = nickNameEdit.replace(" ", "");
				
				if(StringUtil.nullOrBlank(nickNameEdit)){
					CommonUtil.alert(mContext, "昵称不能为空");
				}else{
					// An unchanged name skips the network call and goes straight to the success
					// path, without a progress dialog.
					if (nickNameEdit.equals(nickNameStr)) {
						handler.sendEmptyMessage(0);
					}else {
						// Keeps the returned dialog so handler can dismiss it, and so MyWindow
						// reuses it on later submits.
						dialog = MyWindow.showSubmitWindow(mContext, dialog);
						
						new Thread(runnable).start();
					}
				}
				
			}
		});
	}

	public void show(View view) {
		view.getLocationOnScreen(mLocation);
		// The rect's top and bottom are both the anchor's top y, so mRect.bottom puts the popup's
		// top edge at the anchor's top.
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1]);

		// x is the screen width minus LIST_PADDING and minus the width set on this popup in the
		// constructor.
		this.showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING
				- this.getWidth(), mRect.bottom);
		
		// Focus is requested only after showAtLocation, once the popup's content is on screen.
		nickname.requestFocus();
	}
}
