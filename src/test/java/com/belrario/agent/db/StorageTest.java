/*
 * Checks the local storage: customer rows keyed by chat id, demand status rows read by id and
 * deleted by user name, reopening the database after closeDB, and the ACache lifetime of the
 * counts.
 */
package com.belrario.agent.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.belrario.agent.AppDriver;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.entity.Intentions;
import com.belrario.agent.start.AgentRunner;
import com.belrario.agent.tool.ACache;
import com.belrario.agent.tool.AgentCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The local tables (customers, demands' status) and the counts cache. */
@RunWith(AgentRunner.class)
public class StorageTest {

	private Context context;

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void customersAreKeptByChatIdUntilDeleted() {
		CustomersDao dao = new CustomersDao(context);
		Customers customers = new Customers();
		customers.setCuHxId("hx_c1001");
		customers.setName("张先生");
		customers.setLastRobTime(1426291200000L);
		dao.saveCustomers(customers);
		assertEquals("张先生", dao.getCustomer("hx_c1001").getName());
		assertEquals(1426291200000L, dao.getCustomer("hx_c1001").getLastRobTime());
		// An unknown chat id gives null, the same as a deleted one below.
		assertNull(dao.getCustomer("hx_c1002"));
		dao.deleteCustomers("hx_c1001");
		assertNull(dao.getCustomer("hx_c1001"));
	}

	@Test
	public void demandStatusIsReadUpdatedAndDeletedByItsIds() {
		IntentionsDao dao = new IntentionsDao(context);
		Intentions intentions = new Intentions();
		intentions.setId("90007");
		intentions.setUsername("fcwhx_c3001");
		intentions.setStatus(2);
		dao.saveIntentions(intentions);
		assertEquals(2, dao.intentions("90007").getStatus());
		// A first-response flag that was never set reads back as 0.
		assertEquals(0, dao.intentions("90007").getFirstResponse());

		ContentValues values = new ContentValues();
		// The update names its column with IntentionsDao's constant, so the ContentValues key
		// matches the table's column.
		values.put(IntentionsDao.COLUMN_NAME_FIRST_RESPONSE, 1);
		dao.updateIntentions("90007", values);
		assertEquals(1, dao.intentions("90007").getFirstResponse());

		// Deleting goes by user name while reading goes by demand id; the row for 90007 goes
		// because its username matches.
		dao.deleteIntentions("fcwhx_c3001");
		assertNull(dao.intentions("90007"));
	}

	@Test
	public void databaseOpensAgainAfterClosing() {
		// Closing first checks that the next DAO call opens the database again instead of using
		// the closed handle.
		DbOpenHelper.getInstance(context).closeDB();
		Intentions intentions = new Intentions();
		intentions.setId("90001");
		new IntentionsDao(context).saveIntentions(intentions);
		assertEquals("90001", new IntentionsDao(context).intentions("90001").getId());
	}

	@Test
	public void cachedCountsExpire() throws Exception {
		ACache cache = ACache.get(context);
		// ACache lifetimes are in seconds: ESFCOUNT lives 1 s and ZFCOUNT 100 s, so after the 1100
		// ms sleep only ZFCOUNT is left.
		cache.put(AgentCache.ESFCOUNT, "12", 1);
		cache.put(AgentCache.ZFCOUNT, "11", 100);
		assertEquals("12", AgentCache.redHouseCount(cache, AgentCache.ESFCOUNT));
		assertNull(AgentCache.redHouseCount(cache, AgentCache.YSLCOUNT));
		Thread.sleep(1100);
		assertNull(AgentCache.redHouseCount(cache, AgentCache.ESFCOUNT));
		assertEquals("11", ACache.get(context).getAsString(AgentCache.ZFCOUNT));
	}
}
