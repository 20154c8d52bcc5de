/*
 * Lets the user pick a recent conversation to send a property listing to. onCreate reads the
 * optional houseMsg extra, sets the screen title and calls inintData, which loads the
 * conversations and handles taps. A tap on the user's own conversation is refused with an alert.
 * Any other tap opens ChatActivity with the listing and then closes this picker.
 */
package com.belrario.agent.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.adapter.MsgAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.entity.HouseMsg;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.widget.SwipeMenuListView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectChatActivity extends Activity {
	private HouseMsg houseMsg;
	private SwipeMenuListView listView;
	private TextView topTitle;
	private MsgAdapter adapter;
	public RelativeLayout errorItem;
	public TextView errorText;
	private List<Map<String, EMConversation>> maps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_msg);
		// When the extra is absent, houseMsg stays null and is still passed on when a chat is
		// chosen.
		if (getIntent().getSerializableExtra("houseMsg") != null) {
			houseMsg = (HouseMsg) getIntent().getSerializableExtra("houseMsg");
		}
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("发送房源");
		errorItem = (RelativeLayout) findViewById(R.id.errorItem);
		// The error text is looked up inside errorItem rather than in the whole layout.
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		listView = (SwipeMenuListView) findViewById(R.id.listview);
		inintData();
	}

	private void inintData() {
		maps = EasemobApi.getInstance().loadRecentChat(this);
		adapter = new MsgAdapter(this, 1, maps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, EMConversation> item = maps.get(position);
				Set<String> keys = item.keySet();
				Iterator<String> it = keys.iterator();
				// Same lookup as the other list screens: the first key of the row map selects the
				// conversation.
				String nickName = "";
				if (it.hasNext()) {
					nickName = it.next();
				}
				EMConversation emConversation = item.get(nickName);
				String username=emConversation.getUserName();
				// Compares against the logged-in user's name so a listing cannot be sent to
				// oneself; in that case the screen stays open.
				if(username.equals(JJSAgentAplication.getInstance().getUserName())){
					CommonUtil.alert(getApplicationContext(), "不能发送给自己");
				}else{
				Intent intent = new Intent(SelectChatActivity.this,ChatActivity.class);
				intent.putExtra("userId",username);
				// Concatenating with an empty string turns the value from EasemobApi.houseMsg into
				// text, which ChatActivity receives under the key houseMsg.
				intent.putExtra("houseMsg",EasemobApi.houseMsg(houseMsg)+"");
				startActivity(intent);
				// Finishing here means that going back from the chat skips this picker.
				SelectChatActivity.this.finish();
				}
			}
		});
	}
}
