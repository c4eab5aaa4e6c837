// Backend server stand-in: the cargo market (list and filters, a cargo's detail), call records and
// quotes on cargo, my call records, offers received and deals, and a shipper's profile.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads "demands" (a Demand bean's fields, carLength/carType as the first car; status "1" open;
 * the deposit as depositUid/depositStatus/depositMoney/reFundTxt), "accounts" (depositMoney = the
 * shipper's security deposit), "companies", "cars" and "lines" (the carriers); writes "calls"
 * (type 1) and "offers" (type 2), Offer beans by demandId. A deal is an offer whose carrier has
 * taken the cargo: it has a wayBillNO; its carrier is the truck (cars.uuid, or its driver cuuid)
 * or the line company (lines.companyId) of its assAccountId.
 */
public class MarketEndpoints {

    public static void register(Routes r) {
        Store s = r.store();
        r.old("findDemand", q -> {
            List<JSONObject> open = Store.sort(s.filter("demands", d -> "1".equals(d.getString("status"))
                    && place(d.getString("startCity"), q.getString("startCity"))
                    && place(d.getString("endCity"), q.getString("endCity"))
                    && Store.matches(d, q, "carLength", "carType")), "createdDate", true);
            JSONObject page = page(open, q, "没有更多货源了");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : records(page)) {
                JSONObject row = cargo(s, d, q.getString("memberId"));
                JSONObject poster = s.find("accounts", d.getString("memberId"));
                row.put("depositMoney", poster == null ? null : poster.getString("depositMoney"));
                rows.add(row);
            }
            page.put("records", rows);
            return page;
        });
        r.old("demandDetail", q -> {
            JSONObject d = demand(s, q.getString("uuid"));
            JSONObject demand = cargo(s, d, q.getString("memberId"));
            JSONObject deal = deal(s, d.getString("uuid"));
            if (deal != null) {
                JSONObject carrier = carrier(s, deal);
                demand.put("depositName", carrier.getString("name"));
                demand.put("depositPhone", carrier.getString("phone"));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("demand", demand);
            reply.put("offer", mine(s, "offers", d.getString("uuid"), q.getString("memberId")));
            return reply;
        });
        r.old("addOffer", q -> addOffer(s, q));
        r.old("updateOffer", q -> {
            JSONObject o = s.find("offers", q.getString("uuid"));
            if (o == null) {
                throw new Refused("报价不存在");
            }
            if (!o.getString("memberId").equals(q.getString("memberId"))) {
                throw new Refused("无权修改该报价");
            }
            o.put("totalMoney", amount(q));
            o.put("message", q.getString("message"));
            return uuid(o);
        });
        r.old("delOffer", q -> {
            if (!s.delete("calls", q.getString("uuid")) && !s.delete("offers", q.getString("uuid"))) {
                throw new Refused("记录不存在");
            }
            return null;
        });
        r.old("myCarrier", q -> myCarrier(s, q));
        r.old("demanderInfo", q -> {
            JSONObject a = s.find("accounts", q.getString("uuid"));
            if (a == null) {
                throw new Refused("用户不存在");
            }
            String member = a.getString("uuid");
            JSONObject company = company(s, a);
            List<JSONObject> all = s.filter("demands", d -> member.equals(d.getString("memberId")));
            JSONObject info = new JSONObject(true);
            info.put("loginName", a.getString("loginName"));
            info.put("mobilePhone", a.getString("mobilePhone"));
            info.put("headImg", a.getString("headImg"));
            info.put("status", a.getString("status") == null ? "0" : a.getString("status"));
            info.put("certificat", company == null ? "0" : company.getString("certificat"));
            info.put("companyName", company == null ? null : company.getString("name"));
            info.put("address", company == null ? null : company.getString("address"));
            info.put("depositMoney", a.getString("depositMoney"));
            info.put("demandCount", String.valueOf(all.size()));
            info.put("demandSuccCount", String.valueOf(dealt(s, all)));
            info.put("createDate", a.get("createdDate"));
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject d : Store.sort(all, "createdDate", true)) {
                if ("1".equals(d.getString("status"))) {
                    open.add(cargo(s, d, null));
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("accountInfo", info);
            reply.put("demandList", open);
            return reply;
        });
    }

    /** type 1 records a call (once per member and cargo), type 2 a quote on open cargo (once; then updateOffer). */
    private static Object addOffer(Store s, Routes.Req q) {
        JSONObject d = demand(s, q.getString("demandId"));
        String member = q.getString("memberId");
        JSONObject account = s.find("accounts", member);
        if (account == null) {
            throw new Refused("用户不存在");
        }
        String coll = q.getIntValue("type") == 1 ? "calls" : q.getIntValue("type") == 2 ? "offers" : null;
        if (coll == null) {
            throw new Refused("type");
        }
        JSONObject old = mine(s, coll, d.getString("uuid"), member);
        if (old != null && coll.equals("calls")) {
            return uuid(old);
        }
        if (coll.equals("offers")) {
            if (old != null) {
                throw new Refused("您已报价，请修改报价");
            }
            if (!"1".equals(d.getString("status"))) {
                throw new Refused("该货源已停止报价");
            }
            amount(q);
        }
        JSONObject o = new JSONObject(true);
        o.putAll(q);
        o.remove("uuid");
        o.remove("createdDate");
        o.putIfAbsent("assAccountId", account.getString("assAccountId"));
        return uuid(s.insert(coll, o));
    }

    /** type 1: my calls; type 2: offers on my cargo; selType 1: my deals. Newest first, paged. */
    private static Object myCarrier(Store s, Routes.Req q) {
        String me = q.getString("memberId");
        List<JSONObject> rows = new ArrayList<>();
        if (q.getIntValue("selType") == 1 || q.getIntValue("type") == 2) {
            boolean deals = q.getIntValue("selType") == 1;
            for (JSONObject o : s.filter("offers", o -> !deals || !Store.isEmpty(o.getString("wayBillNO")))) {
                JSONObject d = s.find("demands", o.getString("demandId"));
                if (d == null || !d.getString("memberId").equals(me)) {
                    continue;
                }
                JSONObject row = cargo(s, d, me);
                row.put("offerUuid", o.getString("uuid"));
                row.put("offerMoney", o.getString("totalMoney"));
                row.put("offerTime", o.get("createdDate"));
                row.put("assAccountId", o.getString("assAccountId"));
                row.put("phone", o.getString("phone"));
                if (deals) {
                    JSONObject carrier = carrier(s, o);
                    row.put("accType", o.getString("identity"));
                    row.put("offerName", carrier.getString("name"));
                    row.put("headImg", carrier.getString("headImg"));
                    row.put("plateNumber", carrier.getString("plateNumber"));
                    row.put("companyAddr", carrier.getString("address"));
                    row.put("phone", carrier.getString("phone"));
                    row.put("myWaybillNo", o.getString("wayBillNO"));
                }
                rows.add(row);
            }
            rows = Store.sort(rows, "offerTime", true);
        } else if (q.getIntValue("type") == 1) {
            for (JSONObject call : Store.sort(s.filter("calls", c -> me != null && me.equals(c.getString("memberId"))),
                    "createdDate", true)) {
                JSONObject d = s.find("demands", call.getString("demandId"));
                if (d != null) {
                    JSONObject row = cargo(s, d, me);
                    row.put("offerUuid", call.getString("uuid"));
                    row.put("offerMoneyTime", "1_" + call.getDate("createdDate").getTime());
                    rows.add(row);
                }
            }
        }
        return page(rows, q, "没有更多数据了");
    }

    /** A cargo as the lists show it: the record with its poster (avatar, name, phone, company, counts) and my call and quote. */
    static JSONObject cargo(Store s, JSONObject d, String me) {
        JSONObject c = new JSONObject(true);
        c.putAll(d);
        String poster = d.getString("memberId");
        JSONObject a = s.find("accounts", poster);
        if (a != null) {
            c.put("headImg", a.getString("headImg"));
            c.putIfAbsent("name", a.getString("name"));
            c.putIfAbsent("phone", a.getString("mobilePhone"));
            JSONObject company = company(s, a);
            if (company != null) {
                c.putIfAbsent("companyName", company.getString("name"));
                c.put("address", company.getString("address"));
            }
        }
        List<JSONObject> posted = s.filter("demands", x -> poster != null && poster.equals(x.getString("memberId")));
        c.put("countDemands", posted.size());
        c.put("couDemandSucc", dealt(s, posted));
        c.put("callUuid", uuidOf(mine(s, "calls", d.getString("uuid"), me)));
        c.put("offerUuid", uuidOf(mine(s, "offers", d.getString("uuid"), me)));
        return c;
    }

    /** True when no place is asked for, or one of the places ("省-市-区", several joined by ",") has that part. */
    static boolean place(String places, String want) {
        if (Store.isEmpty(want)) {
            return true;
        }
        if (places != null) {
            for (String part : places.split("[,-]")) {
                if (part.equals(want)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The deal on a cargo: the offer with a waybill. */
    static JSONObject deal(Store s, String demandId) {
        return s.first("offers", o -> demandId.equals(o.getString("demandId")) && !Store.isEmpty(o.getString("wayBillNO")));
    }

    /** The carrier of an offer: name, phone, headImg, plateNumber (driver) or address (line company). */
    static JSONObject carrier(Store s, JSONObject offer) {
        String id = String.valueOf(offer.getString("assAccountId"));
        JSONObject carrier = new JSONObject(true);
        JSONObject car = s.first("cars", c -> id.equals(c.getString("uuid")) || id.equals(c.getString("cuuid")));
        JSONObject line = s.first("lines", l -> id.equals(l.getString("companyId")));
        if (car != null) {
            carrier.put("name", car.getString("name"));
            carrier.put("phone", car.getString("phone"));
            carrier.put("headImg", car.getString("headImg"));
            carrier.put("plateNumber", car.getString("plateNumber"));
        } else if (line != null) {
            carrier.put("name", line.getString("companyName"));
            carrier.put("phone", line.getString("phone"));
            carrier.put("address", line.getString("address"));
        }
        carrier.putIfAbsent("phone", offer.getString("phone"));
        return carrier;
    }

    private static int dealt(Store s, List<JSONObject> demands) {
        int n = 0;
        for (JSONObject d : demands) {
            if (deal(s, d.getString("uuid")) != null) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject mine(Store s, String coll, String demandId, String member) {
        return member == null ? null : s.first(coll,
                o -> demandId.equals(o.getString("demandId")) && member.equals(o.getString("memberId")));
    }

    static JSONObject company(Store s, JSONObject account) {
        JSONObject c = s.find("companies", account.getString("assAccountId"));
        return c != null ? c : s.first("companies", x -> account.getString("uuid").equals(x.getString("accountId")));
    }

    private static JSONObject demand(Store s, String uuid) {
        JSONObject d = s.find("demands", uuid);
        if (d == null) {
            throw new Refused("货源不存在");
        }
        return d;
    }

    /** The quote's amount: a number above 0. */
    private static String amount(Routes.Req q) {
        String money = q.getString("totalMoney");
        try {
            if (Double.parseDouble(money) > 0) {
                return money;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refused("请填写报价金额");
    }

    /** A page of records; a page past the last is refused with that text (the screens' end of list). */
    private static JSONObject page(List<JSONObject> rows, Routes.Req q, String none) {
        JSONObject page = Store.page(rows, q.get("pageNo"), q.get("pageSize"));
        if (page.getIntValue("pageNo") > 1 && records(page).isEmpty()) {
            throw new Refused(none);
        }
        return page;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> records(JSONObject page) {
        return (List<JSONObject>) page.get("records");
    }

    private static JSONObject uuid(JSONObject record) {
        JSONObject reply = new JSONObject(true);
        reply.put("uuid", record.getString("uuid"));
        return reply;
    }

    private static String uuidOf(JSONObject record) {
        return record == null ? null : record.getString("uuid");
    }
}
