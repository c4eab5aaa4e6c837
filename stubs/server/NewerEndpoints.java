// Backend server stand-in: the newer version's /api/v1 calls (messages, points, company verification).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller is the account whose uuid comes as the "token" parameter. Points are kept as records
 * {accountId, task, points, createdDate} in "pointRecords" (an exchange is a record of task
 * "exchange" with the points it cost, negative); a task's points and how often it may be done
 * (one-off tasks once in all, daily tasks per day) are in TASKS. Doing a task's action here (see
 * earn's callers) records its points while the task has times left. "pointGoods" (seed) is what can
 * be had for points.
 */
public class NewerEndpoints {

	/** task: {points, max times}; the first five are one-off tasks, the others daily. */
	static final Map<String, int[]> TASKS = new LinkedHashMap<>();

	static {
		TASKS.put("perfectAccount", new int[]{20, 1});
		TASKS.put("perfectCompany", new int[]{20, 1});
		TASKS.put("bindBankCard", new int[]{10, 1});
		TASKS.put("recharge", new int[]{10, 1});
		TASKS.put("payDeposit", new int[]{10, 1});
		TASKS.put("signIn", new int[]{5, 1});
		TASKS.put("delivery", new int[]{2, 5});
		TASKS.put("directDelivery", new int[]{2, 5});
		TASKS.put("onlineTransaction", new int[]{5, 3});
		TASKS.put("comment", new int[]{2, 5});
		TASKS.put("contactLine", new int[]{1, 10});
	}

	static void register(Routes r) {
		Store s = r.store();

		// messages: read marks one of mine read, delete removes it
		r.api("/api/v1/accountMessage/read", q -> {
			message(s, q).put("status", "1");
			return null;
		});
		r.api("/api/v1/accountMessage/delete", q -> {
			s.delete("messages", message(s, q).getString("uuid"));
			return null;
		});

		// points: today's points and each task's points, times done and times allowed
		r.api("/api/v1/accountPoint/task", q -> {
			String me = account(s, q).getString("uuid");
			JSONObject bo = new JSONObject(true);
			int today = 0;
			for (JSONObject rec : s.filter("pointRecords", p -> me.equals(p.getString("accountId"))
					&& TASKS.containsKey(p.getString("task")) && isToday(p))) {
				today += rec.getIntValue("points");
			}
			bo.put("points", today);
			for (Map.Entry<String, int[]> task : TASKS.entrySet()) {
				String name = task.getKey();
				bo.put(name + "Points", task.getValue()[0]);
				bo.put(name + "Times", times(s, me, name));
				bo.put("max" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Times", task.getValue()[1]);
			}
			return bo;
		});
		r.api("/api/v1/accountPoint/signIn", q -> {
			String me = account(s, q).getString("uuid");
			if (s.first("pointRecords", p -> me.equals(p.getString("accountId")) && "signIn".equals(p.getString("task")) && isToday(p)) != null) {
				throw new Refused("今天已经签到过了");
			}
			earn(s, me, "signIn");
			return null;
		});

		// points exchange: my points in all (exchanges count against them), what can be had, exchange one
		r.api("/api/v1/accountPoint/myPoint", q -> balance(s, account(s, q).getString("uuid")));
		r.api("/api/v1/accountPointExchange/list", q -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject g : Store.sort(s.list("pointGoods"), "points", false)) {
				JSONObject goods = new JSONObject(true);
				goods.put("id", g.getString("uuid"));
				goods.put("name", g.getString("name"));
				goods.put("points", g.getIntValue("points"));
				out.add(goods);
			}
			return out;
		});
		r.api("/api/v1/accountPointExchange/create", q -> {
			String me = account(s, q).getString("uuid");
			JSONObject goods = s.find("pointGoods", q.getString("data"));
			if (goods == null) {
				throw new Refused("该商品已下架");
			}
			if (balance(s, me) < goods.getIntValue("points")) {
				throw new Refused("积分不足");
			}
			JSONObject rec = new JSONObject(true);
			rec.put("accountId", me);
			rec.put("task", "exchange");
			rec.put("goodsId", goods.getString("uuid"));
			rec.put("points", -goods.getIntValue("points"));
			s.insert("pointRecords", rec);
			return null;
		});

		// company verification: each photo first (category 1 licence, 4 organisation code, 5 tax),
		// then the details with the same changeId
		r.api("/api/v1/companyImage/upload", q -> {
			JSONObject me = account(s, q);
			if (q.getString("file") == null) {
				throw new Refused("请选择图片");
			}
			JSONObject image = JSON.parseObject(q.getString("data"));
			image.put("accountId", me.getString("uuid"));
			image.put("fileName", q.getString("file"));
			s.insert("companyImages", image);
			return null;
		});
		r.api("/api/v1/company/create", q -> {
			JSONObject me = account(s, q);
			JSONObject data = q.getJSONObject("data");
			if (data == null || Store.isEmpty(data.getString("name")) || Store.isEmpty(data.getString("servicePhone"))
					|| Store.isEmpty(data.getString("address"))) {
				throw new Refused("请填写公司名称、服务热线和地址");
			}
			boolean merged = data.getBooleanValue("licenseMerged");
			String licence = image(s, me, data, 1), org = image(s, me, data, 4), tax = image(s, me, data, 5);
			if (licence == null || !merged && (org == null || tax == null)) {
				throw new Refused("请上传公司证件照片");
			}
			// the account's company, as the old screens show it: now in review (certificat "3")
			JSONObject company = s.find("companies", me.getString("assAccountId"));
			if (company == null) {
				company = s.insert("companies", new JSONObject(true));
				company.put("accountId", me.getString("uuid"));
				me.put("assAccountId", company.getString("uuid"));
			}
			company.put("name", data.getString("name"));
			company.put("serPhone", data.getString("servicePhone"));
			company.put("address", data.getString("address"));
			company.put("licenseType", merged ? "2" : "1");
			company.put("busLicense", licence);
			company.put("orgCode", merged ? null : org);
			company.put("regCer", merged ? null : tax);
			company.put("certificat", "3");
			earn(s, me.getString("uuid"), "perfectCompany");
			return null;
		});
	}

	/** The calling account, from the token; refused when there is none. */
	static JSONObject account(Store s, Routes.Req q) {
		JSONObject account = s.find("accounts", q.getString("token"));
		if (account == null) {
			throw new Refused("请先登录");
		}
		return account;
	}

	/** How often the account did the task: in all for a one-off task, today for a daily one. */
	private static int times(Store s, String accountId, String task) {
		boolean daily = new ArrayList<>(TASKS.keySet()).indexOf(task) >= 5;
		return s.filter("pointRecords", p -> accountId.equals(p.getString("accountId"))
				&& task.equals(p.getString("task")) && (!daily || isToday(p))).size();
	}

	/** Records the task's points for the account, unless it has done the task as often as TASKS allows. */
	static void earn(Store s, String accountId, String task) {
		if (times(s, accountId, task) < TASKS.get(task)[1]) {
			JSONObject rec = new JSONObject(true);
			rec.put("accountId", accountId);
			rec.put("task", task);
			rec.put("points", TASKS.get(task)[0]);
			s.insert("pointRecords", rec);
		}
	}

	/** All the points the account has: earned by tasks, less what it exchanged. */
	private static int balance(Store s, String accountId) {
		int total = 0;
		for (JSONObject rec : s.filter("pointRecords", p -> accountId.equals(p.getString("accountId")))) {
			total += rec.getIntValue("points");
		}
		return total;
	}

	/** The caller's message whose uuid is the request's data. */
	private static JSONObject message(Store s, Routes.Req q) {
		String me = account(s, q).getString("uuid");
		String id = q.getString("data");
		JSONObject message = s.first("messages", m -> me.equals(m.getString("recieve")) && m.getString("uuid").equals(id));
		if (message == null) {
			throw new Refused("消息不存在");
		}
		return message;
	}

	/** The file name of the caller's latest photo of that category for the request's changeId. */
	private static String image(Store s, JSONObject me, JSONObject data, int category) {
		List<JSONObject> images = s.filter("companyImages", i -> me.getString("uuid").equals(i.getString("accountId"))
				&& data.getString("changeId").equals(i.getString("changeId")) && i.getIntValue("category") == category);
		return images.isEmpty() ? null : images.get(images.size() - 1).getString("fileName");
	}

	private static boolean isToday(JSONObject record) {
		return LocalDate.now().equals(java.time.Instant.ofEpochMilli(record.getLongValue("createdDate"))
				.atZone(ZoneId.systemDefault()).toLocalDate());
	}
}
