/*
 * Checks that the statistics screen first shows counts fetched from the server, and that a second
 * instance shows the same counts from the cache while the server cannot reply.
 */
package com.belrario.agent.activity.home;

import static com.belrario.agent.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belrario.agent.AppDriver;
import com.belrario.agent.start.AgentRunner;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** 数据统计 (job 9) */
@RunWith(AgentRunner.class)
public class StatisticsTest {

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
	}

	@Test
	public void countsComeFromTheServerAndShowFromTheCacheNextTime() throws Exception {
		Activity main = AppDriver.login();
		final StatisticsActivity first = AppDriver.open(main, R.id.my_info, StatisticsActivity.class);
		// Waiting for house_count to read "34" marks the server reply as displayed; the other
		// fields are then read without waiting.
		AppDriver.waitUntil(() -> "34".equals(text(first, R.id.house_count)));
		assertEquals("11", text(first, R.id.new_house_count));
		assertEquals("12", text(first, R.id.es_house_count));
		assertEquals("11", text(first, R.id.zf_house_count));
		assertEquals("3", text(first, R.id.customer));
		assertEquals("328", text(first, R.id.visit_count));
		assertEquals("86.3", text(first, R.id.performance));

		// 服务器处理请求时持有自身的锁：持锁期间它答不了，屏上的数只能来自缓存
		synchronized (AgentRunner.server()) {
			// setup runs the second instance's lifecycle while the lock is still held, so the
			// values asserted right after cannot have come from a server reply.
			StatisticsActivity second = Robolectric.buildActivity(StatisticsActivity.class, first.getIntent()).setup().get();
			assertEquals("34", text(second, R.id.house_count));
			assertEquals("12", text(second, R.id.es_house_count));
			assertEquals("3", text(second, R.id.customer));
		}
	}
}
