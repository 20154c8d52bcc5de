/*
 * Turns chat messages whose text body holds an intention as JSON into Intentions entities, then
 * adds the status and first-response values kept in the local IntentionsDao table. The
 * conversation-level method walks the messages newest first and calls the per-message parser. That
 * parser in turn looks up the stored row by the JSON id, and any exception inside it drops that
 * message. Two more helpers format a message time through TimeUtil and pick a background drawable
 * by intention type.
 */
package com.belrario.agent.tool;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.common.Constants;
import com.belrario.agent.db.IntentionsDao;
import com.belrario.agent.entity.Intentions;
import com.belrario.agent.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 意向消息转换
 */
public class AgentTransition {

	/**
	 * @description 将会话中的消息转换为意向列表，最新的在前
	 * @param context
	 * @return
	 */
	public static List<Intentions> intentions(Context context,
			EMConversation conversation) {
		List<Intentions> lists = new ArrayList<Intentions>();

		// Starting from the last index gives newest-first order; with zero messages lastIndex is
		// -1, the loop never runs and an empty list is returned.
		int lastIndex = conversation.getMsgCount() - 1;

		for (int i = lastIndex; i >= 0; i--) {
			EMMessage message = conversation.getMessage(i);
			Intentions in = intentions(context, message);
			// A message whose JSON fails to parse, or lacks a number field, gives null and is
			// dropped.
			if (in != null) {
				lists.add(in);
			}
		}
		return lists;
	}

	/**
	 * @description 解析消息中的意向JSON
	 * @param message
	 * @return
	 */
	public static Intentions intentions(Context context, EMMessage message) {
		Intentions in = null;

		// The cast sits before the try block, so a body that is not a TextMessageBody throws to
		// the caller instead of yielding null.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		String value = txtBody.getMessage();

		try {
			in = new Intentions();
			JSONObject jsonObject = JSON.parseObject(value);

			in.setAreaCode(jsonObject.getString("areaCode")); // 区代码
			in.setAreaName(jsonObject.getString("areaName")); // 区名称
			in.setFindId(jsonObject.getInteger("findId")); // 编号
			in.setHouseType(jsonObject.getInteger("houseType")); // 房屋类型
			in.setHouseTypeStr(jsonObject.getString("houseTypeStr")); // 房屋类型
																		// 名称
			in.setPageNum(jsonObject.getInteger("pageNum")); // 页码
			in.setPlaceCode(jsonObject.getString("placeCode")); // 板块ID
			in.setPlaceName(jsonObject.getString("placeName")); // 板块名称

			// A missing priceEnd or priceStart becomes 0 instead of being passed on as null.
			if (jsonObject.getInteger("priceEnd") == null)
				in.setPriceEnd(0);
			else
				in.setPriceEnd(jsonObject.getInteger("priceEnd")); // 价格上限

			if (jsonObject.getInteger("priceStart") == null)
				in.setPriceStart(0);
			else
				in.setPriceStart(jsonObject.getInteger("priceStart")); // 价格下限

			in.setResponseCount(jsonObject.getInteger("responseCount")); // 响应数量
			in.setRoom(jsonObject.getInteger("room")); // 房间
			in.setType(jsonObject.getInteger("type")); // 意向类型
			in.setTypeStr(jsonObject.getString("typeStr")); // 意向类型名称

			final String username = jsonObject.getString("username");
			in.setUsername(username);
			in.setMsgId(message.getMsgId());

			// Time and msgId come from the chat message itself, not from the JSON.
			in.setTime(message.getMsgTime());
			final String id = jsonObject.getString("id");
			in.setId(id);

			// Each parsed message costs one local database read; when no row exists, the empty
			// Intentions returned supplies default status and first-response values.
			Intentions stored = intentions(context, id);
			in.setStatus(stored.getStatus());
			in.setFirstResponse(stored.getFirstResponse());

		} catch (Exception e) {
			e.printStackTrace();
			in = null;
		}

		return in;
	}

	/**
	 * @description 从本地数据库读取意向，不存在时返回空对象
	 * @param intentionId
	 * @return
	 */
	public static Intentions intentions(Context context, String intentionId) {
		IntentionsDao intentionsDao = new IntentionsDao(context);
		Intentions bean = intentionsDao.intentions(intentionId);
		// Never returns null, so callers can read fields from the result directly.
		if (bean == null) {
			bean = new Intentions();
		}
		return bean;
	}

	/**
	 * @description 时间转换
	 * @param time
	 * @return
	 */
	public static String toData(long time) {
		return TimeUtil.getChatTime(time);
	}

	/**
	 * @description 根据意向类型获取背景图
	 * 
	 * @param type
	 * @return
	 */
	public static int getIntentionTypeBg(int type) {
		// Any type other than the three constants keeps the lease background.
		int res = R.drawable.lease_house_bg;
		switch (type) {
		case Constants.BUY_HOUSE_TYPE:
			res = R.drawable.buy_house_bg;
			break;
		case Constants.RENT_HOUSE_TYPE:
			res = R.drawable.rent_house_bg;
			break;
		case Constants.SELL_HOUSE_TYPE:
			res = R.drawable.sell_house_bg;
			break;
		}
		return res;
	}

}
