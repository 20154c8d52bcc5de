/*
 * Parses JSON replies from the agent backend with fastjson and turns them into local state. Login
 * data goes into PreferenceUserUtils, customer lists go into CustomersDao, and chat text or a
 * customer intention becomes a MatchInfo. isLogin, isRequetSusses and customers first check the
 * top-level "success" flag through validateRequet, so they agree on what counts as success. Most
 * failures are caught and become false, null or a default message. matchInfo reads the worker id
 * that isLogin stores in preferences.
 */
package com.belrario.agent.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.common.Constants;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.entity.CustomerIntention;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.entity.MatchInfo;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.belrario.agent.utils.StringUtil;

import java.math.BigDecimal;
import java.util.List;

public class JJsAgentApi {

	/**
	 * 
	 * 登陆接口返回值结构
	 * 
	 */
	public static boolean isLogin(Context context, String resultStr) {
		// The success flag is returned even when later fields can't be read. Each field is stored
		// in its own try block, so one missing field does not stop the others from being stored.
		boolean isLogin = false;

		try {

			JSONObject jsonObject = JSON.parseObject(resultStr);
			isLogin = JJsAgentApi.validateRequet(jsonObject);
			if (!isLogin) {
				return isLogin;
			}

			// If "data" is absent, the method returns true without storing anything.
			JSONObject objectData = JSON.parseObject(jsonObject
					.getString("data"));
			if (objectData == null) {
				return isLogin;
			}

			PreferenceUserUtils preferenceUserUtils = PreferenceUserUtils
					.getInstance(context);

			// A missing agentShop makes this line or the next one throw, and the outer catch then
			// reports false even though "success" was true.
			JSONObject objectAgentShop = JSON.parseObject(objectData
					.getString("agentShop"));
			JSONObject objectAgentInfo = JSON.parseObject(objectAgentShop
					.getString("agentInfo"));

			try {
				String serverToken = objectData.getString("serverToken");
				preferenceUserUtils.setLoginToken(serverToken);
			} catch (Exception e) {

			}

			try {
				String headPic = objectAgentShop.getString("headPic");
				if (!StringUtil.nullOrBlank(headPic)) {
					// Relative paths get the image host prepended, so "/a.jpg" becomes
					// IMAGE_BASE_URL followed by "/a.jpg". Values starting with http are kept as
					// they are. A blank shop picture falls back to agentInfo's picture. If that
					// one is null too, startsWith throws and no picture is stored.
					if (!headPic.startsWith("http")) {
						headPic = new StringBuffer(JJsUrls.IMAGE_BASE_URL)
								.append(headPic).toString();
					}
				} else {
					headPic = objectAgentInfo.getString("headPic");
					if (!headPic.startsWith("http")) {
						headPic = new StringBuffer(JJsUrls.IMAGE_BASE_URL)
								.append(headPic).toString();
					}
				}
				preferenceUserUtils.setHeadPic(headPic);
			} catch (Exception e) {

			}

			try {
				float performance = objectAgentShop.getFloat("performance");
				// Rounds half up to one decimal: 4.25 becomes 4.3. The BigDecimal is built from
				// the float's exact binary value, so a value like 4.35f sits just below 4.35 and
				// rounds to 4.3.
				BigDecimal decimal = new BigDecimal(performance);
				float rounded = decimal.setScale(1, BigDecimal.ROUND_HALF_UP)
						.floatValue();
				preferenceUserUtils.setPerformance(String.valueOf(rounded));
			} catch (Exception e) {

			}

			try {
				String areaName = objectAgentShop.getString("areaName");
				preferenceUserUtils.setAreaName(areaName);
			} catch (Exception e) {

			}

			try {
				String placeName = objectAgentShop.getString("placeName");
				preferenceUserUtils.setPlaceName(placeName);
			} catch (Exception e) {

			}

			try {
				String workYear = objectAgentShop.getString("workYear");
				preferenceUserUtils.setWorkYear(workYear);
			} catch (Exception e) {
				// If workYear can't be read or stored, "0" is stored instead. If even that fails,
				// the method returns early with the success flag.
				try {
					preferenceUserUtils.setWorkYear("0");
				} catch (Exception e1) {
					e1.printStackTrace();
					return isLogin;
				}
			}

			try {
				String workerName = objectAgentInfo.getString("workerName");
				preferenceUserUtils.setWorkName(workerName);
			} catch (Exception e) {

			}

			try {
				String showPhone = objectAgentInfo.getString("showPhone");
				preferenceUserUtils.setShowPhone(showPhone);
			} catch (Exception e) {

			}

			try {
				// workerId and dept share one try block, so a failure on the id also skips the
				// department name.
				String workerIdStr = objectAgentInfo.getString("workerId");
				preferenceUserUtils.setWorkId(workerIdStr);

				JSONObject deptJson = JSON.parseObject(objectAgentInfo
						.getString("dept"));
				String deptName = deptJson.getString("deptName");
				preferenceUserUtils.setDeptName(deptName);

			} catch (Exception e) {

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any unexpected exception, including a malformed reply, turns the whole login into a
			// failure.
			isLogin = false;
		}

		return isLogin;
	}

	/**
	 * 
	 * 获取错误信息
	 * 
	 */
	public static String getErroreStr(Context context, String resultStr) {
		// Starts from the localized loading_error text and replaces it with the server's errorMsg
		// when one is present.
		String errorMsg = context.getString(R.string.loading_error);

		try {
			JSONObject jsonObject = JSON.parseObject(resultStr);
			if (jsonObject.getString("errorMsg") != null) {
				errorMsg = jsonObject.getString("errorMsg");
			}

			String errorCode = jsonObject.getString("errorCode");
			// For the rob-customer error, the code itself is returned instead of the message, so
			// callers can compare the result with IS_ROBCUSTOMER_ERROR.
			if (Constants.IS_ROBCUSTOMER_ERROR.equals(errorCode)) {
				errorMsg = errorCode;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return errorMsg;
	}

	/**
	 * 
	 * 获取错误信息
	 * 
	 */
	public static String getErroreStr(Context context, JSONObject jsonObject) {
		// Same rules as the String overload, for a reply that has already been parsed.
		String errorMsg = context.getString(R.string.loading_error);

		try {
			if (jsonObject.getString("errorMsg") != null) {
				errorMsg = jsonObject.getString("errorMsg");
			}

			String errorCode = jsonObject.getString("errorCode");
			if (Constants.IS_ROBCUSTOMER_ERROR.equals(errorCode)) {
				errorMsg = errorCode;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return errorMsg;
	}

	/**
	 * 
	 * 验证是否成功
	 * 
	 */
	public static Boolean validateRequet(JSONObject jsonObject) {
		Boolean success = false;

		// Anything that makes the lookup throw, including a null object, leaves the result false.
		try {
			success = jsonObject.getBoolean("success");
		} catch (Exception e) {

		}

		return success;
	}

	/**
	 * 
	 * 验证是否成功
	 * 
	 */
	public static Boolean isRequetSusses(String resultStr) {
		boolean isSussess = false;
		// Text that can't be parsed yields false rather than an exception.
		try {
			JSONObject jsonObject = JSON.parseObject(resultStr);
			isSussess = JJsAgentApi.validateRequet(jsonObject);

		} catch (Exception e) {

		}

		return isSussess;
	}

	/**
	 * 
	 * 获取客户列表
	 * 
	 */
	public static List<Customers> customers(Context context, String resultStr) {
		// Returns null, not an empty list, when the reply is unsuccessful or unreadable. On
		// success, the parsed "datas" list is also written to the local database. If saving throws
		// part way through, the catch below still returns the parsed list.
		List<Customers> customers = null;

		try {
			JSONObject jsonObject = JSON.parseObject(resultStr);
			boolean isSuccess = validateRequet(jsonObject);
			if (isSuccess) {
				JSONArray jsonArray = jsonObject.getJSONArray("datas");

				customers = JSON.parseArray(jsonArray.toString(),
						Customers.class);

				saveCustomers(context, customers);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return customers;
	}

	/**
	 * 
	 * 保存客户信息
	 * 
	 */
	public static void saveCustomers(Context context,
			List<Customers> customers) {

		CustomersDao customersDao = new CustomersDao(context);
		// A null or empty list returns without touching the database.
		if (customers == null || customers.size() == 0) {
			return;
		}

		int customersSize = customers.size();

		for (int i = 0; i < customersSize; i++) {

			try {
				// The existing row for each customer's getCuHxId is deleted before saving, so
				// fetching again replaces rows instead of duplicating them. A failed delete is
				// only logged. A failed save is not caught, so it ends the loop and the customers
				// after it are not saved.
				customersDao.deleteCustomers(customers.get(i).getCuHxId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			customersDao.saveCustomers(customers.get(i));
		}

	}

	/**
	 * 
	 * 保存客户信息
	 * 
	 */
	public static void saveCustomers(Context context, Customers customers) {
		CustomersDao customersDao = new CustomersDao(context);
		try {
			// Same delete-then-save replacement as the list overload.
			customersDao.deleteCustomers(customers.getCuHxId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		customersDao.saveCustomers(customers);
	}

	/**
	 * 
	 * 解析消息
	 * 
	 */
	public static MatchInfo matchInfo(Context cxt, EMMessage message, int status) {
		MatchInfo matchInfo = null;
		// The cast is outside the try, so a message body that is not text throws to the caller
		// instead of returning null.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();

		try {
			JSONObject object = JSON.parseObject(txtBody.getMessage());

			// A missing price reads as 0, and 0 becomes an empty string, so a zero bound and a
			// missing bound look the same. For example, start 0 and end 150 give "" and "150.0".
			double priceEnd = 0;
			try {
				priceEnd = object.getDouble("priceEnd");
			} catch (Exception e) {

			}

			double priceStart = 0;
			try {
				priceStart = object.getDouble("priceStart");
			} catch (Exception e) {

			}
			String priceEndStr = "";

			String priceStartStr = "";

			if (priceEnd != 0) {
				priceEndStr = String.valueOf(priceEnd);
			}

			if (priceStart != 0) {
				priceStartStr = String.valueOf(priceStart);

			}

			// If any lookup or the constructor throws, the exception is logged and null is
			// returned.
			matchInfo = new MatchInfo(PreferenceUserUtils.getInstance(cxt)
					.getWorkId(), status, object.getString("areaCode"),
					object.getString("placeCode"), object.getString("room"),
					priceStartStr, priceEndStr, object.getInteger("type"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return matchInfo;
	}

	/**
	 * 
	 * 根据客户意向生成匹配信息
	 * 
	 */
	public static MatchInfo matchInfo(Context cxt,
			CustomerIntention customerIntention, int status) {

		// Applies the same zero-to-empty rule as the message overload, but with no try block, so
		// exceptions reach the caller.
		double priceEnd = customerIntention.getPriceEnd();
		double priceStart = customerIntention.getPriceStart();

		String priceEndStr = "";

		String priceStartStr = "";

		if (priceEnd != 0) {
			priceEndStr = String.valueOf(priceEnd);
		}

		if (priceStart != 0) {
			priceStartStr = String.valueOf(priceStart);
		}

		MatchInfo matchInfo = new MatchInfo(PreferenceUserUtils.getInstance(
				cxt).getWorkId(), status, customerIntention.getAreaCode(),
				customerIntention.getPlaceCode(),
				customerIntention.getRoom(), priceStartStr, priceEndStr,
				customerIntention.getType());

		return matchInfo;
	}
}
