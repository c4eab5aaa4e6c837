// Backend server stand-in: SMS codes and the login password reset, on the "accounts" records
// (the pay password is WalletEndpoints' updAccountCenter).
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
	}
}
