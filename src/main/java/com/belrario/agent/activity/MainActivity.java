/*
 * Hosts three tab fragments in one container and keeps the message badge, the home demand count
 * and new-message alerts in step with incoming chat messages. All three fragments are added once
 * and switched by hiding and showing, so each keeps its instance and state. The activity listens
 * for messages from onCreate until onDestroy; each arrival updates the counts, refreshes the
 * message list if it is showing, and plays a sound or vibrates according to the saved settings.
 */
package com.belrario.agent.activity;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessageListener;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.home.HomeFragment;
import com.belrario.agent.activity.msg.MsgFragment;
import com.belrario.agent.activity.user.SettingFragment;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.Constants;

/**
 * 主界面：首页、消息、设置三个标签
 */
public class MainActivity extends FragmentActivity implements EMMessageListener {

	private Fragment[] fragments;
	private TextView unreadLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		unreadLabel = (TextView) findViewById(R.id.unread_label);
		fragments = new Fragment[] { HomeFragment.getInstance(), MsgFragment.getInstance(),
				SettingFragment.getInstance() };
		// Fragment 0 starts visible; the other two are added hidden so that switching tabs never
		// has to add them again.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0])
				.add(R.id.fragment_container, fragments[1]).add(R.id.fragment_container, fragments[2])
				.hide(fragments[1]).hide(fragments[2]).commit();
		((RadioGroup) findViewById(R.id.tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to a fragment index: tab_msg gives 1, tab_setting gives
				// 2, and any other id gives 0.
				int index = checkedId == R.id.tab_msg ? 1 : checkedId == R.id.tab_setting ? 2 : 0;
				getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1])
						.hide(fragments[2]).show(fragments[index]).commit();
				// 消息列表只在可见时随新消息刷新，切换过来时刷新一次
				if (index == 1) {
					MsgFragment.getInstance().refresh();
				}
			}
		});
		EMChatManager.getInstance().addMessageListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 需求列表会清零未读数，回到这里时重新设置
		HomeFragment.getInstance().setDemandCount(demandCount());
		updateUnreadLabel();
	}

	@Override
	protected void onDestroy() {
		EMChatManager.getInstance().removeMessageListener(this);
		super.onDestroy();
	}

	/**
	 * Unread count of the conversation with the demand account, which the home fragment shows.
	 */
	private int demandCount() {
		EasemobApi api = EasemobApi.getInstance();
		return api.getUserUnreadMsgCount(api.conversation(Constants.DEMAND_USER));
	}

	/**
	 * 在消息标签上显示未读消息总数，为0时隐藏
	 */
	public void updateUnreadLabel() {
		int count = EasemobApi.getInstance().getUnreadMsgCountTotal();
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the label's space, so the tab layout does not
			// shift.
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onMessageReceived(EMMessage message) {
		// Only messages from the demand account change the home count and reminder.
		if (Constants.DEMAND_USER.equals(message.getFrom())) {
			int count = demandCount();
			HomeFragment.getInstance().setDemandCount(count);
			HomeFragment.getInstance().setShowRemind(count);
		}
		updateUnreadLabel();
		if (MsgFragment.getInstance().isVisible()) {
			MsgFragment.getInstance().refresh();
		}
		JJSAgentHXSDKModel model = JJSAgentAplication.getInstance().getModel();
		if (model.getSettingMsgSound()) {
			Ringtone ringtone = RingtoneManager.getRingtone(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
		// Pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; repeat index -1 plays
		// it once.
		if (model.getSettingMsgVibrate()) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 0, 180, 80, 120 }, -1);
		}
	}
}
