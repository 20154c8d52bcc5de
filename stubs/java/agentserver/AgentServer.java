/*
 * Stand-in for the company's agent API server (JJsUrls.BASIC_URL, ".../agent/v2"):
 * a small local HTTP server that answers the app's endpoints from agent-server.json.
 */
package agentserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AgentServer {

	private static final String BASE = "/agent/v2";
	/** 列表每页条数 */
	private static final int PAGE_SIZE = 10;

	private static final String[] ESF_LIST = {"id", "title", "ywComDic", "room", "hall", "salePrice", "imageUrl", "buildArea"};
	private static final String[] ZF_LIST = {"id", "title", "ywComDic", "room", "hall", "salePrice", "frontUrl", "buildArea"};
	private static final String[] YSL_LIST = {"id", "name", "addr", "avgPrice", "frontUrl", "districtName"};
	private static final String[] ESF_DETAIL = {"images", "title", "salePrice", "firstPay", "monthPay", "avgPrice", "room", "hall",
			"buildArea", "floorStr", "floor", "totalFloor", "forward", "ywComDic", "comInfo"};
	private static final String[] ZF_DETAIL = {"images", "title", "salePrice", "payMent", "payMentStr", "tags", "room", "hall",
			"buildArea", "floorStr", "floor", "totalFloor", "forward", "ywComDic", "comInfo"};
	private static final String[] YSL_DETAIL = {"firstPay", "carport", "monthPay", "rightLife", "name", "avgPrice", "planningNum",
			"openDate", "liveDate", "addr", "projectname", "totalArea", "buildArea", "devCompany", "greenRatio", "plotRatio",
			"managerFee", "propCompany", "images", "alias", "lng", "lat", "products"};
	private static final String[] CUSTOMER_LIST = {"cuHxId", "name", "lastRobTime"};
	private static final String[] INTENTION = {"id", "type", "typeStr", "room", "areaName", "placeName", "areaCode", "placeCode",
			"priceStart", "priceEnd", "createTime"};

	private final HttpServer server;
	private JSONObject data;

	private AgentServer(HttpServer server) {
		this.server = server;
		reset();
		server.createContext(BASE + "/", this::handle);
	}

	/** 在 127.0.0.1 的 port 端口（0 为任一空闲端口）上启动服务 */
	public static AgentServer start(int port) {
		try {
			AgentServer agentServer = new AgentServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
			agentServer.server.start();
			return agentServer;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 应用的 BASIC_URL 应设为此地址 */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
	}

	public void stop() {
		server.stop(0);
	}

	/** 重新读取数据文件，丢弃抢客、改名等改动 */
	public synchronized void reset() {
		try (InputStream in = AgentServer.class.getResourceAsStream("agent-server.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(BASE.length());
			Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
			params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			JSONObject answer;
			synchronized (this) {
				answer = route(path, params);
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (RuntimeException e) {
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private JSONObject route(String path, Map<String, String> p) {
		if (path.startsWith("/queryEsfDetail/")) {
			return detail("esf", ESF_DETAIL, path.substring("/queryEsfDetail/".length()));
		} else if (path.startsWith("/queryZfDetail/")) {
			return detail("zf", ZF_DETAIL, path.substring("/queryZfDetail/".length()));
		} else if (path.startsWith("/queryYslDetail/")) {
			return detail("ysl", YSL_DETAIL, path.substring("/queryYslDetail/".length()));
		}
		switch (path) {
		case "/login": return login(p.get("workerNo"), p.get("password"));
		case "/queryAgentCustomer": return agentCustomers(p.get("workerNo"));
		case "/queryCustomerRequiere": return customerRequires(p.get("cuHxId"));
		case "/queryHouseCount": return houseCount(p.get("workerId"), p.get("workerNo"));
		case "/queryMyEsfHouse": return myHouses("esf", ESF_LIST, p);
		case "/queryMyZfHouse": return myHouses("zf", ZF_LIST, p);
		case "/queryMyYslHouse": return myHouses("ysl", YSL_LIST, p);
		case "/matchEsfHouse": return match("esf", ESF_LIST, p);
		case "/matchZfHouse": return match("zf", ZF_LIST, p);
		case "/robCustomer": return robCustomer(p.get("workerNo"), p.get("requireId"));
		case "/firstResponse": return ok();
		case "/updateCustomerName": return updateCustomerName(p.get("cuHxId"), p.get("name"));
		default: return null;
		}
	}

	private JSONObject login(String workerNo, String password) {
		JSONObject agent = find("agents", "workerNo", workerNo);
		if (agent == null || !agent.getString("password").equals(password)) {
			return fail("工号或密码错误");
		}
		JSONObject dept = new JSONObject();
		dept.put("deptName", agent.getString("deptName"));
		JSONObject agentInfo = pick(agent, "workerName", "showPhone", "workerId");
		agentInfo.put("headPic", "/agent/" + workerNo + ".jpg");
		agentInfo.put("dept", dept);
		JSONObject agentShop = pick(agent, "performance", "areaName", "placeName", "workYear");
		agentShop.put("headPic", "");
		agentShop.put("agentInfo", agentInfo);
		JSONObject result = new JSONObject(true);
		result.put("serverToken", UUID.randomUUID().toString().replace("-", ""));
		result.put("agentShop", agentShop);
		return ok("data", result);
	}

	private JSONObject agentCustomers(String workerNo) {
		JSONArray datas = new JSONArray();
		for (JSONObject customer : all("customers", "owner", workerNo)) {
			datas.add(pick(customer, CUSTOMER_LIST));
		}
		return ok("datas", datas);
	}

	private JSONObject customerRequires(String cuHxId) {
		JSONArray datas = new JSONArray();
		for (JSONObject require : all("requirements", "customer", cuHxId)) {
			JSONObject intention = pick(require, INTENTION);
			intention.put("username", cuHxId);
			datas.add(intention);
		}
		return ok("datas", datas);
	}

	private JSONObject houseCount(String workerId, String workerNo) {
		JSONObject agent = blank(workerId) ? find("agents", "workerNo", workerNo) : find("agents", "workerId", workerId);
		if (agent == null) {
			return fail("经纪人不存在");
		}
		String id = agent.getString("workerId");
		JSONObject count = new JSONObject(true);
		count.put("yslCount", all("ysl", "workerId", id).size());
		count.put("esfCount", all("esf", "workerId", id).size());
		count.put("zfCount", all("zf", "workerId", id).size());
		count.put("shopViewCount", agent.getIntValue("shopViewCount"));
		count.put("cusCount", all("customers", "owner", agent.getString("workerNo")).size());
		count.put("performance", agent.get("performance"));
		return ok("data", count);
	}

	private JSONObject myHouses(String kind, String[] fields, Map<String, String> p) {
		List<JSONObject> houses = all(kind, "workerId", p.get("workerId"));
		int pageNum = blank(p.get("pageNum")) ? 1 : (int) Double.parseDouble(p.get("pageNum"));
		int totalPage = Math.max(1, (houses.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		if (pageNum > totalPage) {
			return fail("没有更多数据");
		}
		int from = (pageNum - 1) * PAGE_SIZE;
		JSONObject result = ok("totalPage", totalPage);
		result.put("datas", list(kind, fields, houses.subList(from, Math.min(from + PAGE_SIZE, houses.size()))));
		return result;
	}

	/** 同区域、同板块、室数不少于、价格在区间内；空参数不参与筛选 */
	private JSONObject match(String kind, String[] fields, Map<String, String> p) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject house : all(kind, "workerId", p.get("workerId"))) {
			double price = house.getDoubleValue("salePrice");
			if ((blank(p.get("areaCode")) || p.get("areaCode").equals(house.getString("areaCode")))
					&& (blank(p.get("placeCode")) || p.get("placeCode").equals(house.getString("placeCode")))
					&& (blank(p.get("room")) || house.getDoubleValue("room") >= Double.parseDouble(p.get("room")))
					&& (blank(p.get("priceStart")) || price >= Double.parseDouble(p.get("priceStart")))
					&& (blank(p.get("priceEnd")) || price <= Double.parseDouble(p.get("priceEnd")))) {
				found.add(house);
			}
		}
		return ok("datas", list(kind, fields, found));
	}

	private JSONObject detail(String kind, String[] fields, String id) {
		JSONObject house = find(kind, "id", id);
		if (house == null) {
			return fail("房源不存在");
		}
		JSONObject details = pick(house, fields);
		if ("ysl".equals(kind)) {
			details.put("avgPrice", house.getString("avgPrice") + "元/m²");
		}
		return ok("data", details);
	}

	private JSONObject robCustomer(String workerNo, String requireId) {
		JSONObject require = find("requirements", "id", requireId);
		if (require == null) {
			return fail("需求不存在");
		}
		JSONObject customer = find("customers", "cuHxId", require.getString("customer"));
		if (customer.getString("owner") != null) {
			JSONObject result = fail("客户已被抢");
			result.put("errorCode", "HX-0002");
			return result;
		}
		customer.put("owner", workerNo);
		customer.put("lastRobTime", System.currentTimeMillis());
		return ok();
	}

	private JSONObject updateCustomerName(String cuHxId, String name) {
		JSONObject customer = find("customers", "cuHxId", cuHxId);
		if (customer == null) {
			return fail("客户不存在");
		}
		customer.put("name", name);
		return ok();
	}

	/** 列表形态；二手房的 id 为字符串 */
	private static JSONArray list(String kind, String[] fields, List<JSONObject> houses) {
		JSONArray datas = new JSONArray();
		for (JSONObject house : houses) {
			JSONObject item = pick(house, fields);
			if ("esf".equals(kind)) {
				item.put("id", house.getString("id"));
			}
			datas.add(item);
		}
		return datas;
	}

	private List<JSONObject> all(String table, String key, String value) {
		List<JSONObject> rows = new ArrayList<>();
		JSONArray array = data.getJSONArray(table);
		for (int i = 0; i < array.size(); i++) {
			JSONObject row = array.getJSONObject(i);
			if (value != null && value.equals(row.getString(key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private JSONObject find(String table, String key, String value) {
		List<JSONObject> rows = all(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static JSONObject pick(JSONObject source, String... keys) {
		JSONObject target = new JSONObject(true);
		for (String key : keys) {
			target.put(key, source.get(key));
		}
		return target;
	}

	private static JSONObject ok() {
		JSONObject result = new JSONObject(true);
		result.put("success", true);
		return result;
	}

	private static JSONObject ok(String key, Object value) {
		JSONObject result = ok();
		result.put(key, value);
		return result;
	}

	private static JSONObject fail(String errorMsg) {
		JSONObject result = new JSONObject(true);
		result.put("success", false);
		result.put("errorMsg", errorMsg);
		return result;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** 解析 application/x-www-form-urlencoded（UTF-8） */
	private static Map<String, String> form(String text) {
		Map<String, String> params = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}
}
