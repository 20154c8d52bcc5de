package com.belrario.agent.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.activity.msg.ChatActivity;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.start.AgentRunner;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(AgentRunner.class)
public class HouseListTest {

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
	}

	/** Job 3: counted tabs following the pager, and every list's first page, next page and refresh. */
	@Test
	public void myHousesPageThroughEachList() throws Exception {
		final HouseActivity house = openHouses(AppDriver.login());
		ViewPager pager = (ViewPager) house.findViewById(R.id.pager);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) house.findViewById(R.id.indicator)).getChildAt(0);
		String[] titles = { "二手房(12)", "租房(11)", "新房(11)" };
		int[] all = { 12, 11, 11 };
		for (int i = 2; i >= 0; i--) {
			TextView tab = (TextView) tabs.getChildAt(i);
			assertEquals(titles[i], tab.getText().toString());
			tab.performClick();
			assertEquals(i, pager.getCurrentItem());
			ListView list = list(house, i);
			waitRows(list, 10);
			assertEquals(1, list.getFooterViewsCount());
			scroll(list, 1);
			waitRows(list, all[i]);
			assertEquals(0, list.getFooterViewsCount());
		}
		pager.setCurrentItem(1);
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());

		ListView list = list(house, 1);
		scroll(list, -1);
		pull(list);
		waitRows(list, 10);
		assertEquals(1, list.getFooterViewsCount());
	}

	/** Job 3: a tab shown again after the pager went two pages away still loads its next page. */
	@Test
	public void aTabShownAgainStillLoadsMore() throws Exception {
		HouseActivity house = openHouses(AppDriver.login());
		waitRows(list(house, 0), 10);
		ViewPager pager = (ViewPager) house.findViewById(R.id.pager);
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		ListView list = list(house, 0);
		scroll(list, 1);
		waitRows(list, 12);
	}

	/**
	 * Job 3's error path: a failed count still shows the tabs, with plain titles, and their lists.
	 * Here and below a failed request asks an address that the stand-in answers 404.
	 */
	@Test
	public void aFailedCountStillShowsTheTabs() throws Exception {
		String url = JJsUrls.QUERYHOUSECOUNT;
		JJsUrls.QUERYHOUSECOUNT = url + "/gone";
		try {
			HouseActivity house = openHouses(AppDriver.login());
			assertEquals("二手房", ((TextView) ((ViewGroup) ((ViewGroup) house.findViewById(R.id.indicator))
					.getChildAt(0)).getChildAt(0)).getText().toString());
			waitRows(list(house, 0), 10);
		} finally {
			JJsUrls.QUERYHOUSECOUNT = url;
		}
	}

	/** Job 3's error path: a failed pull ends the refresh, and the next pull asks again. */
	@Test
	public void aFailedRefreshEndsAndTheNextPullAsksAgain() throws Exception {
		HouseActivity house = openHouses(AppDriver.login());
		ListView list = list(house, 0);
		waitRows(list, 10);
		scroll(list, 1);
		waitRows(list, 12);
		scroll(list, -1);
		String url = JJsUrls.QUERYMYESFHOUSE;
		JJsUrls.QUERYMYESFHOUSE = url + "/gone";
		try {
			pull(list);
			AppDriver.waitUntil(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("下拉刷新", AppDriver.text(list, R.id.list_header_text));
		} finally {
			JJsUrls.QUERYMYESFHOUSE = url;
		}
		pull(list);
		waitRows(list, 10);
	}

	/**
	 * Job 3's error path: a next page the server has not got (asked while agent 10002, with one
	 * page, is signed in) shows the server's error, the footer rests, and the page is stepped
	 * back so that the next scroll to the end asks for it again.
	 */
	@Test
	public void aFailedPageIsShownAndAskedAgain() throws Exception {
		final HouseActivity house = openHouses(AppDriver.login());
		ListView list = list(house, 0);
		waitRows(list, 10);
		signIn("10002", "654321", "502");
		scroll(list, 1);
		AppDriver.waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(list));
		assertEquals("加载更多", AppDriver.text(list, R.id.list_footer_text));

		signIn("10001", "123456", "501");
		scroll(list, -1);
		scroll(list, 1);
		waitRows(list, 12);
	}

	/** Job 3 with a page in the middle, which keeps loading more on: agent 10002 has 21 rentals. */
	@Test
	public void aMiddlePageIsAppendedToo() throws Exception {
		Intent main = AppDriver.nextStarted(AppDriver.loginScreen("10002", "654321"));
		HouseActivity house = openHouses(Robolectric.buildActivity(MainActivity.class, main).setup().get());
		((ViewPager) house.findViewById(R.id.pager)).setCurrentItem(1);
		ListView list = list(house, 1);
		waitRows(list, 10);
		scroll(list, 1);
		waitRows(list, 20);
		assertEquals(1, list.getFooterViewsCount());
		scroll(list, 1);
		scroll(list, 1);
		waitRows(list, 21);
	}

	/** Job 6: a chat's house button opens the lists, and a tap returns that house as a card. */
	@Test
	public void pickingAHouseForAChatReturnsIt() throws Exception {
		MainActivity main = AppDriver.login();
		final Activity customers = AppDriver.open(main, R.id.my_customers, CustomersLitsActivity.class);
		final ListView rows = (ListView) customers.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> rows(rows) > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		rows.getChildAt(1).findViewById(R.id.send_msg).performClick();
		Activity chat = Robolectric.buildActivity(ChatActivity.class, AppDriver.nextStarted(customers)).setup().get();
		String[] titles = { "滨江名苑 3室2厅 精装修 近地铁", "滨江名苑 2室1厅 近地铁 拎包入住", "浦江滨江壹号" };
		int[] types = { 2, 3, 1 };
		for (int i = 0; i < 3; i++) {
			chat.findViewById(R.id.house_btn).performClick();
			final HouseActivity house = Robolectric.buildActivity(HouseActivity.class,
					shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
			AppDriver.waitUntil(() -> house.findViewById(R.id.pager) != null);
			((ViewPager) house.findViewById(R.id.pager)).setCurrentItem(i);
			ListView list = list(house, i);
			waitRows(list, 10);
			list.performItemClick(list.getChildAt(1), 1, 0);
			assertEquals(Activity.RESULT_OK, shadowOf(house).getResultCode());
			JSONObject card = JSON.parseObject(shadowOf(house).getResultIntent().getStringExtra("house"));
			assertEquals(titles[i], card.getString("title"));
			assertEquals(types[i], card.getIntValue("type"));
			assertTrue(house.isFinishing());
		}
	}

	static HouseActivity openHouses(MainActivity main) throws Exception {
		final HouseActivity house = AppDriver.open(main, R.id.my_house, HouseActivity.class);
		AppDriver.waitUntil(() -> house.findViewById(R.id.pager) != null);
		return house;
	}

	static ListView list(HouseActivity house, int page) {
		return (ListView) house.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.listView);
	}

	/** Rows the list shows, without its header and footer. */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void waitRows(final ListView list, final int rows) throws Exception {
		AppDriver.waitUntil(() -> rows(list) == rows);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A finger's drag to the end (1) or to the top (-1) of the list. */
	private static void scroll(ListView list, int direction) {
		for (int i = 0; i < 10; i++) {
			list.scrollListBy(direction * list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** A finger's pull down from the top of the list. */
	private static void pull(ListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/** Signs in on the login screen; only the stored worker id is waited for. */
	private static void signIn(String workerNo, String password, final String workId) throws Exception {
		final Activity login = AppDriver.loginScreen(workerNo, password);
		AppDriver.waitUntil(() -> workId.equals(PreferenceUserUtils.getInstance(login).getWorkId()));
	}
}
