/*
 * Shows one customer intention passed in the intent, together with the customer's name: its type,
 * room count, area and price range. For buy and rent intentions a match button asks the API for
 * match info and opens a house-matching popup at the bottom of the screen. The popup receives the
 * activity's handler, and message 1 on that handler opens a chat with the customer, carrying
 * msg.obj as the house message.
 */
package com.belrario.agent.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.msg.ChatActivity;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.Constants;
import com.belrario.agent.entity.CustomerIntention;
import com.belrario.agent.entity.MatchInfo;
import com.belrario.agent.tool.AgentTransition;
import com.belrario.agent.utils.StringUtil;
import com.belrario.agent.widget.MatchEsHouseWindow;
import com.belrario.agent.widget.MatchZHouseWindow;

import java.io.Serializable;

public class IntentionDetailActivity extends BasicActivity {

	private TextView price;
	private TextView demand_type;
	private TextView demand_type1;
	private TextView houseType;
	private TextView district;
	private TextView userName;
	/**
	 * Taken from the "customerIntention" extra and left null if the extra is absent. initView and
	 * initDate both dereference it, so callers must supply it.
	 */
	private CustomerIntention customerIntention;
	private String name;
	private Button match;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intention_detail);
		Serializable serializable = getIntent().getSerializableExtra(
				"customerIntention");
		if (serializable != null)
			customerIntention = (CustomerIntention) serializable;
		// Name shown in userName; it is null when the extra is missing.
		name = getIntent().getStringExtra("name");
		initView();
		initDate();
	}

	private void initView() {
		match = (Button) findViewById(R.id.match);
		userName = (TextView) findViewById(R.id.userName);
		demand_type1 = (TextView) findViewById(R.id.demand_type1);
		price = (TextView) findViewById(R.id. price);
		houseType = (TextView) findViewById(R.id.houseType);
		district = (TextView) findViewById(R.id.district);
		demand_type = (TextView) findViewById(R.id.demand_type);
		
		// Only buy (1) and rent (2) intentions can be matched, so the others get no match button.
		if (customerIntention.getType() != Constants.BUY_HOUSE_TYPE && customerIntention.getType() != Constants.RENT_HOUSE_TYPE) {
			match.setVisibility(View.GONE);
		}
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		match.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Match info is requested with 0 as the last argument. Its house type picks the
				// popup: buy opens the second-hand one, rent opens the rental one, and any other
				// type shows nothing.
				MatchInfo matchInfo = JJsAgentApi.matchInfo(IntentionDetailActivity.this, customerIntention,0);
				if (matchInfo.getHouseType() == Constants.BUY_HOUSE_TYPE) {
					MatchEsHouseWindow esHouseWindow = new MatchEsHouseWindow(IntentionDetailActivity.this, matchInfo, handler);
					// Anchored to the main view, at the bottom and centred horizontally.
					esHouseWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else if(matchInfo.getHouseType() == Constants.RENT_HOUSE_TYPE){
					MatchZHouseWindow zHouseWindow = new MatchZHouseWindow(IntentionDetailActivity.this, matchInfo, handler);
					zHouseWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}

	private void initDate() {
		userName.setText(name);
		demand_type1.setText(customerIntention.getTypeStr());
		// The type label appears twice; this second copy also gets a background chosen by
		// intention type.
		demand_type.setText(customerIntention.getTypeStr());
		demand_type.setBackgroundResource(AgentTransition.getIntentionTypeBg(customerIntention.getType()));
		// Room count, followed by the room suffix.
		houseType.setText(customerIntention.getRoom()+"室");
		// Area name and place name are combined by StringUtil.
		district.setText(StringUtil.getPlaceName(customerIntention.getAreaName(), customerIntention.getPlaceName()));
		// The price range is formatted from the start and end values according to the intention
		// type, then wrapped in a label with brackets.
		String priceStr = StringUtil.getPrice(customerIntention.getType(), customerIntention.getPriceStart(), customerIntention.getPriceEnd());
		price.setText("价格:【" + priceStr + "】");
	}
	
	/**
	 * Created on the main thread, so the chat screen starts from there; only message 1 is handled.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(IntentionDetailActivity.this, ChatActivity.class);
				// The chat target is the customer's username; msg.obj must be non-null, since
				// toString is called on it.
				intent.putExtra("userId", customerIntention.getUsername());
				intent.putExtra("houseMsg", msg.obj.toString());
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

}
