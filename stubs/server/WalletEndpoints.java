// Backend server stand-in: the wallet (balance, pay password, Alipay withdrawal account, top-up and
// deposit orders, withdrawals, balance and deposit records).
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * The balance ("money") and the deposit ("depositMoney") live on the account record ("accounts"),
 * with the pay password: "payPass" (the MD5 hex the app sends, of "wlbpass" + the 6 digits) and
 * "isSetPayPass" (0/1), and the bound Alipay account "aliPayAcc"/"aliPayAccName".
 * Collections: "payOrders" (orders to pay: orderType "3" top-up, "8" deposit, ...; orderStatus 0
 * unpaid, 2 paid), "withdrawals" (status "0" applied, "1" done, "2" failed with failReason),
 * "balanceRecords" (payType 2 the balance, 3 the deposit; type 1 out, 2 in).
 * Alipay and WeChat payments are made outside the server; nothing here marks such an order paid.
 */
public class WalletEndpoints {

	/** Top-ups ("3") are paid by Alipay ("1") or WeChat ("2") only, up to this much. */
	static final BigDecimal TOP_UP_MAX = new BigDecimal(5000);

	public static void register(Routes r) {
		Store store = r.store();

		r.old("queryAccountBalance", q -> {
			JSONObject account = account(store, q.getString("memberId"));
			JSONObject center = new JSONObject(true);
			center.put("memberId", account.getString("uuid"));
			center.put("money", money(account, "money"));
			center.put("depositMoney", money(account, "depositMoney"));
			center.put("isSetPayPass", account.getIntValue("isSetPayPass"));
			center.put("aliPayAcc", account.getString("aliPayAcc"));
			center.put("aliPayAccName", account.getString("aliPayAccName"));
			return center;
		});

		// set the pay password; change it (oldPass); bind the Alipay account (aliPayAcc), checked by the pay password
		r.old("updAccountCenter", q -> {
			JSONObject account = account(store, q.getString("memberId"));
			String pass = q.getString("alipayPass");
			if (Store.isEmpty(pass)) {
				throw new Refused("请输入支付密码");
			}
			synchronized (store) {
				if (q.containsKey("aliPayAcc")) {
					checkPayPass(account, pass);
					if (Store.isEmpty(q.getString("aliPayAcc")) || Store.isEmpty(q.getString("aliPayAccName"))) {
						throw new Refused("请填写支付宝账户和真实姓名");
					}
					account.put("aliPayAcc", q.getString("aliPayAcc"));
					account.put("aliPayAccName", q.getString("aliPayAccName"));
					NewerEndpoints.earn(store, account.getString("uuid"), "bindBankCard");
				} else {
					if (q.containsKey("oldPass") && !q.getString("oldPass").equals(account.getString("payPass"))) {
						throw new Refused("原支付密码错误");
					}
					account.put("payPass", pass);
					account.put("isSetPayPass", 1);
				}
			}
			return null;
		});

		r.old("generateBalanceOrder", q -> newOrder(store, q));

		// the request handed to the Alipay SDK (an order string) or to WeChat (the PayReq fields)
		r.old("getWXOrAliPayReq", q -> {
			JSONObject order = unpaidOrder(store, q.getString("uid"), q.getString("accountId"));
			String sum = new BigDecimal(order.getString("orderSum")).setScale(2, RoundingMode.HALF_UP).toPlainString();
			if ("1".equals(order.getString("orderPayWay"))) {
				return "partner=\"stand-in\"&seller_id=\"stand-in\"&out_trade_no=\"" + order.getString("orderPayNum")
						+ "\"&subject=\"" + order.getString("orderName") + "\"&total_fee=\"" + sum
						+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
			}
			if ("2".equals(order.getString("orderPayWay"))) {
				JSONObject req = new JSONObject(true);
				req.put("appId", "wxstandin");
				req.put("partnerId", "stand-in");
				req.put("prepayId", order.getString("orderPayNum"));
				req.put("nonceStr", order.getString("uuid"));
				req.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
				req.put("packageValue", "Sign=WXPay");
				req.put("sign", "stand-in");
				return req;
			}
			throw new Refused("该订单不是支付宝或微信支付");
		});

		// pays an order from the balance, checked by the pay password
		r.old("updateOrderLaundryParam", q -> {
			synchronized (store) {
				JSONObject order = unpaidOrder(store, q.getString("uid"), q.getString("accountId"));
				JSONObject account = account(store, order.getString("accountId"));
				checkPayPass(account, q.getString("alipayPwd"));
				BigDecimal sum = new BigDecimal(order.getString("orderSum"));
				BigDecimal balance = money(account, "money");
				if (balance.compareTo(sum) < 0) {
					throw new Refused("余额不足");
				}
				account.put("money", balance.subtract(sum).doubleValue());
				order.put("orderStatus", 2);
				order.put("orderPayWay", "3");
				order.put("updateDate", System.currentTimeMillis());
				record(store, account, 2, 1, order.getString("orderName"), sum, money(account, "money"), 3);
				if ("8".equals(order.getString("orderType"))) {
					account.put("depositMoney", money(account, "depositMoney").add(sum).doubleValue());
					record(store, account, 3, 2, "缴纳保证金", sum, money(account, "depositMoney"), 3);
					NewerEndpoints.earn(store, account.getString("uuid"), "payDeposit");
				}
				if (DemandEndpoints.DEPOSIT.equals(order.getString("orderType"))) {
					DemandEndpoints.depositPaid(store, order);
					NewerEndpoints.earn(store, account.getString("uuid"), "onlineTransaction");
				}
				return order;
			}
		});

		// my orders, newest first; payType "1" keeps the top-up orders only
		r.old("queryBalanceOrder", q -> {
			String accountId = q.getString("accountId");
			boolean topUps = "1".equals(q.getString("payType"));
			List<JSONObject> orders = store.filter("payOrders", o -> o.getString("accountId").equals(accountId)
					&& (!topUps || "3".equals(o.getString("orderType"))));
			return Store.page(Store.sort(orders, "createDate", true), q.get("pageNow"), q.get("pageSize"));
		});

		// balance (payType 2) or deposit (payType 3) records, all or of one type, newest first
		r.old("queryBalanceRerods", q -> {
			List<JSONObject> records = store.filter("balanceRecords", b -> b.getString("accountId").equals(q.getString("accountId"))
					&& Store.matches(b, q, "payType", "type"));
			return Store.page(Store.sort(records, "createDate", true), q.get("pageNow"), q.get("pageSize"));
		});

		// withdraw to the bound Alipay account: the balance goes down at once, the transfer is done by hand
		r.old("addWithdrawCash", q -> {
			JSONObject account = account(store, q.getString("accountUid"));
			BigDecimal sum = amount(q.getString("money"));
			JSONObject cash = new JSONObject(true);
			synchronized (store) {
				checkPayPass(account, q.getString("aliPayPass"));
				if (Store.isEmpty(account.getString("aliPayAcc"))) {
					throw new Refused("请先绑定支付宝账户");
				}
				BigDecimal balance = money(account, "money");
				if (balance.compareTo(sum) < 0) {
					throw new Refused("提现金额不能大于账户余额");
				}
				account.put("money", balance.subtract(sum).doubleValue());
				cash.put("accountUid", account.getString("uuid"));
				cash.put("money", sum.doubleValue());
				cash.put("serviceMoney", 0);
				cash.put("withdrawCashNum", "TX" + System.currentTimeMillis() + (int) (Math.random() * 900 + 100));
				cash.put("status", "0");
				cash.put("type", "1");
				cash.put("withdrawCashTo", account.getString("aliPayAcc"));
				cash.put("createDate", System.currentTimeMillis());
				store.insert("withdrawals", cash);
				record(store, account, 2, 1, "提现", sum, money(account, "money"), 1);
			}
			return cash;
		});

		r.old("queryWithdrawCash", q -> {
			List<JSONObject> cash = store.filter("withdrawals", w -> w.getString("accountUid").equals(q.getString("accountUid")));
			return Store.page(Store.sort(cash, "createDate", true), q.get("pageNow"), q.get("pageSize"));
		});
	}

	/** An unpaid order of the given type and pay way (top-ups: Alipay or WeChat, at most 5000). */
	static JSONObject newOrder(Store store, Routes.Req q) {
		JSONObject account = account(store, q.getString("accountId"));
		BigDecimal sum = amount(q.getString("orderSum"));
		String type = q.getString("orderType");
		String way = q.getString("orderPayWay");
		if (Store.isEmpty(type) || Store.isEmpty(way)) {
			throw new Refused("订单类型或支付方式不能为空");
		}
		if ("3".equals(type) && (!"1".equals(way) && !"2".equals(way) || sum.compareTo(TOP_UP_MAX) > 0)) {
			throw new Refused("充值金额不能大于5000，且只能用支付宝或微信支付");
		}
		JSONObject order = new JSONObject(true);
		order.put("accountId", account.getString("uuid"));
		order.put("orderSum", sum.doubleValue());
		order.put("orderType", type);
		order.put("orderName", ORDER_NAMES.containsKey(type) ? ORDER_NAMES.getString(type) : "订单");
		order.put("orderPayWay", way);
		order.put("orderStatus", 0);
		order.put("orderPayNum", "WLB" + System.currentTimeMillis() + (int) (Math.random() * 900 + 100));
		order.put("isUseBalance", q.getIntValue("isUseBalance"));
		order.put("useBalanceMoney", q.get("useBalanceMoney"));
		order.put("demandId", q.getString("demandId"));
		order.put("createDate", System.currentTimeMillis());
		store.insert("payOrders", order);
		order.put("uid", order.getString("uuid"));
		return order;
	}

	private static final JSONObject ORDER_NAMES = JSONObject.parseObject(
			"{'1':'找专线订单','2':'找货车订单','3':'余额充值','4':'报价服务费','5':'赔偿费','7':'货源定金','8':'账户保证金'}");

	static JSONObject account(Store store, String uuid) {
		JSONObject account = store.find("accounts", uuid);
		if (account == null) {
			throw new Refused("账户不存在");
		}
		return account;
	}

	static void checkPayPass(JSONObject account, String pass) {
		if (account.getIntValue("isSetPayPass") != 1) {
			throw new Refused("请先设置支付密码");
		}
		if (pass == null || !pass.equals(account.getString("payPass"))) {
			throw new Refused("支付密码错误");
		}
	}

	static BigDecimal money(JSONObject record, String field) {
		return record.get(field) == null ? BigDecimal.ZERO
				: new BigDecimal(record.getString(field)).setScale(2, RoundingMode.HALF_UP);
	}

	/** A positive amount of at most two decimals. */
	static BigDecimal amount(String text) {
		try {
			BigDecimal sum = new BigDecimal(text.trim());
			if (sum.signum() > 0 && sum.stripTrailingZeros().scale() <= 2) {
				return sum.setScale(2, RoundingMode.UNNECESSARY);
			}
		} catch (RuntimeException e) {
			// not a number: refused below
		}
		throw new Refused("金额不正确");
	}

	static JSONObject unpaidOrder(Store store, String uid, String accountId) {
		JSONObject order = store.find("payOrders", uid);
		if (order == null || !order.getString("accountId").equals(accountId)) {
			throw new Refused("订单不存在");
		}
		if (order.getIntValue("orderStatus") == 2) {
			throw new Refused("该订单已支付");
		}
		return order;
	}

	static void record(Store store, JSONObject account, int payType, int type, String useType, BigDecimal sum,
			BigDecimal remaining, int payWay) {
		JSONObject record = new JSONObject(true);
		record.put("accountId", account.getString("uuid"));
		record.put("payType", payType);
		record.put("type", type);
		record.put("useType", useType);
		record.put("useMoney", sum.doubleValue());
		record.put("remainingMoney", remaining.doubleValue());
		record.put("payWay", payWay);
		record.put("createDate", System.currentTimeMillis());
		store.insert("balanceRecords", record);
	}
}
