/*
 * Shows and sends the chat with one customer. Messages come from the conversation the chat SDK
 * keeps for userId, and the adapter reloads the whole list after each send, each send callback and
 * each incoming message from that customer. Plain texts, house cards (a text body holding house
 * JSON plus an isHouse flag) and demand messages get different rows. Tapping a card opens the
 * house detail page and long-pressing forwards it. A demand row's match button opens a window
 * whose choice comes back through the handler as a house to send. The first message sent after
 * taking an order also reports a first response to the server.
 */
package com.belrario.agent.activity.msg;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessageListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.activity.home.EsHouseDetailActivity;
import com.belrario.agent.activity.home.HouseActivity;
import com.belrario.agent.activity.home.YsHouseDetailActivity;
import com.belrario.agent.activity.home.ZHouseDetailActivity;
import com.belrario.agent.adapter.ViewHolder;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.ChatConstants;
import com.belrario.agent.common.Constants;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.db.IntentionsDao;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.entity.HouseMsg;
import com.belrario.agent.entity.Intentions;
import com.belrario.agent.entity.MatchInfo;
import com.belrario.agent.tool.AgentTransition;
import com.belrario.agent.tool.AlterNickName;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.StringUtil;
import com.belrario.agent.widget.MatchEsHouseWindow;
import com.belrario.agent.widget.MatchZHouseWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 与一个客户的聊天界面。extras: "userId" (必有), "requireId" (抢到的求购), "houseMsg" (要发送的房源JSON)。
 */
public class ChatActivity extends BasicActivity {

	/** 房源卡片与求购两种行, 编号接在文本消息之后 */
	private static final int MESSAGE_TYPE_HOUSE = 2;
	private static final int MESSAGE_TYPE_DEMAND = 3;

	/**
	 * Request codes for onActivityResult: 1 returns a chosen house as JSON under "house", and 2
	 * returns a contact under "username" for forwarding.
	 */
	private static final int REQUEST_CODE_HOUSE = 1;
	private static final int REQUEST_CODE_FORWARD = 2;

	private String userId;
	private String requireId;	//抢单后的求购ID, 首条消息后清空
	private String currentName;
	private String forwardText;	//待转发的文本
	private TextView title;
	private EditText content;
	private ListView listView;
	private ChatAdapter adapter;
	private EMConversation conversation;

	/**
	 * 匹配窗口与修改昵称的回调: what 1 发送房源(obj 房源JSON), what 0 显示新昵称(obj 昵称)
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// String concatenation turns a null obj into the text "null" instead of failing.
				currentName = msg.obj + "";
				title.setText(currentName);
				break;
			case 1:
				sendHouse(msg.obj + "");
				break;
			}
		}
	};

	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(EMMessage message) {
			// Only messages from this chat's customer matter; their arrival also clears the unread
			// count, because the user is already looking at them.
			if (userId.equals(message.getFrom())) {
				conversation.resetUnsetMsgCount();
				adapter.refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		requireId = getIntent().getStringExtra("requireId");

		// The saved nickname wins when it is not blank; otherwise the title is built from userId
		// through StringUtil.getName.
		Customers customers = new CustomersDao(this).getCustomer(userId);
		if (customers != null && !StringUtil.nullOrBlank(customers.getName())) {
			currentName = customers.getName();
		} else {
			currentName = StringUtil.getName(userId, "");
		}
		title = (TextView) findViewById(R.id.chat_title);
		title.setText(currentName);
		content = (EditText) findViewById(R.id.content);
		listView = (ListView) findViewById(R.id.listview);

		conversation = EasemobApi.getInstance().conversation(userId);
		// Opening the chat marks its messages read, which lowers the unread totals MainActivity
		// shows.
		conversation.resetUnsetMsgCount();
		// Created after conversation is set, because the adapter fills its message list from it at
		// construction.
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);
		initListener();

		// 只在首次创建时发送; SelectChatActivity 无房源时传 "null", 解析为空则不发送
		String houseMsg = getIntent().getStringExtra("houseMsg");
		if (savedInstanceState == null && JSON.parseObject(houseMsg, HouseMsg.class) != null) {
			sendHouse(houseMsg);
		}
	}

	private void initListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.name_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AlterNickName reports the new name back through handler with what 0.
				new AlterNickName(ChatActivity.this, currentName, userId, handler).show(v);
			}
		});
		findViewById(R.id.house_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatActivity.this, HouseActivity.class);
				// The "chat" flag is passed to HouseActivity; a result under REQUEST_CODE_HOUSE is
				// then sent as a house card.
				intent.putExtra("chat", true);
				startActivityForResult(intent, REQUEST_CODE_HOUSE);
			}
		});
		findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = content.getText().toString();
				// Blank input sends nothing and leaves the field as it is.
				if (!StringUtil.nullOrBlank(text)) {
					sendText(text, userId);
					content.setText("");
				}
			}
		});
		// 点击房源卡片打开房源详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getItemViewType(position) != MESSAGE_TYPE_HOUSE) {
					return;
				}
				HouseMsg house = houseMsg(adapter.getItem(position));
				// New houses open YsHouseDetailActivity, used houses open EsHouseDetailActivity,
				// and every other type opens ZHouseDetailActivity.
				Class<?> cls = house.getType() == Constants.NEW_HOUSE ? YsHouseDetailActivity.class
						: house.getType() == Constants.USED_HOUSE ? EsHouseDetailActivity.class : ZHouseDetailActivity.class;
				startActivity(new Intent(ChatActivity.this, cls).putExtra("houseId", house.getId()));
			}
		});
		// 长按转发: 房源卡片选择会话发送, 文本选择联系人发送
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = adapter.getItem(position);
				int type = adapter.getItemViewType(position);
				if (type == MESSAGE_TYPE_HOUSE) {
					Intent intent = new Intent(ChatActivity.this, SelectChatActivity.class);
					intent.putExtra("houseMsg", houseMsg(message));
					startActivity(intent);
					return true;
				} else if (type != MESSAGE_TYPE_DEMAND && message.getType() == EMMessage.Type.TXT) {
					// Kept in a field because the chosen contact only arrives later, in
					// onActivityResult.
					forwardText = ((TextMessageBody) message.getBody()).getMessage();
					startActivityForResult(new Intent(ChatActivity.this, PickContactNoCheckboxActivity.class),
							REQUEST_CODE_FORWARD);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().addMessageListener(messageListener);
		adapter.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().removeMessageListener(messageListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns without sending; data is read only on RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_HOUSE) {
			sendHouse(data.getStringExtra("house"));
		} else if (requestCode == REQUEST_CODE_FORWARD) {
			sendText(forwardText, data.getStringExtra("username"));
			Toast.makeText(this, R.string.chat_forwarded, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * to differs from userId when forwarding, so the text goes to another contact.
	 */
	private void sendText(String text, String to) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(to);
		sendMessage(message);
	}

	/** 房源消息: 文本为房源JSON, 带 isHouse 属性 */
	private void sendHouse(String houseJson) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(houseJson));
		message.setReceipt(userId);
		// This flag, together with a body that parses as HouseMsg, is what makes a row render as a
		// house card.
		message.setAttribute(ChatConstants.ISHOUSE, true);
		sendMessage(message);
	}

	private void sendMessage(EMMessage message) {
		// Attributes are added before sendMessage so that they travel with the message.
		EasemobApi.getInstance().addAttribute(message, this);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Both outcomes refresh, so the row shows the final send state.
				refreshOnUi();
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUi();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The immediate refresh shows the new message while it is still being sent.
		adapter.refresh();
		// 抢单后发给该客户的第一条消息即为对求购的首次响应
		if (requireId != null && userId.equals(message.getTo())) {
			// Forwarded texts to other contacts fail the getTo check, so only messages to this
			// customer count as the first response.
			firstResponse(requireId);
			// Cleared so that the report is attempted at most once per screen.
			requireId = null;
		}
	}

	private void refreshOnUi() {
		// The send callback may arrive off the UI thread, and the adapter must be changed on the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.refresh();
			}
		});
	}

	/**
	 * 本地尚未首次响应时, 向服务器提交首次响应, 成功后本地记为已响应
	 */
	private void firstResponse(final String id) {
		// A nonzero local first-response value means the response was already reported, so no
		// request is made.
		if (AgentTransition.intentions(this, id).getFirstResponse() != 0) {
			return;
		}
		// The HTTP post runs on a worker thread to keep it off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("workerNo", JJSAgentAplication.getInstance().getUserName()));
				params.add(new BasicNameValuePair("requireId", id));
				String result = HttpUtil.postToServer(ChatActivity.this, JJsUrls.USER_FIRSTRESPONSE_URL, params);
				// On failure nothing is stored locally, so the local check at the top still lets a
				// later call try again.
				if (JJsAgentApi.isRequetSusses(result)) {
					IntentionsDao intentionsDao = new IntentionsDao(ChatActivity.this);
					// With no local row yet, a row is inserted that marks the order as taken for
					// this customer and already responded; otherwise only the first-response
					// column is set to 1.
					if (intentionsDao.intentions(id) == null) {
						Intentions intentions = new Intentions();
						intentions.setId(id);
						intentions.setUsername(userId);
						intentions.setStatus(Constants.ROBCUSTOMER_SUCCESS);
						intentions.setFirstResponse(1);
						intentionsDao.saveIntentions(intentions);
					} else {
						ContentValues values = new ContentValues();
						values.put(IntentionsDao.COLUMN_NAME_FIRST_RESPONSE, 1);
						intentionsDao.updateIntentions(id, values);
					}
				}
			}
		}).start();
	}

	/**
	 * Parses the text body as HouseMsg. Callers reach it only for house rows, where
	 * getItemViewType has already confirmed that the parse works.
	 */
	private static HouseMsg houseMsg(EMMessage message) {
		return JSON.parseObject(((TextMessageBody) message.getBody()).getMessage(), HouseMsg.class);
	}

	/**
	 * 会话消息列表: 收到/发出的文本, 房源卡片, 求购
	 */
	private class ChatAdapter extends BaseAdapter {
		/**
		 * Snapshot of the conversation's messages; refresh replaces it and tells the list to
		 * redraw.
		 */
		private List<EMMessage> messages = conversation.getAllMessages();

		void refresh() {
			messages = conversation.getAllMessages();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids do not stay stable across refreshes.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// ListView needs every value from getItemViewType to lie between 0 and 3; house (2)
			// and demand (3) fit, and the two text types from ChatConstants must fit as well.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			EMMessage message = getItem(position);
			if (message.getType() == EMMessage.Type.TXT) {
				try {
					// getBooleanAttribute throws when the flag is missing, and parsing throws on
					// bad JSON; both land in the catch below and fall through to the other checks.
					if (message.getBooleanAttribute(ChatConstants.ISHOUSE) && houseMsg(message) != null) {
						return MESSAGE_TYPE_HOUSE;
					}
				} catch (Exception e) {
					// 不是房源, 或正文不是房源JSON
				}
				// 带有"server"属性的收到消息视为求购, 系统消息除外
				if (message.direct == EMMessage.Direct.RECEIVE && !Constants.JJS_ADMIN.equals(message.getFrom())) {
					// Only the presence of an int "server" attribute matters, and its value is
					// ignored. Example: a received text from JJS_ADMIN that carries "server" still
					// renders as a plain received text.
					try {
						message.getIntAttribute("server");
						return MESSAGE_TYPE_DEMAND;
					} catch (EaseMobException e) {
						// 不是求购
					}
				}
			}
			// Anything else, including non-text messages, becomes a plain row chosen by direction.
			return message.direct == EMMessage.Direct.RECEIVE ? ChatConstants.MESSAGE_TYPE_RECV_TXT
					: ChatConstants.MESSAGE_TYPE_SENT_TXT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EMMessage message = getItem(position);
			int type = getItemViewType(position);
			// A recycled convertView always has the same view type, so its layout already matches.
			if (convertView == null) {
				int layout = type == MESSAGE_TYPE_HOUSE ? R.layout.item_chat_house
						: type == MESSAGE_TYPE_DEMAND ? R.layout.item_chat_demand
						: type == ChatConstants.MESSAGE_TYPE_RECV_TXT ? R.layout.item_chat_received
						: R.layout.item_chat_sent;
				convertView = LayoutInflater.from(ChatActivity.this).inflate(layout, parent, false);
			}
			if (type == MESSAGE_TYPE_HOUSE) {
				HouseMsg house = houseMsg(message);
				((TextView) ViewHolder.get(convertView, R.id.house_title)).setText(house.getTitle());
				((TextView) ViewHolder.get(convertView, R.id.house_area)).setText(house.getArea());
				((TextView) ViewHolder.get(convertView, R.id.house_price)).setText(house.getPrice());
			} else if (type == MESSAGE_TYPE_DEMAND) {
				TextView summary = ViewHolder.get(convertView, R.id.demand_summary);
				try {
					// Example: the body {"typeStr":"买","room":"2"} shows 我要买一套房源【2居室以上】, while a
					// body that is not JSON is shown as raw text.
					JSONObject object = JSON.parseObject(((TextMessageBody) message.getBody()).getMessage());
					summary.setText("我要" + object.getString("typeStr") + "一套房源【" + object.getString("room") + "居室以上】");
				} catch (Exception e) {
					e.printStackTrace();
					summary.setText(((TextMessageBody) message.getBody()).getMessage());
				}
				ViewHolder.get(convertView, R.id.match).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen house comes back later through handler with what 1 and is
						// sent as a card; house types other than buy and rent open no window.
						MatchInfo matchInfo = JJsAgentApi.matchInfo(ChatActivity.this, message, 0);
						View root = findViewById(R.id.main);
						if (matchInfo.getHouseType() == Constants.BUY_HOUSE_TYPE) {
							new MatchEsHouseWindow(ChatActivity.this, matchInfo, handler)
									.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else if (matchInfo.getHouseType() == Constants.RENT_HOUSE_TYPE) {
							new MatchZHouseWindow(ChatActivity.this, matchInfo, handler)
									.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
				});
			} else {
				((TextView) ViewHolder.get(convertView, R.id.chat_content))
						.setText(EasemobApi.getInstance().getMessageDigest(message, ChatActivity.this));
			}
			return convertView;
		}
	}
}
