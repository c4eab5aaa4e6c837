// Backend server stand-in: the drivers' trucks ("cars") near the shipper, a truck's detail with its
// frequent routes ("carRoutes") and reviews, and the trucks' reported positions ("tracks": entity,
// latitude, longitude, loc_time in unix seconds) for the map (Yingyan entity list) and the trace SDK.
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarEndpoints {

	static void register(Routes r) {
		Store store = r.store();

		// {pageNo, pageSize, accountId, uuid, userLng, userLat, city, carType, carLength, startCity,
		// endCity}: the trucks that fit the filters, nearest first
		r.old("queryCarInfo", q -> {
			List<JSONObject> cars = new ArrayList<>();
			for (JSONObject c : store.filter("cars", c -> Store.matches(c, q, "carType", "carLength")
					&& LineEndpoints.place(c.getString("startCity"), q.getString("startCity"))
					&& LineEndpoints.place(c.getString("endCity"), q.getString("endCity")))) {
				cars.add(car(store, c, q.getString("accountId"), q.get("userLng"), q.get("userLat")));
			}
			return Store.page(Store.sort(cars, "distance", false), q.get("pageNo"), q.get("pageSize"));
		});

		// {accountId, caruuid, userLng, userLat}: the truck, its reviews and its frequent routes
		r.old("getCarInfo", q -> {
			JSONObject c = store.find("cars", q.getString("caruuid"));
			if (c == null) {
				throw new Refused("车辆不存在");
			}
			List<JSONObject> reviews = LineEndpoints.reviews(store, c.getString("uuid"));
			JSONObject reply = new JSONObject(true);
			reply.put("carInfo", car(store, c, q.getString("accountId"), q.get("userLng"), q.get("userLat")));
			reply.put("totalComment", reviews.size());
			reply.put("commentList", reviews);
			reply.put("cutrList", store.filter("carRoutes", l -> c.getString("uuid").equals(l.getString("carId"))));
			return reply;
		});

		// Yingyan entity list (no envelope): filter=entity_names:<truck id>; the latest position of it
		r.raw("/api/v3/entity/list", q -> {
			String filter = String.valueOf(q.getString("filter"));
			String name = filter.startsWith("entity_names:") ? filter.substring(13) : "";
			List<JSONObject> entities = new ArrayList<>();
			List<JSONObject> points = Store.sort(store.filter("tracks", t -> name.equals(t.getString("entity"))),
					"loc_time", true);
			if (!points.isEmpty()) {
				JSONObject latest = new JSONObject(true);
				latest.put("latitude", points.get(0).getDoubleValue("latitude"));
				latest.put("longitude", points.get(0).getDoubleValue("longitude"));
				latest.put("loc_time", points.get(0).getLongValue("loc_time"));
				JSONObject entity = new JSONObject(true);
				entity.put("entity_name", name);
				entity.put("latest_location", latest);
				entity.put("modify_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(points.get(0).getLongValue("loc_time") * 1000)));
				entities.add(entity);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("status", 0);
			reply.put("message", "成功");
			reply.put("size", entities.size());
			reply.put("entities", entities);
			return reply;
		});

		// trace SDK history (the shape is in stubs/com/baidu/trace/LBSTraceClient.java)
		r.raw("/trace/history", q -> {
			JSONObject reply = new JSONObject(true);
			String name = q.getString("entity_name");
			if (Store.isEmpty(name)) {
				reply.put("status", 2);
				reply.put("message", "entity_name不能为空");
				return reply;
			}
			long start = q.getLongValue("start_time");
			long end = q.getLongValue("end_time");
			List<JSONObject> all = Store.sort(store.filter("tracks", t -> name.equals(t.getString("entity"))
					&& t.getLongValue("loc_time") >= start && t.getLongValue("loc_time") <= end), "loc_time", false);
			int size = q.getIntValue("page_size") > 0 ? q.getIntValue("page_size") : 100;
			int from = Math.min(Math.max(q.getIntValue("page_index") - 1, 0) * size, all.size());
			List<JSONObject> points = new ArrayList<>();
			double metres = 0;
			for (JSONObject t : all.subList(from, Math.min(from + size, all.size()))) {
				JSONObject p = new JSONObject(true);
				p.put("latitude", t.getDoubleValue("latitude"));
				p.put("longitude", t.getDoubleValue("longitude"));
				p.put("loc_time", t.getLongValue("loc_time"));
				if (!points.isEmpty()) {
					JSONObject last = points.get(points.size() - 1);
					metres += 1000 * LineEndpoints.km(last.getDoubleValue("latitude"), last.getDoubleValue("longitude"),
							p.getDoubleValue("latitude"), p.getDoubleValue("longitude"));
				}
				points.add(p);
			}
			reply.put("status", 0);
			reply.put("message", "成功");
			reply.put("entity_name", name);
			reply.put("total", all.size());
			reply.put("size", points.size());
			reply.put("distance", metres);
			reply.put("points", points);
			return reply;
		});
	}

	/**
	 * A truck as the lists show it: a copy with the distance from the user in km, and cuuid (the
	 * user's favourite of it, if any).
	 */
	static JSONObject car(Store store, JSONObject c, String accountId, Object lng, Object lat) {
		JSONObject out = (JSONObject) c.clone();
		out.put("distance", LineEndpoints.distance(c, lng, lat));
		JSONObject f = LineEndpoints.favourite(store, accountId, "2", c.getString("uuid"));
		out.put("cuuid", f == null ? null : f.getString("uuid"));
		return out;
	}
}
