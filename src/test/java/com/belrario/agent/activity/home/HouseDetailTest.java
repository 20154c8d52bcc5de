/*
 * Tests the action sheet that tapping the first house of each of the three house lists opens, and
 * the detail screens it leads to. The parallel arrays are indexed by pager page 0 to 2, so entry i
 * of DETAILS, IDS, TITLES and LINKS all describe the first house of page i. sheet() selects a
 * page, waits for rows, taps the first house and returns the popup; tap() clicks a grid item by
 * position and checks that the sheet closed. The intent that follows is either unwrapped from the
 * system chooser by shareSheet() or turned into a detail activity by detail().
 */
package com.belrario.agent.activity.home;

import static com.belrario.agent.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.start.AgentRunner;
import com.belrario.agent.tool.ShareSdk;
import com.garraro.android.broker.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(AgentRunner.class)
public class HouseDetailTest {

	/** Per list (second-hand, rental, new): the first house's screen, id, title and share link. */
	private static final Class<?>[] DETAILS = { EsHouseDetailActivity.class, ZHouseDetailActivity.class,
			YsHouseDetailActivity.class };
	/**
	 * Must stay in the same order as DETAILS and the pager pages; changing one array alone
	 * misaligns every check.
	 */
	private static final String[] IDS = { "11001", "21001", "31001" };
	private static final String[] TITLES = { "滨江名苑 3室2厅 精装修 近地铁", "滨江名苑 2室1厅 近地铁 拎包入住", "浦江滨江壹号" };
	/**
	 * Only checked with contains, so the share text may put any host in front of the path.
	 */
	private static final String[] LINKS = { "/w/wap/esf/preview/11001", "/w/wap/zf/queryZfHouseDetail/21001",
			"/w/wap/ysl/detail/31001" };

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
	}

	/** Jobs 4 and 15: each list's sheet shares the house, closes on comment and previews it. */
	@Test
	public void eachSheetSharesClosesAndPreviews() throws Exception {
		// openHouses logs in, opens the house screen and waits for its pager to exist.
		HouseActivity house = HouseListTest.openHouses(AppDriver.login());
		for (int i = 0; i < 3; i++) {
			// Every item closes the sheet, so a fresh sheet is opened for each of the three taps.
			PopupWindow sheet = sheet(house, i);
			assertEquals(TITLES[i], text(sheet.getContentView(), R.id.title));
			tap(sheet, 0);
			// Item 0 is share; what it starts is a chooser wrapping the send intent.
			Intent send = shareSheet(shadowOf(house).getNextStartedActivity());
			assertEquals(TITLES[i], send.getStringExtra(Intent.EXTRA_SUBJECT));
			String text = send.getStringExtra(Intent.EXTRA_TEXT);
			// The text is passed as the message so a failure shows it; it must start with the
			// title in 【】 and contain the list's link anywhere.
			assertTrue(text, text.startsWith("【" + TITLES[i] + "】") && text.contains(LINKS[i]));

			tap(sheet(house, i), 1);
			// Item 1 closes the sheet without starting any screen, so no intent is queued.
			assertNull(shadowOf(house).getNextStartedActivity());

			tap(sheet(house, i), 2);
			// Item 2 is the preview, starting the page's detail screen with the house id as
			// houseId.
			Intent detail = shadowOf(house).getNextStartedActivity();
			assertEquals(DETAILS[i].getName(), detail.getComponent().getClassName());
			assertEquals(IDS[i], detail.getStringExtra("houseId"));
		}
	}

	/** Job 5: each detail screen from its preview: fields, image counter, map and title bars. */
	@Test
	public void eachDetailShowsTheHouse() throws Exception {
		HouseActivity house = HouseListTest.openHouses(AppDriver.login());
		// Entry i belongs to page i, so the sale, rental and new-home values appear in the same
		// order as DETAILS.
		String[] prices = { "980.0", "9500.0", "98000元/m²" };
		String[] prepays = { "294.0万", "押一付三", "首付264.6万" };
		String[] maps = { "center=121.5063,31.2397", "center=121.5063,31.2397", "center=121.5000,31.2000" };
		for (int i = 0; i < 3; i++) {
			tap(sheet(house, i), 2);
			Activity detail = detail(DETAILS[i], shadowOf(house).getNextStartedActivity());
			// Details load asynchronously; a non-empty title shows the data has arrived before the
			// other fields are read.
			AppDriver.waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.title).length() > 0);
			View screen = detail.getWindow().getDecorView();
			assertEquals(TITLES[i], text(screen, R.id.title));
			assertEquals(TITLES[i], text(screen, R.id.tv_common_title));
			assertEquals(prices[i], text(screen, R.id.price));
			assertEquals(prepays[i], text(screen, R.id.prepay));
			// Each of these houses has two images, so moving the pager to item 1 must turn the
			// counter to 2/2.
			assertEquals("1/2", text(screen, R.id.imageCount));
			((ViewPager) detail.findViewById(R.id.viewPage)).setCurrentItem(1);
			assertEquals("2/2", text(screen, R.id.imageCount));
			// The map is an image loaded from a URL; the loader's pending URI must carry the
			// house's coordinates.
			String map = ImageLoader.getInstance().getLoadingUriForView((ImageView) detail.findViewById(R.id.mapView));
			assertTrue(map, map.contains(maps[i]));

			View fixed = detail.findViewById(R.id.fixed_title);
			View move = detail.findViewById(R.id.move_title);
			// Scrolling past the bottom of relativelayout01 must swap the fixed title bar for the
			// moving one, and scrolling back to 0 must swap them back.
			detail.findViewById(R.id.sv_detail).scrollTo(0, detail.findViewById(R.id.relativelayout01).getBottom());
			assertTrue(fixed.getVisibility() == View.GONE && move.getVisibility() == View.VISIBLE);
			detail.findViewById(R.id.sv_detail).scrollTo(0, 0);
			assertTrue(fixed.getVisibility() == View.VISIBLE && move.getVisibility() != View.VISIBLE);
		}
	}

	/** Job 5's error path: each detail screen shows the server's error for an unknown id. */
	@Test
	public void anUnknownHouseShowsTheServersError() throws Exception {
		AppDriver.login();
		for (Class<?> cls : DETAILS) {
			// Reset per screen so the toast waited for comes from this screen and not the one
			// before it.
			ShadowToast.reset();
			// Built straight from an intent with an id the server rejects, without going through
			// the lists.
			detail(cls, new Intent().putExtra("houseId", "99999"));
			AppDriver.waitUntil(() -> "房源不存在".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	/** Job 15: the app's own share, without a house, opens the share sheet. */
	@Test
	public void theAppsShareOpensTheShareSheet() throws Exception {
		MainActivity main = AppDriver.login();
		// Called with only the main screen and no house, so the share text is the app's default
		// text.
		ShareSdk.showShare(main);
		Intent send = shareSheet(shadowOf(main).getNextStartedActivity());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我是分享文本"));
	}

	/** Taps the first house of a list and returns the sheet it opens. */
	private static PopupWindow sheet(HouseActivity house, int page) throws Exception {
		((ViewPager) house.findViewById(R.id.pager)).setCurrentItem(page);
		// The page's list is found through the fragment the pager registered for that page.
		final ListView list = HouseListTest.list(house, page);
		// More than two laid-out children means child 1 exists and can be tapped.
		AppDriver.waitUntil(() -> list.getChildCount() > 2);
		// Idling lets pending layout and posted work settle before the click, and again after it
		// so the sheet is showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Position 1 is the first house, as position 0 belongs to the list's header.
		list.performItemClick(list.getChildAt(1), 1, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		return sheet;
	}

	/** Taps a sheet's item (share, comment, preview); every item closes the sheet. */
	private static void tap(PopupWindow sheet, int item) {
		((ViewGroup) sheet.getContentView().findViewById(R.id.gridView)).getChildAt(item).performClick();
		// Asserted for every item, which is why each further tap needs a new call to sheet().
		assertFalse(sheet.isShowing());
	}

	/** The text intent inside Android's share sheet. */
	private static Intent shareSheet(Intent chooser) {
		// A chooser intent carries the real send intent in EXTRA_INTENT, which is unwrapped and
		// checked to be a send.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	private static Activity detail(Class<?> cls, Intent intent) {
		// asSubclass throws at once if a class in DETAILS is not an Activity; setup runs the
		// activity through create, start and resume.
		return (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}
}
