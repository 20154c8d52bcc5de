/*
 * Tests the chat screen against the messaging client: opening a chat from the message tab, sending
 * text and house cards, incoming messages and unread counts, renaming a contact, matching a house
 * to a demand, and forwarding. HOUSE is one serialized house card. It is fed back as the picked
 * result and also received as a message body, and forwarded bodies are compared to it exactly.
 * `last` and `body` read a conversation's newest message and its text body. Each test resets
 * driver state and logs in before building activities with Robolectric.
 */
package com.belrario.agent.activity.msg;

import static com.belrario.agent.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.activity.home.HouseActivity;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.db.IntentionsDao;
import com.belrario.agent.entity.HouseMsg;
import com.belrario.agent.start.AgentRunner;
import com.belrario.agent.widget.MatchEsHouseWindow;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AgentRunner.class)
public class ChatTest {

	/**
	 * The card string produced by EasemobApi.houseMsg for house 11002; messages carry this exact
	 * text as their body.
	 */
	private static final String HOUSE = EasemobApi.houseMsg(
			new HouseMsg("11002", "滨江名苑 2室1厅", "浦东陆家嘴     2室1厅", "650.0万", 2, ""));

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
	}

	@Test
	public void chatSendsTextAndHousesShowsPushesAndRenames() throws Exception {
		MainActivity main = AppDriver.login();
		main.findViewById(R.id.tab_msg).performClick();
		// Idling lets the message tab's fragment attach, so MsgFragment.getInstance().getView()
		// can be read below.
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.receive("hx_c1001", "你好");
		ListView rows = (ListView) MsgFragment.getInstance().getView().findViewById(R.id.listview);
		AppDriver.waitUntil(() -> rows.getChildCount() == 1);
		shadowOf(rows).performItemClick(0);
		Intent open = AppDriver.nextStarted(main);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals("hx_c1001", text(chat, R.id.chat_title));
		// Opening the chat must mark hx_c1001's conversation as read.
		assertEquals(0, EMChatManager.getInstance().getConversation("hx_c1001").getUnreadMsgCount());

		((EditText) chat.findViewById(R.id.content)).setText("看看这套");
		chat.findViewById(R.id.send_btn).performClick();
		EMMessage sent = last("hx_c1001");
		assertEquals("看看这套", body(sent));
		// Outgoing texts carry an "agentInfo" attribute holding JSON about the sender, whose
		// workerName is checked here.
		assertEquals("王建国", JSON.parseObject(sent.getStringAttribute("agentInfo")).getString("workerName"));

		chat.findViewById(R.id.house_btn).performClick();
		// The house button starts HouseActivity for a result with the "chat" flag set;
		// receiveResult then hands back HOUSE as if it had been chosen there.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(HouseActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("chat", false));
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("house", HOUSE));
		assertTrue(last("hx_c1001").getBooleanAttribute("isHouse"));
		ListView list = (ListView) chat.findViewById(R.id.listview);
		// Three rows: the received "你好", the sent text, and the house card at index 2.
		AppDriver.waitUntil(() -> list.getChildCount() == 3);
		assertEquals("滨江名苑 2室1厅", text(list.getChildAt(2), R.id.house_title));

		// The message from hx_c1002 must stay out of this chat and stay unread (count 1). The
		// hx_c1001 message appears as row 4 and is marked read at once because its chat is open.
		AppDriver.receive("hx_c1002", "别人");
		AppDriver.receive("hx_c1001", "在吗");
		AppDriver.waitUntil(() -> list.getChildCount() == 4);
		assertEquals(1, EMChatManager.getInstance().getConversation("hx_c1002").getUnreadMsgCount());
		assertEquals("在吗", text(list.getChildAt(3), R.id.chat_content));
		assertEquals(0, EMChatManager.getInstance().getConversation("hx_c1001").getUnreadMsgCount());

		// 修改备注名
		chat.findViewById(R.id.name_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.nickname)).setText("张 总");
		popup.getContentView().findViewById(R.id.right_btn).performClick();
		AppDriver.waitUntil(() -> "张总".equals(text(chat, R.id.chat_title)));
		assertEquals("张总", new CustomersDao(chat).getCustomer("hx_c1001").getName());
		// A fresh activity built from the same intent shows the new name, so it is read from
		// CustomersDao and not carried by the intent.
		assertEquals("张总", text(Robolectric.buildActivity(ChatActivity.class, open).setup().get(), R.id.chat_title));
	}

	@Test
	public void renameRefusedByServerKeepsTheName() throws Exception {
		AppDriver.login();
		// No CustomersDao entry exists for "hx_x", so the title falls back to the raw user id.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "hx_x"))
				.setup().get();
		chat.findViewById(R.id.name_btn).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.right_btn).performClick();
		// The empty nickname is rejected with no wait, unlike the failure reply below, which has
		// to be polled for.
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.nickname)).setText("新名");
		popup.findViewById(R.id.right_btn).performClick();
		AppDriver.waitUntil(() -> "修改失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("hx_x", text(chat, R.id.chat_title));
		// After the refusal no customer entry is created, so the title stays the raw id.
		assertEquals(null, new CustomersDao(chat).getCustomer("hx_x"));
	}

	@Test
	public void demandMatchSendsHouseAndFirstReplyIsReported() throws Exception {
		AppDriver.login();
		EMMessage demand = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		demand.setFrom("hx_c1001");
		demand.addBody(new TextMessageBody("{\"type\":1,\"typeStr\":\"买房\",\"room\":\"2\",\"areaCode\":\"310115\","
				+ "\"placeCode\":\"1001\",\"priceStart\":500,\"priceEnd\":1000}"));
		// A received text with "server" set to 1 and a JSON body is expected to render as a demand
		// summary row.
		demand.setAttribute("server", 1);
		EMChatManager.getInstance().receiveMessage(demand);
		// 抢单成功后的打开方式
		Intent open = new Intent().putExtra("userId", "hx_c1001").putExtra("requireId", "90001");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> list.getChildCount() == 1);
		// The summary joins typeStr and room as "我要" + "买房" + "一套房源【" + "2" + "居室以上】".
		assertEquals("我要买房一套房源【2居室以上】", text(list.getChildAt(0), R.id.demand_summary));

		list.getChildAt(0).findViewById(R.id.match).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The match button opens a MatchEsHouseWindow. Its first house is picked and confirmed in
		// a dialog, which sends that house as a card.
		assertTrue(popup instanceof MatchEsHouseWindow);
		ListView houses = (ListView) popup.getContentView().findViewById(R.id.listview);
		AppDriver.waitUntil(() -> houses.getAdapter() != null);
		shadowOf(houses).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.submint).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EMMessage house = last("hx_c1001");
		assertTrue(house.getBooleanAttribute("isHouse"));
		// The title differs from HOUSE, so the card comes from the matched house list.
		assertEquals("滨江名苑 3室2厅 精装修 近地铁", JSON.parseObject(body(house)).getString("title"));
		// The first reply in a demand chat sets firstResponse to 1 on intention 90001; the value
		// is stored asynchronously, hence the wait.
		AppDriver.waitUntil(() -> new IntentionsDao(chat).intentions("90001") != null);
		assertEquals(1, new IntentionsDao(chat).intentions("90001").getFirstResponse());
	}

	@Test
	public void textGoesToAPickedContactAndHouseToAChosenChat() throws Exception {
		AppDriver.login();
		long now = System.currentTimeMillis();
		// Times set the order: "10001" oldest, then hx_c1002, then hx_c1001. "10001" is treated as
		// the agent's own conversation, as the "不能发送给自己" toast below shows.
		AppDriver.receive("10001", "自己").setMsgTime(now - 2000);
		AppDriver.receive("hx_c1002", "在吗").setMsgTime(now - 1000);
		AppDriver.receive("hx_c1001", "你好").setMsgTime(now - 600);
		EMMessage card = AppDriver.receive("hx_c1001", HOUSE);
		card.setAttribute("isHouse", true);
		card.setMsgTime(now - 500);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("userId", "hx_c1001")).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> list.getChildCount() == 2);

		// 长按文本，选择联系人转发
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// The long press on the text row starts the contact picker for a result; picking position
		// 1 is expected to resolve to hx_c1002, where the forwarded "你好" lands.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		PickContactNoCheckboxActivity contacts = Robolectric.buildActivity(PickContactNoCheckboxActivity.class, pick)
				.setup().get();
		shadowOf((ListView) contacts.findViewById(R.id.listview)).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		assertEquals("你好", body(last("hx_c1002")));
		assertEquals("已转发", ShadowToast.getTextOfLatestToast());

		// 长按房源卡片，选择会话：hx_c1002 现在最新，自己的会话最旧
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Intent select = AppDriver.nextStarted(chat);
		assertEquals("11002", ((HouseMsg) select.getSerializableExtra("houseMsg")).getId());
		SelectChatActivity selectChat = Robolectric.buildActivity(SelectChatActivity.class, select).setup().get();
		ListView chats = (ListView) selectChat.findViewById(R.id.listview);
		// By time, hx_c1002 is now row 0, hx_c1001 row 1, and the agent's own "10001" row 2;
		// picking row 2 must be refused and keep the picker open.
		shadowOf(chats).performItemClick(2);
		assertEquals("不能发送给自己", ShadowToast.getTextOfLatestToast());
		assertFalse(selectChat.isFinishing());
		shadowOf(chats).performItemClick(0);
		Intent other = AppDriver.nextStarted(selectChat);
		assertEquals("hx_c1002", other.getStringExtra("userId"));
		// Opening the chosen chat sends the card during setup. recreate simulates a rotation, and
		// the message count must not grow, so the send happens only once.
		ActivityController<ChatActivity> sent = Robolectric.buildActivity(ChatActivity.class, other).setup();
		assertTrue(last("hx_c1002").getBooleanAttribute("isHouse"));
		assertEquals(HOUSE, body(last("hx_c1002")));
		int count = EMChatManager.getInstance().getConversation("hx_c1002").getMsgCount();
		sent.recreate(); // 转屏重建，不再发送
		assertEquals(count, EMChatManager.getInstance().getConversation("hx_c1002").getMsgCount());
	}

	private static EMMessage last(String user) {
		return EMChatManager.getInstance().getConversation(user).getLastMessage();
	}

	private static String body(EMMessage message) {
		return ((TextMessageBody) message.getBody()).getMessage();
	}
}
