/*
 * Shows the logged-in agent's profile, read from PreferenceUserUtils. onCreate fetches the
 * preferences object first, initView then binds the views and the back button, and initData fills
 * them. initData depends on both earlier steps having run.
 */
package com.belrario.agent.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.tool.ImageOptions;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoActivity extends BasicActivity {
	private TextView user_name;
	private TextView phoneNumber;
	private TextView workYear;
	private TextView workeArea;
	private TextView workDep;
	private PreferenceUserUtils preferenceUserUtils;
	private ImageView user_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		preferenceUserUtils = PreferenceUserUtils.getInstance(this);
		initView();
		initData();
	}

	private void initView() {
		user_head = (ImageView) findViewById(R.id.user_head);
		user_name = (TextView) findViewById(R.id.user_name);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		workYear = (TextView) findViewById(R.id.workYear);
		workeArea = (TextView) findViewById(R.id.workeArea);
		workDep = (TextView) findViewById(R.id.workDep);
		((TextView) findViewById(R.id.title)).setText("个人信息");
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initData() {
		user_name.setText(preferenceUserUtils.getWorkName());
		String imageUlr = preferenceUserUtils.getHeadPic();
		String userHeadStr = "";
		if (imageUlr != null && !imageUlr.equals("")) {
			if (imageUlr.startsWith("http://")) {
				userHeadStr = imageUlr;
			} else {
				userHeadStr = "http://img.example" + imageUlr;
			}
		}
		ImageLoader.getInstance().displayImage(userHeadStr, user_head,
				ImageOptions.getInstance().options(R.drawable.default_avatar, 4));
		// Concatenating with an empty string turns the phone value into text before it is set.
		phoneNumber.setText(preferenceUserUtils.getShowPhone()+"");
		// Appends the year unit to the number, so 5 is shown as 5年.
		workYear.setText(preferenceUserUtils.getWorkYear()+"年");
		// Area and place are joined with a hyphen; for example, A and B show as A-B.
		workeArea.setText(preferenceUserUtils.getAreaName()+"-"+preferenceUserUtils.getPlaceName());
		workDep.setText(preferenceUserUtils.getDeptName());
	}
}
