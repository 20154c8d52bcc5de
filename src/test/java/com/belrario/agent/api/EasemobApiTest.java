/*
 * Tests EasemobApi directly, without screens: which recent conversations are listed and in what
 * order, how they are named, the unread totals, deleting a conversation together with its invite
 * rows, and message digests and house cards built from three house list types. `save` stores a
 * customer name through CustomersDao. `invites` reads back the from column of every invite row.
 * `check` compares six card fields in one list assertion, so a mismatch reports them all together.
 */
package com.belrario.agent.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.belrario.agent.AppDriver;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.db.DbOpenHelper;
import com.belrario.agent.db.InviteMessgeDao;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.entity.EsHouseJson;
import com.belrario.agent.entity.HouseMsg;
import com.belrario.agent.entity.YsHouseList;
import com.belrario.agent.entity.ZfHouseList;
import com.belrario.agent.start.AgentRunner;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(AgentRunner.class)
public class EasemobApiTest {

	private final EasemobApi api = EasemobApi.getInstance();
	private Context context;

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void recentChatsAreNewestFirstByNameAndDeleteDropsInvites() throws Exception {
		// The hx_c1002 message is 30 days old: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, beyond
		// the int maximum of 2,147,483,647, so an int-cast time difference would sort it wrongly.
		long now = System.currentTimeMillis();
		// 相差超过 int 范围的时间也要排对
		AppDriver.receive("hx_c1002", "上个月").setMsgTime(now - 30L * 24 * 3600 * 1000);
		AppDriver.receive("hx_c1001", "早").setMsgTime(now - 1000);
		AppDriver.receive("hx_c1001", "你好").setMsgTime(now);
		AppDriver.receive("jjsmsg", "{}").setMsgTime(now + 1000);
		// hx_c1003 has a conversation but no messages; it and jjsmsg are expected to be missing
		// from the recent lists.
		api.conversation("hx_c1003");
		save("hx_c1001", "张先生");
		// A blank name falls back to the user id, so hx_c1002 is listed as "hx_c1002".
		save("hx_c1002", " ");

		List<String> users = new ArrayList<String>();
		for (EMConversation conversation : api.loadConversationsWithRecentChat()) {
			users.add(conversation.getUserName());
		}
		assertEquals(List.of("hx_c1001", "hx_c1002"), users);
		List<String> names = new ArrayList<String>();
		for (Map<String, EMConversation> row : api.loadRecentChat(context)) {
			names.addAll(row.keySet());
		}
		assertEquals(List.of("张先生", "hx_c1002"), names);
		// Four unread messages: two from hx_c1001, one from hx_c1002, one in jjsmsg. The empty
		// hx_c1003 adds none.
		assertEquals(4, api.getUnreadMsgCountTotal());
		assertEquals("你好", api.getMessageDigest(api.lastMessage("hx_c1001"), context));

		// One invite row is inserted per user, so the test can show that the delete removes only
		// hx_c1001's invite.
		SQLiteDatabase db = DbOpenHelper.getInstance(context).getWritableDatabase();
		for (String user : new String[] { "hx_c1001", "hx_c1002" }) {
			ContentValues invite = new ContentValues();
			invite.put(InviteMessgeDao.COLUMN_NAME_FROM, user);
			db.insert(InviteMessgeDao.TABLE_NAME, null, invite);
		}
		api.deleteMessage(context, api.conversation("hx_c1001"));
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("hx_c1001"));
		// Deleting hx_c1001 removes its two unread messages: 4 − 2 = 2.
		assertEquals(2, api.getUnreadMsgCountTotal());
		assertEquals(List.of("hx_c1002"), invites(db));
	}

	@Test
	public void digestsAndHouseCards() {
		EMMessage location = EMMessage.createReceiveMessage(EMMessage.Type.LOCATION);
		// A location digest depends on direction: received reads "发来一个位置", sent reads "[位置]".
		assertEquals("发来一个位置", api.getMessageDigest(location, context));
		location = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		assertEquals("[位置]", api.getMessageDigest(location, context));
		assertEquals("[图片]", api.getMessageDigest(EMMessage.createReceiveMessage(EMMessage.Type.IMAGE), context));

		// Area is areaName + placeName, then five spaces, then room + "室" + hall + "厅", giving
		// "浦东陆家嘴     3室2厅".
		String dic = "\"ywComDic\":{\"areaName\":\"浦东\",\"placeName\":\"陆家嘴\"},\"room\":3,\"hall\":2,";
		check(EasemobApi.houseMsg(JSON.parseObject("{\"id\":\"11001\",\"title\":\"滨江名苑\"," + dic
				+ "\"salePrice\":980,\"imageUrl\":\"/e.jpg\"}", EsHouseJson.class)),
				"11001", "滨江名苑", "浦东陆家嘴     3室2厅", "980.0万", 2, "http://img.cdn.example/e.jpg.374x206");
		check(EasemobApi.houseMsg(JSON.parseObject("{\"id\":21001,\"title\":\"滨江\"," + dic
				+ "\"salePrice\":6200,\"frontUrl\":\"http://a/z.jpg\"}", ZfHouseList.class)),
				"21001", "滨江", "浦东陆家嘴     3室2厅", "6200.0元/月", 3, "http://a/z.jpg.374x206");
		// A rent house with no price reads "价格：不限", while a new-build house with no price reads
		// "价格：待定" and has an empty image.
		assertEquals("价格：不限", EasemobApi.houseMsg(JSON.parseObject("{\"ywComDic\":{}}", ZfHouseList.class)).getPrice());
		check(EasemobApi.houseMsg(JSON.parseObject("{\"id\":31001,\"name\":\"壹号\",\"addr\":\"滨江大道\","
				+ "\"avgPrice\":98000,\"frontUrl\":\"/y.jpg\"}", YsHouseList.class)),
				"31001", "壹号", "滨江大道", "98000.0元/m²", 1, "http://img.cdn.example/y.jpg.374x206");
		HouseMsg card = EasemobApi.houseMsg(JSON.parseObject("{\"id\":31002,\"name\":\"御景\",\"addr\":\"东昌路\"}",
				YsHouseList.class));
		check(card, "31002", "御景", "东昌路", "价格：待定", 1, "");
		// Serializing the card gives JSON whose "title" is the house name.
		assertEquals("御景", JSON.parseObject(EasemobApi.houseMsg(card)).getString("title"));
	}

	private void save(String user, String name) {
		Customers customers = new Customers();
		customers.setCuHxId(user);
		customers.setName(name);
		new CustomersDao(context).saveCustomers(customers);
	}

	/**
	 * Returns every invite row's from value, in query order.
	 */
	private static List<String> invites(SQLiteDatabase db) {
		List<String> users = new ArrayList<String>();
		android.database.Cursor cursor = db.query(InviteMessgeDao.TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			users.add(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_FROM)));
		}
		cursor.close();
		return users;
	}

	/**
	 * List.of rejects nulls, so a null field on the card also fails this check.
	 */
	private static void check(HouseMsg card, String id, String title, String area, String price, int type, String image) {
		assertEquals(List.of(id, title, area, price, type, image), List.of(card.getId(), card.getTitle(),
				card.getArea(), card.getPrice(), card.getType(), card.getImageUrl()));
	}
}
