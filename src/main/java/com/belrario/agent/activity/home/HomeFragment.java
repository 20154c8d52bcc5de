/*
 * Home tab for the agent app: one shared fragment instance shows the user's avatar, a performance
 * figure read from stored preferences, and tiles that open the house, customer, statistics,
 * intention, help and profile screens. The avatar URL is built from the stored head-picture path
 * and loaded twice through the image loader: once with a listener that crops the bitmap and rounds
 * its corners, and once with a placeholder option set. A demand count decides whether the remind
 * badge shows. setShowRemind reveals a reminder banner, and a self-reposting one-second tick hides
 * it again.
 */
package com.belrario.agent.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.activity.user.HelpActivity;
import com.belrario.agent.activity.user.UserInfoActivity;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.tool.ImageOptions;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Shared instance handed out by getInstance; being static, it outlives any one activity that
	 * hosts it.
	 */
	public static HomeFragment homeFragment;

	private TextView remind;
	private ImageView userHead;
	/**
	 * Last count passed to setDemandCount. It starts at -1 so the badge stays hidden until a
	 * positive count arrives, and it is reapplied whenever the view is rebuilt.
	 */
	private int demandTips = -1;
	private RelativeLayout remind_layout;
	/**
	 * Seconds elapsed since the reminder banner was shown; runnableTime advances it and resets it
	 * to 0 when it hides the banner.
	 */
	private int recLen = 0;
	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * fragment; both timer posts go through it.
	 */
	Handler handler = new Handler();

	/**
	 * Creates the instance lazily on the first call and returns the same one on every later call.
	 */
	public static HomeFragment getInstance() {
		if (homeFragment == null)
			homeFragment = new HomeFragment();
		return homeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied to the
		// root.
		View view = inflater.inflate(R.layout.fragment_home, null);

		userHead = (ImageView) view.findViewById(R.id.userHead);

		view.findViewById(R.id.my_house).setOnClickListener(this);
		view.findViewById(R.id.my_customers).setOnClickListener(this);
		view.findViewById(R.id.my_info).setOnClickListener(this);
		view.findViewById(R.id.shadow_layout).setOnClickListener(this);
		view.findViewById(R.id.shadow_layout1).setOnClickListener(this);
		view.findViewById(R.id.shadow_layout2).setOnClickListener(this);
		userHead.setOnClickListener(this);
		remind = (TextView) view.findViewById(R.id.remind);
		remind_layout = (RelativeLayout) view.findViewById(R.id.remind_layout);
		
		String imageUlr = PreferenceUserUtils.getInstance(getActivity())
				.getHeadPic();
		String userHeadStr = "";
		if (imageUlr != null && !imageUlr.equals(""))
			if (imageUlr.startsWith("http://"))
				userHeadStr = imageUlr;
			else
				userHeadStr = "http://img.broker-photos.example" + imageUlr;
		// First load: on success the bitmap is cropped and then given corners of 100 dp, converted
		// to pixels for this screen, before it is set on the avatar view.
		ImageLoader.getInstance().displayImage(userHeadStr, userHead,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							imageView.setImageBitmap(CommonUtil.toRoundCorner(
									CommonUtil.imageCrop(loadedImage),
									CommonUtil.dip2px(getActivity(), 100.0F)));
						}

					}

				});
		// Second load of the same URL into the same view, with an option set whose placeholder is
		// the default head drawable.
		ImageLoader.getInstance().displayImage(
				userHeadStr,
				userHead,
				ImageOptions.getInstance().options(
						R.drawable.home_user_head, 100));

		// Reapplies the stored count, so a count received before the view was recreated still
		// drives the badge.
		setDemandCount(demandTips);
		view.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				startActivity(intent);
			}
		});
		TextView performance = (TextView) view.findViewById(R.id.performance);
		// Read once when the view is created, so later changes to the stored performance appear
		// only after the view is rebuilt.
		performance.setText(PreferenceUserUtils.getInstance(getActivity())
				.getPerformance());
		return view;
	}


	/**
	 * Stores the count and shows the badge only for counts above zero. Zero and the initial -1
	 * hide it with GONE. It uses remind, which is bound only in onCreateView, so the view must
	 * exist first.
	 */
	public void setDemandCount(int demandTips) {
		this.demandTips = demandTips;
		if (demandTips > 0) {
			remind.setVisibility(View.VISIBLE);
		} else {
			remind.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		// Routes each registered view id to its screen. The three shadow tiles all open
		// IntentionsActivity, and any unlisted id does nothing.
		switch (v.getId()) {
		case R.id.userHead:
			Intent intent = new Intent(getActivity(),
					UserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.my_house:
			intent = new Intent(getActivity(), HouseActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.my_customers:
			intent = new Intent(getActivity(), CustomersLitsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.my_info:
			intent = new Intent(getActivity(), StatisticsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.shadow_layout:
			intent = new Intent(getActivity(), IntentionsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.shadow_layout1:
			intent = new Intent(getActivity(), IntentionsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.shadow_layout2:
			intent = new Intent(getActivity(), IntentionsActivity.class);
			getActivity().startActivity(intent);
			break;

		}
	}

	/**
	 * Shows the banner only when the stored count is positive and the banner is currently
	 * INVISIBLE. Because the banner is VISIBLE while a timer chain runs, this check also keeps a
	 * second chain from starting.
	 */
	public void setShowRemind(int demandCount) {
		if(demandTips > 0 && remind_layout != null && remind_layout.getVisibility() == View.INVISIBLE){
			remind_layout.setVisibility(View.VISIBLE);
			// First tick comes after one second; runnableTime reposts itself from there.
			handler.postDelayed(runnableTime, 1000);
		}
	}

	// Hides the remind layout again after about ten seconds
	Runnable runnableTime = new Runnable() {
		
		@Override
		public void run() {
			// Trace: the ticks at 1 s through 9 s each repost, and the tenth tick resets recLen to
			// 0 and hides the banner.
			recLen++;
			if (recLen < 10) {
				handler.postDelayed(this, 1000);
			} else {
				recLen = 0;
				if (remind_layout != null)
					remind_layout.setVisibility(View.INVISIBLE);
			}
		}
	}; 

	/**
	 * Sends the worker id from preferences and the application's user name, as workerId and
	 * workerNo, to the home-count endpoint.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("workerId",PreferenceUserUtils.getInstance(getActivity()).getWorkId()));
			params.add(new BasicNameValuePair("workerNo",JJSAgentAplication.getInstance().getUserName()));
			HttpUtil.postToServer(getActivity(),JJsUrls.HOME_COUNT_URL, params);
		}
	};
}
