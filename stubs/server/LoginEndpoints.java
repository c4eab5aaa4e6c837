// Backend server stand-in: login (password, SMS code), session check and logout, registration steps,
// the ID-card reader, account and company status, start images and the version check (SMS sending is
// PassEndpoints', uploads and company details CompanyEndpoints').
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LoginEndpoints {

	/**
	 * Collections: "accounts" (a shipper: mobilePhone, loginPass = MD5 of the password, loginName,
	 * status "0" incomplete / "1" under review / "2" refused / "3" verified, type 0, assAccountId =
	 * its company, equipmentId = the device of its current login), "companies" (accountId, name,
	 * phone, serPhone, address, certificat "2" incomplete / "3" under review / "4" refused / "1"
	 * verified, logo and licences), "ocrCards" (ID cards the ID-card reader reads, oldest first:
	 * name, idCard), "startImages" (type, area, imgUrl), "appVersions" (version, downloadUrl,
	 * forceUpdate).
	 */
	static void register(Routes r) {
		Store s = r.store();
		r.old("accountLogin", q -> {
			JSONObject account = account(s, q.getString("mobilePhone"));
			if (account == null) {
				throw new Refused("该手机号未注册");
			}
			if (!account.getString("loginPass").equals(q.getString("loginPass"))) {
				throw new Refused("密码错误");
			}
			return login(s, account, q.getString("equipmentId"));
		});
		r.old("loginBySMS", q -> {
			JSONObject account = account(s, q.getString("mobilePhone"));
			if (account == null) {
				throw new Refused("该手机号未注册");
			}
			if (!s.checkSms(q.getString("mobilePhone"), q.getString("authCode"))) {
				throw new Refused("验证码错误");
			}
			return login(s, account, q.getString("equipmentId"));
		});
		r.old("loginValid", q -> {
			JSONObject account = s.find("accounts", q.getString("uuid"));
			if (account == null || Store.isEmpty(q.getString("equipmentId"))
					|| !q.getString("equipmentId").equals(account.getString("equipmentId"))) {
				throw new Refused("你的账号在其他设备登录,请重新登录");
			}
			return null;
		});
		r.old("loginOut", q -> {
			JSONObject account = s.find("accounts", q.getString("uuid"));
			if (account != null) {
				account.remove("equipmentId");
			}
			return null;
		});
		r.old("existUser", q -> {
			if (account(s, q.getString("mobilePhone")) != null) {
				throw new Refused("该手机号已注册");
			}
			return null;
		});
		r.old("validateSendCode", q -> {
			if (!s.checkSms(q.getString("phone"), q.getString("authCode"))) {
				throw new Refused("验证码错误");
			}
			return null;
		});
		// The ID-card reader (an OCR service): reads the next card of "ocrCards"; none: unreadable.
		r.raw("/getImgTxt", q -> {
			JSONObject reply = new JSONObject(true);
			List<JSONObject> cards = s.list("ocrCards");
			if (q.getString("file") == null || cards.isEmpty()) {
				reply.put("error_code", 216633);
				reply.put("error_msg", "recognize id card error");
				return reply;
			}
			JSONObject card = cards.get(0);
			s.delete("ocrCards", card.getString("uuid"));
			JSONObject words = new JSONObject(true);
			words.put("姓名", words(card.getString("name")));
			words.put("公民身份号码", words(card.getString("idCard")));
			reply.put("words_result", words);
			return reply;
		});
		r.old("reg", q -> {
			String phone = q.getString("mobilePhone");
			if (Store.isEmpty(phone) || Store.isEmpty(q.getString("loginPass"))) {
				throw new Refused("手机号和密码不能为空");
			}
			if (account(s, phone) != null) {
				throw new Refused("该手机号已注册");
			}
			JSONObject account = new JSONObject(true);
			for (String key : new String[]{"mobilePhone", "loginPass", "loginName", "idCardImg",
					"idCardGroupPhoto", "headImg", "createBy"}) {
				account.put(key, q.getString(key));
			}
			account.put("IDCard", q.getString("iDCard")); // the app's JSON names it iDCard
			account.put("type", 0);
			account.put("status", "1");
			s.insert("accounts", account);
			JSONObject company = new JSONObject(true);
			company.put("accountId", account.getString("uuid"));
			company.put("phone", phone);
			company.put("certificat", "2");
			s.insert("companies", company);
			account.put("assAccountId", company.getString("uuid"));
			NewerEndpoints.earn(s, account.getString("uuid"), "perfectAccount");
			JSONObject reply = new JSONObject(true);
			reply.put("companyId", company.getString("uuid"));
			return reply;
		});
		r.old("updateAccount", q -> {
			JSONObject account = s.find("accounts", q.getString("uuid"));
			if (account == null) {
				throw new Refused("账号不存在");
			}
			for (String key : new String[]{"loginName", "idCardImg", "idCardGroupPhoto", "headImg"}) {
				if (q.getString(key) != null) {
					account.put(key, q.getString(key));
				}
			}
			if (q.getString("iDCard") != null) {
				account.put("IDCard", q.getString("iDCard"));
			}
			account.put("status", "1");
			NewerEndpoints.earn(s, account.getString("uuid"), "perfectAccount");
			return null;
		});
		r.old("checkStatus", q -> {
			JSONObject account = s.find("accounts", q.getString("uuid"));
			if (account == null) {
				throw new Refused("账号不存在");
			}
			JSONObject company = s.find("companies", account.getString("assAccountId"));
			JSONObject reply = new JSONObject(true);
			reply.put("status", account.getString("status"));
			reply.put("certificate", company == null ? null : company.getString("certificat"));
			return reply;
		});
		r.old("showStartImg", q -> {
			String area = q.getString("area");
			List<JSONObject> images = Store.sort(s.filter("startImages", i ->
					Store.matches(i, q, "type") && (Store.isEmpty(i.getString("area"))
							|| i.getString("area").equals(area))), "createdDate", true);
			JSONObject reply = new JSONObject(true);
			reply.put("imgUrl", images.isEmpty() ? null : images.get(0).getString("imgUrl"));
			return reply;
		});
		// The latest version the server knows; the app compares it with its own.
		Routes.Handler update = q -> {
			JSONObject latest = null;
			for (JSONObject v : s.list("appVersions")) {
				if (latest == null || compareVersions(v.getString("version"), latest.getString("version")) > 0) {
					latest = v;
				}
			}
			if (latest == null) {
				throw new Refused("暂无版本信息");
			}
			JSONObject reply = new JSONObject(true);
			reply.put("version", latest.getString("version"));
			reply.put("downloadUrl", latest.getString("downloadUrl"));
			reply.put("forceUpdate", latest.getString("forceUpdate"));
			return reply;
		};
		r.old("appUpdate", update);
		r.old("take_update_url", update);
	}

	/** The shipper account with that phone number, or null. */
	private static JSONObject account(Store s, String phone) {
		return s.first("accounts", a -> phone != null && phone.equals(a.getString("mobilePhone"))
				&& "0".equals(a.getString("type")));
	}

	/** Makes the device the account's current one; replies the account (no password) and its company. */
	private static JSONObject login(Store s, JSONObject account, String equipmentId) {
		account.put("equipmentId", equipmentId);
		JSONObject info = new JSONObject(true);
		info.putAll(account);
		info.remove("loginPass");
		JSONObject reply = new JSONObject(true);
		reply.put("accountInfo", info);
		reply.put("logCus", s.find("companies", account.getString("assAccountId")));
		return reply;
	}

	private static JSONObject words(String text) {
		JSONObject w = new JSONObject(true);
		w.put("words", text);
		return w;
	}

	/** Version names compared part by part as numbers ("1.10" is newer than "1.9"). */
	static int compareVersions(String a, String b) {
		String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D.*$", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
