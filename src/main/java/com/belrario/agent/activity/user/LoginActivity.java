/*
 * Checks a worker number and password against the broker server, then signs the same number in to
 * the chat service and opens MainActivity. The button shows a loading dialog and runs the request
 * on a new thread. That thread posts the outcome to handler, which runs on the main thread and
 * either shows an error or stores the worker number and starts the chat login. The dialog stays up
 * until the chat login succeeds or either step fails.
 */
package com.belrario.agent.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.Constants;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.tool.MyWindow;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录：工号和密码由经纪人服务器校验，成功后登录聊天服务并进入主界面
 */
public class LoginActivity extends BasicActivity {

	private EditText workerNo;
	private EditText password;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		workerNo = (EditText) findViewById(R.id.worker_no);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = MyWindow.showLoadWindow(LoginActivity.this, dialog);
				// Each tap starts a new thread, because the network call must not run on the main
				// thread.
				new Thread(runnable).start();
			}
		});
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The worker number is trimmed, but the password is sent as typed.
			String no = workerNo.getText().toString().trim();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("workerNo", no));
			params.add(new BasicNameValuePair("password", password.getText().toString()));
			String result = HttpUtil.postToServer(LoginActivity.this, JJsUrls.LOGIN_URL, params);
			Message message = new Message();
			if (JJsAgentApi.isLogin(LoginActivity.this, result)) {
				message.what = Constants.LOAD_SUCCESS;
				// On success the trimmed number travels to handler as the user name.
				message.obj = no;
			} else {
				// getErroreStr falls back to loading_error when no answer came
				message.what = Constants.LOAD_ERROR;
				message.obj = JJsAgentApi.getErroreStr(LoginActivity.this, result);
			}
			handler.sendMessage(message);
		}
	};

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.LOAD_ERROR) {
				dialog.dismiss();
				CommonUtil.alert(LoginActivity.this, msg.obj + "");
				return;
			}
			final String userName = (String) msg.obj;
			// Stored before the chat login, so the app-wide user name is set by the time
			// MainActivity opens.
			JJSAgentAplication.getInstance().setUserName(userName);
			// Every worker signs in to chat with their own number and the shared
			// Constants.EM_PASSWORD.
			EMChatManager.getInstance().login(userName, Constants.EM_PASSWORD, new EMCallBack() {
				@Override
				public void onSuccess() {
					// The chat SDK callback is moved onto the UI thread before it touches the
					// dialog or starts activities.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							startActivity(new Intent(LoginActivity.this, MainActivity.class));
							finish();
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, final String message) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							CommonUtil.alert(LoginActivity.this, message);
						}
					});
				}
			});
		}
	};
}
