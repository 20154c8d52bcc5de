/*
 * Drives the intentions screen from the main activity: each test resets driver state, logs in,
 * pushes demand records, opens the list from a home view, then checks row contents, robbing a
 * customer, and edit-mode deletion. The helpers work as a pair. `loaded` waits until the adapter
 * holds exactly the expected count. `row` and `box` then ask the adapter for a view at a position
 * with no recycled view, so they read the adapter's current data rather than whatever child is on
 * screen. Deletions are checked against the message count of the "jjsmsg" conversation, one stored
 * message per demand.
 */
package com.belrario.agent.activity.home;

import static com.belrario.agent.AppDriver.text;
import static com.belrario.agent.AppDriver.open;
import static com.belrario.agent.AppDriver.pushDemand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.activity.msg.ChatActivity;
import com.belrario.agent.start.AgentRunner;
import com.easemob.chat.EMChatManager;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 我的意向 (job 10): "jjsmsg" 推来的需求、抢客、编辑删除 */
@RunWith(AgentRunner.class)
public class IntentionsTest {

	private MainActivity main;

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
		// Every screen in these tests is opened from this MainActivity; reset runs first so login
		// starts from cleared driver state.
		main = AppDriver.login();
	}

	@Test
	public void demandsShowNewestFirstAndRobbingOpensTheChat() throws Exception {
		// 90001 is pushed before 90007 but is expected at row 1, so the list shows the latest
		// pushed demand first. The last two arguments are the price bounds, shown for the second
		// push as "400-600万".
		pushDemand("90001", "hx_c1001", 1, "买房", 500, 1000);
		pushDemand("90007", "fcwhx_c3001", 1, "买房", 400, 600);
		IntentionsActivity demands = open(main, R.id.shadow_layout1, IntentionsActivity.class);
		ListView list = loaded(demands, 2);
		View row = row(list, 0);
		// A user id starting with "fcwhx_" is shown as "潜客_" plus the rest of the id, while the
		// plain "hx_c1001" in row 1 is shown unchanged.
		assertEquals("潜客_c3001", text(row, R.id.username));
		assertEquals("买房一套【2居】房源", text(row, R.id.room));
		assertEquals("区域:  浦东-张江", text(row, R.id.area));
		assertEquals("价格:  400-600万", text(row, R.id.price));
		assertEquals("抢客", text(row, R.id.demand_status));
		assertEquals("hx_c1001", text(row(list, 1), R.id.username));

		// Clicking the status button of row 0 should start a chat carrying that demand's user id
		// and requireId, then relabel the button "抢客成功".
		row.findViewById(R.id.demand_status).performClick();
		Intent chat = AppDriver.nextStarted(demands);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("fcwhx_c3001", chat.getStringExtra("userId"));
		assertEquals("90007", chat.getStringExtra("requireId"));
		// The row is rebuilt from the adapter here, so the new label must be in the adapter's data
		// and not only on the clicked view.
		assertEquals("抢客成功", text(row(list, 0), R.id.demand_status));

		// 抢到的客户进了我的客户
		Activity customers = open(main, R.id.my_customers, CustomersLitsActivity.class);
		// After the rob the customer list is expected to hold five entries, with the robbed
		// customer "刘先生" at position 4.
		ListView customerList = loaded(customers, 5);
		assertEquals("刘先生", text(row(customerList, 4), R.id.customer_name));
	}

	/** 客户已有主：提示被抢，并记在本地，再打开仍是客户被抢 */
	@Test
	public void robbingAnOwnedCustomerMarksItTaken() throws Exception {
		pushDemand("90006", "hx_c2001", 2, "租房", 3000, 5000);
		IntentionsActivity demands = open(main, R.id.shadow_layout, IntentionsActivity.class);
		ListView list = loaded(demands, 1);
		row(list, 0).findViewById(R.id.demand_status).performClick();
		// This customer is owned already, so the rob is answered with the toast "被抢了". The reply
		// is asynchronous, hence the polling instead of an immediate check.
		AppDriver.waitUntil(() -> "被抢了".equals(ShadowToast.getTextOfLatestToast()));
		// Idling the main looper for 100 ms lets the status change posted after the toast reach
		// the on-screen child read next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("客户被抢", text(list.getChildAt(0), R.id.demand_status));

		// A new instance, opened from another entry view, must still show "客户被抢", proving the
		// status was stored locally and not held only by the first activity.
		IntentionsActivity again = open(main, R.id.shadow_layout2, IntentionsActivity.class);
		assertEquals("客户被抢", text(row(loaded(again, 1), 0), R.id.demand_status));
	}

	@Test
	public void editModeSelectsAllOrNoneAndDeletes() throws Exception {
		pushDemand("90001", "hx_c1001", 1, "买房", 500, 1000);
		pushDemand("90002", "hx_c1001", 2, "租房", 8000, 10000);
		pushDemand("90003", "hx_c1002", 1, "买房", 600, 1000);
		IntentionsActivity demands = open(main, R.id.shadow_layout, IntentionsActivity.class);
		ListView list = loaded(demands, 3);
		TextView selectAll = (TextView) demands.findViewById(R.id.selectAll);
		// The edit button turns on edit mode: the select bar and each row's check box become
		// visible.
		demands.findViewById(R.id.redact).performClick();
		assertEquals(View.VISIBLE, demands.findViewById(R.id.select_view).getVisibility());
		assertEquals(View.VISIBLE, box(list, 2).getVisibility());

		// Select-all toggles every box and flips its own label between "全选" and "全不选". The test
		// waits on the label because the change is not applied by the time performClick returns.
		selectAll.performClick();
		AppDriver.waitUntil(() -> "全不选".equals(selectAll.getText().toString()));
		assertTrue(box(list, 0).isChecked() && box(list, 2).isChecked());
		selectAll.performClick();
		AppDriver.waitUntil(() -> "全选".equals(selectAll.getText().toString()));
		assertFalse(box(list, 0).isChecked() || box(list, 2).isChecked());

		// 删最早的一条 (末行)
		box(list, 2).performClick();
		// Deleting the checked last row (90001, the oldest) leaves two rows, drops the jjsmsg
		// message count from 3 to 2, and leaves edit mode, hiding the select bar.
		demands.findViewById(R.id.delete).performClick();
		assertEquals(2, list.getAdapter().getCount());
		// With newest first, 90003 is row 0 and 90002 (租房) moves to row 1.
		assertEquals("租房", text(row(list, 1), R.id.intentions_type));
		assertEquals(2, EMChatManager.getInstance().getConversation("jjsmsg").getMsgCount());
		assertEquals(View.GONE, demands.findViewById(R.id.select_view).getVisibility());

		// 再次编辑，只删首行
		demands.findViewById(R.id.redact).performClick();
		// Edit mode is entered again and only row 0 (90003) is checked, so the delete leaves the
		// rent demand 90002 as the single row and one jjsmsg message.
		box(list, 0).performClick();
		demands.findViewById(R.id.delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("租房", text(row(list, 0), R.id.intentions_type));
		assertEquals(1, EMChatManager.getInstance().getConversation("jjsmsg").getMsgCount());
	}

	/**
	 * Checks for a null adapter before counting because the list may not have an adapter yet when
	 * polling starts; only an exact count ends the wait.
	 */
	private static ListView loaded(Activity activity, final int count) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/**
	 * Passes a null convertView so the adapter builds the view for that position from its data.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Reads the edit-mode check box of the row view built for that position.
	 */
	private static CheckBox box(ListView list, int position) {
		return (CheckBox) row(list, position).findViewById(R.id.checkBox);
	}
}
