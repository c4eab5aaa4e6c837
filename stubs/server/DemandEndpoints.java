// Backend server stand-in: a shipper's cargo (demands) — publish, change, usual lines, my lists, detail with its
// offers and calls, delete, stop, re-publish — and the deposit (定金) on a demand: its order and its refund.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collections: "demands" (a Demand bean's fields; the first car of carWithDemandList also as
 * carLength/carType; status "1" open, "4" closed; saveUsual "1" marks a usual line; the deposit as
 * depositUid (its order), depositStatus "2" paid / "6" refunded, depositMoney, depositName and
 * depositPhone of the carrier it went to, reFundTxt), "offers" and "calls" (by demandId); the
 * wallet's "accounts" (money) and "payOrders" (uid = the order's uuid; orderType "7" a deposit;
 * orderStatus 0 unpaid, 2 paid, 6 refunded), which WalletEndpoints pays from the balance.
 */
public class DemandEndpoints {
    static final String DEPOSIT = "7";

    public static void register(Routes r) {
        Store s = r.store();
        r.old("getUsualLine", q -> usualLines(s, q));
        r.old("addDemand", q -> addDemand(s, q));
        r.old("changeDemand", q -> changeDemand(s, q));
        r.old("psersonDemands", q -> myDemands(s, q));
        r.old("delDemand", q -> {
            String uuid = demand(s, q.getString("uuid")).getString("uuid");
            s.delete("demands", uuid);
            for (String coll : new String[]{"offers", "calls"}) {
                for (JSONObject o : s.filter(coll, o -> uuid.equals(o.getString("demandId")))) {
                    s.delete(coll, o.getString("uuid"));
                }
            }
            return null;
        });
        r.old("updDemandStatus", q -> {
            JSONObject d = own(s, q);
            d.put("status", need(q, "status"));
            return null;
        });
        r.old("reAddDemand", q -> {
            JSONObject d = demand(s, q.getString("uuid"));
            d.put("status", "1");
            d.put("createdDate", System.currentTimeMillis());
            return null;
        });
        r.old("marketDetail", q -> {
            JSONObject d = demand(s, q.getString("uuid"));
            JSONObject reply = new JSONObject(true);
            reply.put("demand", out(s, d));
            reply.put("offerList", records(s, "offers", d));
            reply.put("callList", records(s, "calls", d));
            return reply;
        });
        r.old("generateLaundryList", q -> newOrder(s, q));
        r.old("refundLaundryList", q -> refund(s, q));
    }

    /** saveUsual "1": my usual lines; else the start and end places of my usual lines, for the city pickers. */
    private static Object usualLines(Store s, Routes.Req q) {
        String memberId = need(q, "memberId");
        List<JSONObject> lines = Store.sort(s.filter("demands",
                d -> memberId.equals(d.getString("memberId")) && "1".equals(d.getString("saveUsual"))), "createdDate", true);
        if ("1".equals(q.getString("saveUsual"))) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : lines) {
                out.add(out(s, d));
            }
            return out;
        }
        Set<String> starts = new LinkedHashSet<>();
        Set<String> ends = new LinkedHashSet<>();
        for (JSONObject d : lines) {
            starts.add(d.getString("startCity"));
            for (String end : d.getString("endCity").split(",")) {
                ends.add(end);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("startCity", new ArrayList<>(starts));
        reply.put("endCity", new ArrayList<>(ends));
        return reply;
    }

    private static Object addDemand(Store s, Routes.Req q) {
        WalletEndpoints.account(s, need(q, "memberId"));
        if (Store.isEmpty(q.getString("startCity")) || Store.isEmpty(q.getString("endCity"))) {
            throw new Refused("请选择始发地和目的地");
        }
        if (q.getDoubleValue("heavyCargo") <= 0 && q.getDoubleValue("thinCargo") <= 0) {
            throw new Refused("请填写货物重量或体积");
        }
        JSONObject d = new JSONObject(true);
        d.putAll(q);
        d.remove("uuid");
        d.remove("isrecive");
        d.put("status", "1");
        flattenCar(d);
        NewerEndpoints.earn(s, d.getString("memberId"), "delivery");
        return out(s, s.insert("demands", d));
    }

    /** Changes the fields given; the bean's defaults (an empty car list, image, isrecive) change nothing. */
    private static Object changeDemand(Store s, Routes.Req q) {
        JSONObject d = demand(s, q.getString("uuid"));
        for (String key : q.keySet()) {
            Object value = q.get(key);
            boolean noCars = "carWithDemandList".equals(key) && ((JSONArray) value).isEmpty();
            if (value != null && !noCars && !key.equals("uuid") && !key.equals("isrecive") && !key.equals("image")) {
                d.put(key, value);
            }
        }
        flattenCar(d);
        return null;
    }

    /** A member's demands with a status, newest first, paged; a page past the last is refused. */
    private static Object myDemands(Store s, Routes.Req q) {
        String memberId = need(q, "memberId");
        String status = need(q, "status");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject d : Store.sort(s.filter("demands", d -> memberId.equals(d.getString("memberId"))
                && status.equals(d.getString("status"))), "createdDate", true)) {
            mine.add(out(s, d));
        }
        JSONObject page = Store.page(mine, q.get("pageNo"), q.get("pageSize"));
        if (page.getIntValue("pageNo") > 1 && page.getJSONArray("records").isEmpty()) {
            throw new Refused("没有更多数据了");
        }
        return page;
    }

    /** A deposit order (orderType "7"): at most 5000, on a demand without a paid deposit. */
    private static Object newOrder(Store s, Routes.Req q) {
        if (DEPOSIT.equals(q.getString("orderType"))) {
            if (WalletEndpoints.amount(q.getString("orderSum")).compareTo(new BigDecimal(5000)) > 0) {
                throw new Refused("定金金额不能大于5000");
            }
            if ("2".equals(demand(s, q.getString("demandId")).getString("depositStatus"))) {
                throw new Refused("该货源已支付定金");
            }
        }
        return WalletEndpoints.newOrder(s, q);
    }

    /**
     * A deposit order (orderType "7") paid (WalletEndpoints' updateOrderLaundryParam) goes on its demand,
     * with the name and phone of the carrier it went to: the one whose offer became the deal (has a wayBillNO).
     */
    static void depositPaid(Store s, JSONObject order) {
        JSONObject d = demand(s, order.getString("demandId"));
        JSONObject deal = s.first("offers", o -> d.getString("uuid").equals(o.getString("demandId"))
                && !Store.isEmpty(o.getString("wayBillNO")));
        d.put("depositUid", order.getString("uuid"));
        d.put("depositStatus", "2");
        d.put("depositMoney", WalletEndpoints.money(order, "orderSum").stripTrailingZeros().toPlainString());
        d.put("depositName", deal == null ? null : deal.getString("createdBy"));
        d.put("depositPhone", deal == null ? null : deal.getString("phone"));
        d.remove("reFundTxt");
    }

    /** Gives a paid deposit back to the payer's balance, with a reason; the payer or the demand's owner asks. */
    private static Object refund(Store s, Routes.Req q) {
        String reason = q.getString("reFundTxt");
        if (Store.isEmpty(reason)) {
            throw new Refused("请填写退款原因");
        }
        JSONObject o = s.find("payOrders", q.getString("uid"));
        if (o == null || o.getIntValue("orderStatus") != 2 || !o.getString("demandId").equals(q.getString("demandId"))) {
            throw new Refused("定金不存在或已退还");
        }
        JSONObject d = demand(s, o.getString("demandId"));
        String asker = q.getString("accountId");
        if (!o.getString("accountId").equals(asker) && !d.getString("memberId").equals(asker)) {
            throw new Refused("无权退还该定金");
        }
        JSONObject payer = WalletEndpoints.account(s, o.getString("accountId"));
        BigDecimal sum = WalletEndpoints.money(o, "orderSum");
        payer.put("money", WalletEndpoints.money(payer, "money").add(sum).doubleValue());
        WalletEndpoints.record(s, payer, 2, 2, "货源定金退还", sum, WalletEndpoints.money(payer, "money"), 3);
        o.put("orderStatus", 6);
        o.put("reFundTxt", reason);
        d.put("depositStatus", "6");
        d.put("reFundTxt", reason);
        return null;
    }

    /** A demand as the screens read it: the record plus its offer and call counts. */
    static JSONObject out(Store s, JSONObject d) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(d);
        String uuid = d.getString("uuid");
        copy.put("countOffer", s.filter("offers", o -> uuid.equals(o.getString("demandId"))).size());
        copy.put("countCall", s.filter("calls", o -> uuid.equals(o.getString("demandId"))).size());
        return copy;
    }

    private static JSONObject records(Store s, String coll, JSONObject d) {
        String uuid = d.getString("uuid");
        JSONObject list = new JSONObject(true);
        list.put("records", Store.sort(s.filter(coll, o -> uuid.equals(o.getString("demandId"))), "createdDate", true));
        return list;
    }

    private static void flattenCar(JSONObject d) {
        JSONArray cars = d.getJSONArray("carWithDemandList");
        if (cars != null && !cars.isEmpty()) {
            d.put("carLength", cars.getJSONObject(0).getString("carLength"));
            d.put("carType", cars.getJSONObject(0).getString("carType"));
        }
    }

    static JSONObject demand(Store s, String uuid) {
        JSONObject d = s.find("demands", uuid);
        if (d == null) {
            throw new Refused("货源不存在");
        }
        return d;
    }

    /** The demand of q's uuid, which must be the member's own. */
    private static JSONObject own(Store s, Routes.Req q) {
        JSONObject d = demand(s, q.getString("uuid"));
        if (!d.getString("memberId").equals(q.getString("memberId"))) {
            throw new Refused("无权操作该货源");
        }
        return d;
    }

    private static String need(Routes.Req q, String key) {
        String value = q.getString(key);
        if (Store.isEmpty(value)) {
            throw new Refused("缺少" + key);
        }
        return value;
    }
}
