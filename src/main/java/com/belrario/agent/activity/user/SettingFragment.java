/*
 * Builds the settings tab, which shows the saved work name and avatar. onClick routes each row to
 * help, profile, message settings, feedback, an update check or logout. The update check and
 * logout each show a progress dialog and finish in asynchronous callbacks that dismiss it. The
 * logout callbacks switch to the UI thread before they touch views.
 */
package com.belrario.agent.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.tool.ImageOptions;
import com.belrario.agent.tool.MyWindow;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingFragment extends Fragment implements OnClickListener {

	/**
	 * Package-private shared instance, created by getInstance on the first call and reused
	 * afterwards.
	 */
	static SettingFragment settingFragment;
	private TextView userName;
	private ImageView user_head;
	/**
	 * Progress dialog for the update check; it is passed to MyWindow.showLoadWindow and dismissed
	 * by the update listener.
	 */
	private ProgressDialog dialog;

	public static SettingFragment getInstance() {
		if (settingFragment == null) {
			settingFragment = new SettingFragment();
		}
		return settingFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, null);
		view.findViewById(R.id.user_info_layout).setOnClickListener(this);
		view.findViewById(R.id.feedback).setOnClickListener(this);
		view.findViewById(R.id.update).setOnClickListener(this);
		view.findViewById(R.id.msg_setting).setOnClickListener(this);
		view.findViewById(R.id.btn_logout).setOnClickListener(this);
		view.findViewById(R.id.help).setOnClickListener(this);
		userName = (TextView) view.findViewById(R.id.user_name);
		user_head = (ImageView) view.findViewById(R.id.user_head);
		userName.setText(PreferenceUserUtils.getInstance(getActivity()).getWorkName());
		String imageUlr = PreferenceUserUtils.getInstance(getActivity()).getHeadPic();
		String userHeadStr = "";
		if (imageUlr != null && !imageUlr.equals("")) {
			if (imageUlr.startsWith("http://")) {
				userHeadStr = imageUlr;
			} else {
				userHeadStr = "http://img.example" + imageUlr;
			}
		}
		// The image options are built with default_avatar and 4.
		ImageLoader.getInstance().displayImage(userHeadStr, user_head,
				ImageOptions.getInstance().options(R.drawable.default_avatar, 4));
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.help:
			Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.user_info_layout:
			Intent userInfoIntent = new Intent(getActivity(), UserInfoActivity.class);
			getActivity().startActivity(userInfoIntent);
			break;
		case R.id.msg_setting:
			Intent msgSettingIntent = new Intent(getActivity(), MsgSettingActivity.class);
			getActivity().startActivity(msgSettingIntent);
			break;
		case R.id.feedback:
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.startFeedbackActivity();
			break;
		case R.id.update:
			dialog = MyWindow.showLoadWindow(getActivity(), dialog);
			// Turns off the library's own update popup so the listener below decides what to show.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			// The listener is set statically on UmengUpdateAgent, so each tap replaces the
			// previous listener before update runs.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// The dialog is dismissed first so it closes for every status, including
					// values the switch does not list.
					dialog.dismiss();
					switch (updateStatus) {
					case 0: // has update
						// Status 0 hands the response back to the library, which shows its own
						// update dialog.
						UmengUpdateAgent.showUpdateDialog(getActivity(),
								updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(getActivity(), "没有更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi
						Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			});
			UmengUpdateAgent.update(getActivity());
			break;
		case R.id.btn_logout:
			// This dialog cannot be closed by touching outside it. The logout's result dismisses
			// it; on an error the user stays logged in and sees the message.
			final ProgressDialog pd = new ProgressDialog(getActivity());
			pd.setMessage("正在退出登陆..");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			JJSAgentAplication.getInstance().logout(new EMCallBack() {
				@Override
				public void onSuccess() {
					// The callback may arrive off the main thread, so the dialog and the
					// navigation are handled on the UI thread.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							((MainActivity) getActivity()).finish();
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, final String message) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
			break;
		default:
			break;
		}
	}

}
