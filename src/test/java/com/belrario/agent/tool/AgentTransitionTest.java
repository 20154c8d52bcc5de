/*
 * Checks AgentTransition on two demands from the "jjsmsg" conversation. They must come back newest
 * first, filled from the message JSON and merged with the status rows IntentionsDao holds. Each
 * demand type must also pick its own background drawable.
 */
package com.belrario.agent.tool;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belrario.agent.AppDriver;
import com.belrario.agent.db.IntentionsDao;
import com.belrario.agent.entity.Intentions;
import com.belrario.agent.start.AgentRunner;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** AgentTransition: demand messages become demands, newest first, with their local status. */
@RunWith(AgentRunner.class)
public class AgentTransitionTest {

	private Context context;

	@Before
	public void reset() throws Exception {
		AppDriver.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void demandsNewestFirstWithLocalStatus() {
		EMMessage first = AppDriver.receive("jjsmsg", demand("90007", 1, ",\"priceStart\":400,\"priceEnd\":600"));
		// Moving the first message back 1000 ms makes it strictly older than the second, which
		// could otherwise share its millisecond and leave the order untested.
		first.setMsgTime(first.getMsgTime() - 1000);
		AppDriver.receive("jjsmsg", demand("90008", 2, ""));
		// Only 90007 gets a local row, so the two demands show both the merged status and the
		// defaults.
		Intentions robbed = new Intentions();
		robbed.setId("90007");
		robbed.setStatus(1);
		robbed.setFirstResponse(1);
		new IntentionsDao(context).saveIntentions(robbed);

		List<Intentions> list = AgentTransition.intentions(context,
				EMChatManager.getInstance().getConversation("jjsmsg"));
		assertEquals(2, list.size());
		assertEquals("90008", list.get(0).getId());
		// Without a local row the status reads 0, and a demand whose JSON has no prices reads 0
		// for them.
		assertEquals(0, list.get(0).getStatus());
		assertEquals(0, list.get(0).getPriceStart());
		Intentions older = list.get(1);
		assertEquals("90007", older.getId());
		assertEquals(1, older.getStatus());
		assertEquals(1, older.getFirstResponse());
		assertEquals(600, older.getPriceEnd());
		assertEquals(2, older.getRoom());
		assertEquals("fcwhx_c3001", older.getUsername());
		// Each demand keeps the id of the message it came from.
		assertEquals(first.getMsgId(), older.getMsgId());
	}

	/**
	 * The prices text is spliced in raw before the closing brace, so it must be empty or start
	 * with a comma.
	 */
	private static String demand(String id, int type, String prices) {
		return "{\"id\":\"" + id + "\",\"username\":\"fcwhx_c3001\",\"type\":" + type + ",\"room\":2,"
				+ "\"findId\":1,\"houseType\":1,\"pageNum\":1,\"responseCount\":0" + prices + "}";
	}

	@Test
	public void backgroundByDemandType() {
		assertEquals(R.drawable.buy_house_bg, AgentTransition.getIntentionTypeBg(1));
		assertEquals(R.drawable.rent_house_bg, AgentTransition.getIntentionTypeBg(2));
		assertEquals(R.drawable.sell_house_bg, AgentTransition.getIntentionTypeBg(3));
		assertEquals(R.drawable.lease_house_bg, AgentTransition.getIntentionTypeBg(4));
	}
}
