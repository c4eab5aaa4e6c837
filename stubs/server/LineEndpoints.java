// Backend server stand-in: carrier lines ("lines") and their companies ("companies", "companyImages"),
// reviews ("pingjia"), the shipper's favourite lines and trucks ("collections"), and publishing lines.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineEndpoints {

	/** The line list's sort fields, as the app names them, and the record fields they sort on. */
	private static final String[][] ORDER_BY = {{"times", "times"}, {"heavy_i_cargo", "heavyICargo"},
			{"thin_cargo", "thinCargo"}};

	static void register(Routes r) {
		Store store = r.store();

		// {startName, endName, pageNo, pageSize, longitude, latitude, accountId, isSpecial, orderBy,
		// orderWay, px, companyId}: the lines on that route (all, or the special offers), newest first
		// or sorted as asked
		r.old("lineMarket", q -> {
			List<JSONObject> lines = store.filter("lines", l -> place(l.getString("startName"), q.getString("startName"))
					&& place(l.getString("endName"), q.getString("endName")) && Store.matches(l, q, "isSpecial"));
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject l : sorted(lines, q)) {
				out.add(line(store, l, q.getString("accountId"), q.get("longitude"), q.get("latitude")));
			}
			return Store.page(out, q.get("pageNo"), q.get("pageSize"));
		});

		// {uuid: line id | companyId, longitude, latitude}: the line, its company with photos, reviews,
		// lines and loads carried
		r.old("getLineDetail", q -> {
			String companyId = q.getString("companyId");
			JSONObject reply = new JSONObject(true);
			if (!Store.isEmpty(q.getString("uuid"))) {
				JSONObject l = store.find("lines", q.getString("uuid"));
				if (l == null) {
					throw new Refused("专线不存在");
				}
				companyId = l.getString("companyId");
				reply.put("lineDetail", line(store, l, null, q.get("longitude"), q.get("latitude")));
			}
			JSONObject company = store.find("companies", companyId);
			if (company == null) {
				throw new Refused("物流公司不存在");
			}
			String id = companyId;
			List<JSONObject> lines = Store.sort(store.filter("lines", l -> id.equals(l.getString("companyId"))),
					"createdDate", true);
			int count = 0;
			for (JSONObject l : lines) {
				count += l.getIntValue("times");
			}
			reply.put("countWaybill", count);
			reply.put("logCusDetail", company);
			reply.put("commentList", reviews(store, companyId));
			reply.put("lineList", lines);
			reply.put("companyImgs", store.filter("companyImages", i -> id.equals(i.getString("companyId"))));
			return reply;
		});

		// {companyId: a company or a truck, type, pageNo, pageSize}: its reviews, newest first
		r.old("queryCommentContent", q -> Store.page(reviews(store, q.getString("companyId")), q.get("pageNo"),
				q.get("pageSize")));

		// {collector, collectBy, type: 1 line | 2 truck}
		r.old("addCollection", q -> {
			String type = collector(q);
			if (target(store, type, q.getString("collectBy")) == null) {
				throw new Refused("收藏的对象不存在");
			}
			if (favourite(store, q.getString("collector"), type, q.getString("collectBy")) != null) {
				throw new Refused("已收藏");
			}
			JSONObject f = new JSONObject(true);
			f.put("collector", q.getString("collector"));
			f.put("collectBy", q.getString("collectBy"));
			f.put("type", type);
			return store.insert("collections", f);
		});

		// {collector, collectBy, type}
		r.old("delCollection", q -> {
			JSONObject f = favourite(store, q.getString("collector"), collector(q), q.getString("collectBy"));
			if (f == null) {
				throw new Refused("未收藏");
			}
			store.delete("collections", f.getString("uuid"));
			return null;
		});

		// {pageNo, pageSize, collector, type, userLng, userLat}: the favourite lines or trucks, the
		// latest favourite first; cuuid is the favourite's id
		r.old("queryCollection", q -> {
			String type = collector(q);
			List<JSONObject> favourites = Store.sort(store.filter("collections",
					f -> Store.matches(f, q, "collector", "type")), "createdDate", true);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject f : favourites) {
				JSONObject t = target(store, type, f.getString("collectBy"));
				if (t != null) {
					t = "1".equals(type) ? line(store, t, q.getString("collector"), q.get("userLng"), q.get("userLat"))
							: CarEndpoints.car(store, t, q.getString("collector"), q.get("userLng"), q.get("userLat"));
					t.put("cuuid", f.getString("uuid"));
					out.add(t);
				}
			}
			return Store.page(out, q.get("pageNo"), q.get("pageSize"));
		});

		// a Line: {startName, endName, time "fastest~slowest" days, heavyICargo, thinCargo, minMoney,
		// isSpecial, needHeavy, needThin, showDate, companyId, companyName}
		r.old("addLine", q -> {
			JSONObject l = new JSONObject(true);
			l.putAll(q);
			l.remove("uuid");
			l.put("times", "0");
			check(l);
			return store.insert("lines", l);
		});

		// a Line with its uuid; the fields given replace the line's
		r.old("updateLine", q -> {
			JSONObject l = store.find("lines", q.getString("uuid"));
			if (l == null) {
				throw new Refused("线路不存在");
			}
			JSONObject changed = (JSONObject) l.clone();
			changed.putAll(q);
			check(changed);
			l.putAll(q);
			return l;
		});

		// {pageNo, pageSize, companyId, isSpecial}: my company's lines (all, or the special offers), newest first
		r.old("queryLineList", q -> {
			if (Store.isEmpty(q.getString("companyId"))) {
				throw new Refused("请先完善企业信息");
			}
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject l : Store.sort(store.filter("lines", l -> Store.matches(l, q, "companyId", "isSpecial")),
					"createdDate", true)) {
				JSONObject out = (JSONObject) l.clone();
				out.put("tuid", l.getString("uuid"));
				mine.add(out);
			}
			return Store.page(mine, q.get("pageNo"), q.get("pageSize"));
		});

		// {uuid}: the line goes, and so do the favourites of it
		r.old("delLine", q -> {
			String uuid = q.getString("uuid");
			if (!store.delete("lines", uuid)) {
				throw new Refused("线路不存在");
			}
			for (JSONObject f : store.filter("collections", f -> "1".equals(f.getString("type"))
					&& uuid.equals(f.getString("collectBy")))) {
				store.delete("collections", f.getString("uuid"));
			}
			return null;
		});
	}

	/**
	 * Whether a place ("省-市-区", "省-市" or one name) is within what the filter names: a single name
	 * (province or city) matches a place that has it, a path matches a place on it or below it, or a
	 * wider place that contains it. An empty filter matches all.
	 */
	static boolean place(String name, String filter) {
		if (Store.isEmpty(filter)) {
			return true;
		}
		if (name == null) {
			return false;
		}
		String[] parts = name.split("-");
		String[] wanted = filter.split("-");
		if (wanted.length == 1) {
			for (String part : parts) {
				if (part.equals(filter)) {
					return true;
				}
			}
			return false;
		}
		for (int i = 0; i < Math.min(parts.length, wanted.length); i++) {
			if (!parts[i].equals(wanted[i])) {
				return false;
			}
		}
		return true;
	}

	/** Sorted by the asked field and way when px is "1" and a field is named, else newest first. */
	private static List<JSONObject> sorted(List<JSONObject> lines, Routes.Req q) {
		if ("1".equals(q.getString("px"))) {
			for (String[] field : ORDER_BY) {
				if (field[0].equals(q.getString("orderBy"))) {
					return Store.sort(lines, field[1], "desc".equals(q.getString("orderWay")));
				}
			}
		}
		return Store.sort(lines, "createdDate", true);
	}

	/**
	 * A line as the line lists show it: a copy with tuid (the line's id, as uuid), its company's name,
	 * logo, certification and phone, the distance from the user in km, and collector (the user's
	 * favourite of it, if any).
	 */
	static JSONObject line(Store store, JSONObject l, String accountId, Object lng, Object lat) {
		JSONObject out = (JSONObject) l.clone();
		out.put("tuid", l.getString("uuid"));
		JSONObject company = store.find("companies", l.getString("companyId"));
		if (company != null) {
			out.put("companyName", company.getString("name"));
			out.put("logo", company.getString("logo"));
			out.put("certificat", company.getIntValue("certificat"));
			if (Store.isEmpty(out.getString("phone"))) {
				out.put("phone", company.getString("phone"));
			}
			if (out.get("longitude") == null) {
				out.put("longitude", company.get("longitude"));
				out.put("latitude", company.get("latitude"));
			}
		}
		out.put("distance", distance(out, lng, lat));
		JSONObject f = favourite(store, accountId, "1", l.getString("uuid"));
		out.put("collector", f == null ? null : f.getString("uuid"));
		return out;
	}

	/** Km from (lng, lat) to the record's longitude/latitude, one decimal; null when either is missing. */
	static String distance(JSONObject record, Object lng, Object lat) {
		if (lng == null || lat == null || record.get("longitude") == null || record.get("latitude") == null) {
			return null;
		}
		return String.format(Locale.ROOT, "%.1f", km(Double.parseDouble(lat.toString()),
				Double.parseDouble(lng.toString()), record.getDoubleValue("latitude"), record.getDoubleValue("longitude")));
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double la1 = Math.toRadians(lat1);
		double la2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The reviews of a company or truck, newest first. */
	static List<JSONObject> reviews(Store store, String reviewed) {
		return Store.sort(store.filter("pingjia", p -> p.getString("companyId") != null
				&& p.getString("companyId").equals(reviewed)), "createDate", true);
	}

	/** The favourite's type ("1" or "2"), once the collector is known. */
	private static String collector(Routes.Req q) {
		if (Store.isEmpty(q.getString("collector"))) {
			throw new Refused("请先登录");
		}
		return q.getString("type");
	}

	private static JSONObject target(Store store, String type, String uuid) {
		return "1".equals(type) ? store.find("lines", uuid) : "2".equals(type) ? store.find("cars", uuid) : null;
	}

	static JSONObject favourite(Store store, String collector, String type, String collectBy) {
		if (Store.isEmpty(collector)) {
			return null;
		}
		return store.first("collections", f -> collector.equals(f.getString("collector"))
				&& type.equals(f.getString("type")) && f.getString("collectBy") != null
				&& f.getString("collectBy").equals(collectBy));
	}

	/** Refuses a line with a field missing or out of range. */
	private static void check(JSONObject l) {
		if (Store.isEmpty(l.getString("companyId"))) {
			throw new Refused("请先完善企业信息");
		}
		if (Store.isEmpty(l.getString("startName")) || Store.isEmpty(l.getString("endName"))) {
			throw new Refused("请选择出发地和目的地");
		}
		String[] days = String.valueOf(l.getString("time")).split("~");
		try {
			int fastest = Integer.parseInt(days[0].trim());
			int slowest = Integer.parseInt(days[1].trim());
			if (fastest < 1 || slowest > 31 || fastest > slowest) {
				throw new Refused("时效应为1到31天，最快不大于最慢");
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			throw new Refused("请填写时效");
		}
		if (l.getDoubleValue("heavyICargo") <= 0 || l.getDoubleValue("thinCargo") <= 0) {
			throw new Refused("请填写重货和泡货价格");
		}
		if (l.getDoubleValue("minMoney") <= 0) {
			throw new Refused("请填写最低收费");
		}
		if ("1".equals(l.getString("isSpecial")) && l.getDoubleValue("needHeavy") <= 0
				&& l.getDoubleValue("needThin") <= 0) {
			throw new Refused("请填写特价需要的货量");
		}
	}
}
