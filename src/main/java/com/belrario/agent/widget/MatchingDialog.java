/*
 * Shows a title-less confirmation dialog with a checkbox and submit and close buttons. It attaches
 * the owner's check listener to the checkbox and one shared click listener to both buttons, so the
 * owner tells the buttons apart by view id.
 */
package com.belrario.agent.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garraro.android.broker.activity.R;

public class MatchingDialog extends Dialog {

	private Context context;
	private View.OnClickListener clickListener;
	private CompoundButton.OnCheckedChangeListener changeListener;

	public MatchingDialog(Context context, View.OnClickListener clickListener,CompoundButton.OnCheckedChangeListener changeListener, int theme) {
		super(context, theme);
		this.context = context;
		this.clickListener=clickListener;
		this.changeListener=changeListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.matching_dialog);
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkBox);
		checkBox.setOnCheckedChangeListener(changeListener);

		Button submint = (Button) findViewById(R.id.submint);
		submint.setOnClickListener(clickListener);
		Button close=(Button) findViewById(R.id.close);
		close.setOnClickListener(clickListener);
	}

}
