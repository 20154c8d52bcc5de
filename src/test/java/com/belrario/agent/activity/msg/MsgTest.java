/*
 * Covers the message tab's conversation list: display names, previews, unread badges, the
 * failed-send mark, the time, the total unread label, deleting with a swipe, and opening a chat. A
 * second test shows that a house flag on a text that is no house card still previews and renders
 * as plain text. `swipe` feeds a synthetic down, move, move, up gesture into a view.
 */
package com.belrario.agent.activity.msg;

import static com.belrario.agent.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.activity.home.CustomersLitsActivity;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.start.AgentRunner;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AgentRunner.class)
public class MsgTest {

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
	}

	@Test
	public void recentChatsShowNamesPreviewsAndDeleteOnSwipe() throws Exception {
		final MainActivity main = AppDriver.login();
		// 客户列表把客户名存到本地
		AppDriver.open(main, R.id.my_customers, CustomersLitsActivity.class);
		// The customer list screen saves customer names locally; waiting for hx_c1001's entry lets
		// the rows show "张先生" and "李女士" instead of ids.
		AppDriver.waitUntil(() -> new CustomersDao(main).getCustomer("hx_c1001") != null);
		main.findViewById(R.id.tab_msg).performClick();

		long now = System.currentTimeMillis();
		AppDriver.receive("hx_c1001", "你好").setMsgTime(now);
		EMMessage demand = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		demand.setFrom("fcwhx_c3001");
		demand.addBody(new TextMessageBody("{\"typeStr\":\"买\",\"room\":\"2\"}"));
		demand.setAttribute("server", 1);
		demand.setMsgTime(now - 1000);
		EMChatManager.getInstance().receiveMessage(demand);
		EMMessage house = EMMessage.createSendMessage(EMMessage.Type.TXT);
		house.setReceipt("hx_c1002");
		house.addBody(new TextMessageBody("{\"id\":\"11001\",\"title\":\"滨江名苑\",\"type\":2}"));
		house.setAttribute("isHouse", true);
		house.setMsgTime(now - 2000);
		EMChatManager.getInstance().sendMessage(house, null);
		// Setting FAIL after sending makes this row the only one showing the msg_state mark.
		house.status = EMMessage.Status.FAIL;
		// The jjsmsg message is the newest, yet only three rows are expected, so that conversation
		// is left out of the list. Its unread message still counts toward the label: 1 + 1 + 1 =
		// 3.
		AppDriver.receive("jjsmsg", "{}").setMsgTime(now + 1000);

		final ListView list = (ListView) MsgFragment.getInstance().getView().findViewById(R.id.listview);
		AppDriver.waitUntil(() -> list.getChildCount() == 3);
		// Rows run newest first by last message time (now, now-1000, now-2000). The sent house
		// card previews as "[房源]" plus its title and shows no unread badge.
		String[][] rows = { { "张先生", "你好", "1" }, { "潜客_c3001", "我要买一套房源【2居室以上】", "1" },
				{ "李女士", "[房源]滨江名苑", null } };
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(rows[i][0], text(row, R.id.name));
			assertEquals(rows[i][1], text(row, R.id.message));
			TextView unread = (TextView) row.findViewById(R.id.unread_msg_number);
			assertEquals(rows[i][2], unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : null);
			assertEquals(i == 2, row.findViewById(R.id.msg_state).getVisibility() == View.VISIBLE);
		}
		// A message from today shows its time as HH:mm.
		assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now)),
				text(list.getChildAt(0), R.id.time));
		assertEquals("3", text(main.getWindow().getDecorView(), R.id.unread_label));

		// 左滑第一行，点删除
		View first = list.getChildAt(0);
		// Dragging from 10 px inside the right edge to x = 10 at mid-height should scroll the row
		// open by exactly its menu's width.
		swipe(list, first.getWidth() - 10, 10, first.getTop() + first.getHeight() / 2);
		ViewGroup menu = (ViewGroup) ((ViewGroup) first).getChildAt(1);
		assertTrue(first.getScrollX() > 0);
		assertEquals(menu.getWidth(), first.getScrollX());
		menu.getChildAt(0).performClick();
		// Idling a second lets the work posted by the delete click finish before the list and the
		// label are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("hx_c1001"));
		assertEquals(2, list.getAdapter().getCount());
		// Removing hx_c1001 takes its one unread message away, so the label falls from 3 to 2.
		assertEquals("2", text(main.getWindow().getDecorView(), R.id.unread_label));

		// 点一行打开聊天
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent chat = AppDriver.nextStarted(main);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// After the delete, row 0 is the demand conversation, so the chat opens for fcwhx_c3001.
		assertEquals("fcwhx_c3001", chat.getStringExtra("userId"));
	}

	/** A text flagged as a house whose body is no house card shows as the text, in the list and in its chat. */
	@Test
	public void aHouseFlagOnPlainTextShowsTheText() throws Exception {
		MainActivity main = AppDriver.login();
		main.findViewById(R.id.tab_msg).performClick();
		// The flag is set on the message after it is received, and the body is plain text.
		AppDriver.receive("hx_c1001", "这套还在吗").setAttribute("isHouse", true);
		ListView list = (ListView) MsgFragment.getInstance().getView().findViewById(R.id.listview);
		AppDriver.waitUntil(() -> list.getChildCount() == 1);
		assertEquals("这套还在吗", text(list.getChildAt(0), R.id.message));

		shadowOf(list).performItemClick(0);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, AppDriver.nextStarted(main)).setup().get();
		ListView rows = (ListView) chat.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> rows.getChildCount() == 1);
		assertEquals("这套还在吗", text(rows.getChildAt(0), R.id.chat_content));
	}

	/**
	 * All four events share the down time t and are spaced 50 ms apart; the first move goes to the
	 * midpoint so the gesture is read as a horizontal drag.
	 */
	private static void swipe(View view, float fromX, float toX, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
	}
}
