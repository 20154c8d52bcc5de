/*
 * Walks the customer list, a customer's demands, a demand's detail and house matching by tapping
 * through real screens. The helpers chain that path: demands() opens the customer list and taps a
 * row, detail() taps a demand, and match() taps the match button and returns the popup's list,
 * each building the next activity from the intent the previous screen started. Lists fill
 * asynchronously, so loaded() and the waits inside detail() and match() poll the adapter before
 * any row is read. The customer list counts a header row at position 0, so its customers sit at
 * positions 1 to 3.
 */
package com.belrario.agent.activity.home;

import static com.belrario.agent.AppDriver.text;
import static com.belrario.agent.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.activity.msg.ChatActivity;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.start.AgentRunner;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 我的客户 (job 7), 客户意向与匹配房源 (job 8) */
@RunWith(AgentRunner.class)
public class CustomersTest {

	/**
	 * Main screen from the login in reset(), used by every helper that opens the customer list.
	 */
	private MainActivity main;

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
		// Each test starts logged in, so the customer list can be opened straight from the main
		// screen.
		main = AppDriver.login();
	}

	@Test
	public void customersShowSaveAndOpenDemandsOrChat() throws Exception {
		CustomersLitsActivity customers = open(main, R.id.my_customers, CustomersLitsActivity.class);
		// 4 is the header plus three customers.
		ListView list = loaded(customers, 4);
		// 头部行占位置 0
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张先生", text(row, R.id.customer_name));
		// The expected date is formatted with the default time zone, so the check does not depend
		// on the zone the test runs in, where a fixed date string could be off by a day.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1426291200000L)), text(row, R.id.time));
		assertEquals("陈先生", text(list.getAdapter().getView(3, null, list), R.id.customer_name));
		// Loading the list also stores the customers locally, read back here through CustomersDao
		// by chat id.
		assertEquals("李女士", new CustomersDao(customers).getCustomer("hx_c1002").getName());

		// Position 2 is the second customer because of the header, so the intent carries that
		// customer's name and chat id.
		shadowOf(list).performItemClick(2);
		Intent demands = AppDriver.nextStarted(customers);
		assertEquals(CustomerIntentionActivity.class.getName(), demands.getComponent().getClassName());
		assertEquals("李女士", demands.getStringExtra("name"));
		assertEquals("hx_c1002", demands.getStringExtra("cuHxId"));

		// row was built for position 1, so its send button opens a chat with the first customer's
		// id.
		row.findViewById(R.id.send_msg).performClick();
		Intent chat = AppDriver.nextStarted(customers);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("hx_c1001", chat.getStringExtra("userId"));
	}

	@Test
	public void demandShowsAndSendsAFittingHouseToTheChat() throws Exception {
		// Unlike the customer list, the demand list's position 0 is already a data row; loaded
		// waits for its two demands.
		CustomerIntentionActivity demands = demands(1);
		ListView list = loaded(demands, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("买房一套【2】房源", text(row, R.id.room));
		assertEquals("区域:  浦东-陆家嘴", text(row, R.id.area));
		assertEquals("价格:  500-1000万", text(row, R.id.price));

		IntentionDetailActivity detail = detail(demands, 0);
		assertEquals("张先生", text(detail.getWindow().getDecorView(), R.id.userName));
		assertEquals("买房", text(detail.getWindow().getDecorView(), R.id.demand_type1));
		assertEquals("2室", text(detail.getWindow().getDecorView(), R.id.houseType));
		assertEquals("浦东-陆家嘴", text(detail.getWindow().getDecorView(), R.id.district));
		assertEquals("价格:【500-1000万】", text(detail.getWindow().getDecorView(), R.id.price));

		// ids() joins the matched houses' ids in list order, so order matters as well as
		// membership.
		ListView houses = match(detail);
		assertEquals("11001,11002,11012", ids(houses));
		// Position 1 is house 11002; the tap opens a dialog whose submit button sends that house
		// to the chat as JSON in houseMsg.
		shadowOf(houses).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.submint).performClick();
		Intent chat = AppDriver.nextStarted(detail);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("hx_c1001", chat.getStringExtra("userId"));
		assertEquals("11002", JSON.parseObject(chat.getStringExtra("houseMsg")).getString("id"));
	}

	/** 服务器按区域、板块、室数、价格区间筛选，空条件不筛选；租房需求匹配租房 */
	@Test
	public void matchFiltersRentalsAndSkipsBlankConditions() throws Exception {
		// The first customer's second demand; the houses it matches are all rentals, with ids in
		// the 21xxx range.
		IntentionDetailActivity rent = detail(demands(1), 1);
		ListView houses = match(rent);
		assertEquals("21001,21004", ids(houses));
		shadowOf(houses).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.submint).performClick();
		Intent chat = AppDriver.nextStarted(rent);
		assertEquals("21001", JSON.parseObject(chat.getStringExtra("houseMsg")).getString("id"));

		// 无板块、室数、最低价
		assertEquals("11004,11005,11009,11010", ids(match(detail(demands(2), 2))));
	}

	@Test
	public void sellerHasNoMatchAndNoFittingHouseSaysSo() throws Exception {
		// Demand 0 of the third customer hides the match button entirely, while demand 1 shows it
		// but matches nothing.
		CustomerIntentionActivity demands = demands(3);
		assertEquals(View.GONE, detail(demands, 0).findViewById(R.id.match).getVisibility());
		ListView houses = match(detail(demands, 1));
		// An empty match still opens the popup and sets an adapter, so a count of 0 can be read
		// rather than waited on forever.
		assertEquals(0, houses.getAdapter().getCount());
		assertEquals("没有相关房源", ShadowToast.getTextOfLatestToast());
	}

	/** 等列表装入 count 行 (含头部行) */
	private ListView loaded(Activity activity, final int count) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		// Waiting for the exact count, not only for an adapter, keeps rows from being read while
		// the list is still filling.
		AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** 我的客户第 row 行 (1 起) 的意向列表 */
	private CustomerIntentionActivity demands(int row) throws Exception {
		CustomersLitsActivity customers = open(main, R.id.my_customers, CustomersLitsActivity.class);
		// row is an adapter position, so 1 is the first customer after the header.
		shadowOf(loaded(customers, 4)).performItemClick(row);
		return Robolectric.buildActivity(CustomerIntentionActivity.class, AppDriver.nextStarted(customers))
				.setup().get();
	}

	private IntentionDetailActivity detail(CustomerIntentionActivity demands, int row) throws Exception {
		final ListView list = (ListView) demands.findViewById(R.id.listview);
		// Only the adapter's presence is awaited, which is enough for the tap below to reach the
		// row.
		AppDriver.waitUntil(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(row);
		return Robolectric.buildActivity(IntentionDetailActivity.class, AppDriver.nextStarted(demands))
				.setup().get();
	}

	/** 点匹配，等弹出框的列表装好 */
	private ListView match(IntentionDetailActivity detail) throws Exception {
		detail.findViewById(R.id.match).performClick();
		// The popup is taken as the application's latest PopupWindow, so it must be the one the
		// match click just showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		final ListView houses = (ListView) popup.getContentView().findViewById(R.id.listview);
		// An adapter with no items is accepted here, which the no-match test depends on.
		AppDriver.waitUntil(() -> houses.getAdapter() != null);
		return houses;
	}

	private static String ids(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter's item type is not known here, so each item is round-tripped through
			// fastjson to read its id; three houses give "11001,11002,11012", with no comma before
			// the first.
			ids.append(i == 0 ? "" : ",").append(JSON.parseObject(JSON.toJSONString(adapter.getItem(i))).getString("id"));
		}
		return ids.toString();
	}
}
