// Backend server stand-in: SMS codes, the login password reset and the pay password, on the "accounts" records.
package server;

import com.alibaba.fastjson.JSONObject;

public class PassEndpoints {

	static void register(Routes r) {
		Store store = r.store();

		// {phone}: "sends" a code, kept as the phone's last code
		r.old("sendSms", q -> {
			if (Store.isEmpty(q.getString("phone"))) {
				throw new Refused("请填写手机号");
			}
			store.sendSms(q.getString("phone"));
			return null;
		});

		// {phone, authCode, confirmPass, loginPass}: the new login password (as the app hashed it)
		r.old("findPwd", q -> {
			String phone = q.getString("phone");
			JSONObject account = store.first("accounts",
					a -> phone != null && (phone.equals(a.getString("mobilePhone")) || phone.equals(a.getString("loginName"))));
			if (account == null) {
				throw new Refused("该手机号未注册");
			}
			if (!store.checkSms(phone, q.getString("authCode"))) {
				throw new Refused("验证码错误");
			}
			if (Store.isEmpty(q.getString("loginPass")) || !q.getString("loginPass").equals(q.getString("confirmPass"))) {
				throw new Refused("两次密码不一致");
			}
			account.put("loginPass", q.getString("loginPass"));
			return null;
		});

		// {memberId, alipayPass}: sets the pay password; the hash the app sends is kept as "payPass"
		r.old("updAccountCenter", q -> {
			JSONObject account = store.find("accounts", q.getString("memberId"));
			if (account == null) {
				throw new Refused("账户不存在");
			}
			if (Store.isEmpty(q.getString("alipayPass"))) {
				throw new Refused("请输入支付密码");
			}
			account.put("payPass", q.getString("alipayPass"));
			account.put("isSetPayPass", 1);
			return null;
		});
	}
}
