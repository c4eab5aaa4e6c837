// Backend server stand-in: the shipper's address book (senders type "1", receivers type "2"), collection "addresses".
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class AddressEndpoints {

	private static final String[] FIELDS = {"name", "phone", "province", "city", "area", "address"};

	static void register(Routes r) {
		Store store = r.store();

		// {memberId, pageNo, pageSize, type}: the member's contacts of that type, newest first
		r.old("queryAddrBookList", q -> {
			member(q);
			List<JSONObject> mine = store.filter("addresses", a -> Store.matches(a, q, "memberId", "type"));
			return Store.page(Store.sort(mine, "createdDate", true), q.get("pageNo"), q.get("pageSize"));
		});

		// {name, phone, memberId, address, province, city, area, type}
		r.old("insertAddrBook", q -> {
			JSONObject contact = new JSONObject();
			contact.put("memberId", member(q));
			contact.put("type", q.getString("type"));
			fill(contact, q);
			store.insert("addresses", contact);
			return null;
		});

		// the same fields plus the contact's uuid
		r.old("updateAddrBookinfo", q -> {
			fill(own(store, q), q);
			return null;
		});

		// {uuid, memberId}
		r.old("delContacts", q -> {
			store.delete("addresses", own(store, q).getString("uuid"));
			return null;
		});
	}

	private static String member(Routes.Req q) {
		if (Store.isEmpty(q.getString("memberId"))) {
			throw new Refused("请先登录");
		}
		return q.getString("memberId");
	}

	/** The member's own contact named by the request's uuid. */
	private static JSONObject own(Store store, Routes.Req q) {
		String memberId = member(q);
		JSONObject contact = store.find("addresses", q.getString("uuid"));
		if (contact == null || !memberId.equals(contact.getString("memberId"))) {
			throw new Refused("联系人不存在");
		}
		return contact;
	}

	private static void fill(JSONObject contact, Routes.Req q) {
		if (Store.isEmpty(q.getString("name")) || Store.isEmpty(q.getString("phone"))) {
			throw new Refused("请填写姓名和手机号码");
		}
		for (String field : FIELDS) {
			contact.put(field, q.getString(field));
		}
	}
}
