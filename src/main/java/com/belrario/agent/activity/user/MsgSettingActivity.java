/*
 * Two switches edit the saved sound and vibration settings for new messages. Each change is
 * written at once, and MainActivity reads both settings on every incoming message.
 */
package com.belrario.agent.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.activity.JJSAgentHXSDKModel;

/**
 * 新消息提醒设置：声音和振动
 */
public class MsgSettingActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_setting);
		final JJSAgentHXSDKModel model = JJSAgentAplication.getInstance().getModel();
		CompoundButton sound = (CompoundButton) findViewById(R.id.switch_sound);
		// The initial state is set before the listener is attached, so loading it does not write
		// the value back.
		sound.setChecked(model.getSettingMsgSound());
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				model.setSettingMsgSound(isChecked);
			}
		});
		CompoundButton vibrate = (CompoundButton) findViewById(R.id.switch_vibrate);
		// The starting value comes from the model, which treats both settings as on until they are
		// changed.
		vibrate.setChecked(model.getSettingMsgVibrate());
		vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				model.setSettingMsgVibrate(isChecked);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
