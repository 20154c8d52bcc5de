package com.belrario.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.user.LoginActivity;
import com.belrario.agent.start.AgentRunner;
import com.belrario.agent.utils.PreferenceUserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AgentRunner.class)
public class LoginTest {

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
	}

	@Test
	public void goodDetailsStoreTheAgentAndOpenMain() throws Exception {
		LoginActivity login = AppDriver.loginScreen("10001", "123456");
		assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("10001", JJSAgentAplication.getInstance().getUserName());
		assertEquals("501", PreferenceUserUtils.getInstance(login).getWorkId());
	}

	@Test
	public void wrongPasswordShowsTheServersError() throws Exception {
		final LoginActivity login = AppDriver.loginScreen("10001", "bad");
		AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("工号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
	}
}
