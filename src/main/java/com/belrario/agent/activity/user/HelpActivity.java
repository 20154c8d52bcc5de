/*
 * Shows the static help layout; the back control only finishes the activity, which returns to the
 * screen that opened it.
 */
package com.belrario.agent.activity.user;

import android.os.Bundle;
import android.view.View;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;

/**
 * 帮助
 */
public class HelpActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
