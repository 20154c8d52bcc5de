/*
 * Checks JJsAgentApi against fixed server answers and chat messages: login profiles, error texts,
 * customer lists, and MatchInfo built from a demand message or a CustomerIntention. Several tests
 * also look past the return value into the storage the API writes or reads: PreferenceUserUtils
 * for the profile and worker id, and CustomersDao for customers.
 */
package com.belrario.agent.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrario.agent.AppDriver;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.entity.CustomerIntention;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.entity.MatchInfo;
import com.belrario.agent.start.AgentRunner;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** JJsAgentApi's parsing of the server's answers and of demand messages, and its error texts. */
@RunWith(AgentRunner.class)
public class JJsAgentApiTest {

	private Context context;

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginStoresTheProfileAndCompletesRelativeHeadPictures() {
		// The shop's headPic is empty and the agent's is a relative path. The asserts below expect
		// the agent's path to be stored, prefixed with JJsUrls.IMAGE_BASE_URL.
		assertTrue(JJsAgentApi.isLogin(context, "{\"success\":true,\"data\":{\"serverToken\":\"t1\","
				+ "\"agentShop\":{\"headPic\":\"\",\"performance\":86.25,\"workYear\":\"5\",\"agentInfo\":"
				+ "{\"headPic\":\"/agent/1.jpg\",\"workerName\":\"王建国\",\"workerId\":\"501\",\"dept\":{\"deptName\":\"陆家嘴店\"}}}}}"));
		PreferenceUserUtils prefs = PreferenceUserUtils.getInstance(context);
		assertEquals("t1", prefs.getLoginToken());
		assertEquals(JJsUrls.IMAGE_BASE_URL + "/agent/1.jpg", prefs.getHeadPic());
		// A performance of 86.25 is expected back as "86.3", one decimal place with the half
		// rounded up.
		assertEquals("86.3", prefs.getPerformance());
		assertEquals("501", prefs.getWorkId());
		assertEquals("陆家嘴店", prefs.getDeptName());

		// An answer with success false and a missing answer (null) both count as a failed login.
		assertFalse(JJsAgentApi.isLogin(context, "{\"success\":false,\"errorMsg\":\"工号或密码错误\"}"));
		assertFalse(JJsAgentApi.isLogin(context, null));
	}

	@Test
	public void errorTextIsTheServersMessageTheRobCodeOrLoadingError() {
		assertEquals("工号或密码错误", JJsAgentApi.getErroreStr(context, "{\"success\":false,\"errorMsg\":\"工号或密码错误\"}"));
		// When errorCode is present it is returned instead of errorMsg, so callers can match
		// "HX-0002" for a customer already taken.
		assertEquals("HX-0002", JJsAgentApi.getErroreStr(context,
				"{\"success\":false,\"errorMsg\":\"客户已被抢\",\"errorCode\":\"HX-0002\"}"));
		// The cast picks the String overload of getErroreStr; a null answer gives the fixed
		// loading-failed text.
		assertEquals("加载失败，请稍后重试", JJsAgentApi.getErroreStr(context, (String) null));
		// A body that is not JSON is reported as a failed request rather than throwing.
		assertFalse(JJsAgentApi.isRequetSusses("serverError"));
		assertTrue(JJsAgentApi.isRequetSusses("{\"success\":true}"));
	}

	@Test
	public void customersAreParsedAndReplaceTheirLocalRows() {
		// A row with the same chat id and an older name is saved first. The asserts below then
		// show that the parsed customer replaces it instead of adding a second row.
		new CustomersDao(context).saveCustomers(customer("hx_c1001", "旧名"));
		List<Customers> customers = JJsAgentApi.customers(context,
				"{\"success\":true,\"datas\":[{\"cuHxId\":\"hx_c1001\",\"name\":\"张先生\",\"lastRobTime\":1426291200000}]}");
		assertEquals(1, customers.size());
		assertEquals(1426291200000L, customers.get(0).getLastRobTime());
		assertEquals("张先生", new CustomersDao(context).getCustomer("hx_c1001").getName());
		assertEquals(1, new CustomersDao(context).getCustomers().size());
		assertNull(JJsAgentApi.customers(context, "{\"success\":false}"));
	}

	@Test
	public void matchInfoFromADemandMessageLeavesZeroPricesBlank() {
		// matchInfo takes the worker id from the preferences, so it is set before the call.
		PreferenceUserUtils.getInstance(context).setWorkId("501");
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("{\"type\":1,\"room\":3,\"areaCode\":\"310115\",\"placeCode\":\"1001\","
				+ "\"priceStart\":0,\"priceEnd\":800}"));
		MatchInfo info = JJsAgentApi.matchInfo(context, message, 0);
		assertEquals("501", info.getWorkerId());
		assertEquals("3", info.getRoom());
		// A zero price bound becomes an empty string, while 800 comes back as the double text
		// "800.0".
		assertEquals("", info.getPriceStart());
		assertEquals("800.0", info.getPriceEnd());
		assertEquals(1, info.getHouseType());

		message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// A body holding only a room, with no type, area or prices, gives null.
		message.addBody(new TextMessageBody("{\"room\":3}"));
		assertNull(JJsAgentApi.matchInfo(context, message, 0));
	}

	@Test
	public void matchInfoFromACustomerIntention() {
		CustomerIntention intention = new CustomerIntention();
		intention.setType(2);
		intention.setRoom("2");
		intention.setAreaCode("310115");
		intention.setPlaceCode("1001");
		intention.setPriceStart(8000);
		MatchInfo info = JJsAgentApi.matchInfo(context, intention, 0);
		assertEquals("8000.0", info.getPriceStart());
		assertEquals("", info.getPriceEnd());
		assertEquals("1001", info.getPlaceCode());
		assertEquals(2, info.getHouseType());
	}

	private static Customers customer(String id, String name) {
		Customers customers = new Customers();
		customers.setCuHxId(id);
		customers.setName(name);
		return customers;
	}
}
