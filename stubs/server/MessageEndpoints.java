// Backend server stand-in: the platform's messages to a user ("messages": recieve = the account's
// uuid, status "0" unread / "1" read) and the user's feedback to the platform ("feedback").
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageEndpoints {

	public static void register(Routes r) {
		Store store = r.store();

		// my messages, newest first
		r.old("queryMessageList", q -> {
			List<JSONObject> mine = store.filter("messages", m -> m.getString("recieve").equals(q.getString("recieve")));
			JSONObject page = Store.page(Store.sort(mine, "createdDate", true), q.get("pageNo"), q.get("pageSize"));
			List<JSONObject> rows = new ArrayList<>();
			for (Object m : page.getJSONArray("records")) {
				rows.add(shown((JSONObject) m));
			}
			page.put("records", rows);
			return page;
		});

		// one message; reading it marks it read
		r.old("getMessageInfo", q -> {
			JSONObject message = store.find("messages", q.getString("uuid"));
			if (message == null) {
				throw new Refused("消息不存在");
			}
			message.put("status", "1");
			return shown(message);
		});

		r.old("delMessage", q -> {
			if (!store.delete("messages", q.getString("uuid"))) {
				throw new Refused("消息不存在");
			}
			return null;
		});

		r.old("addErrorBack", q -> {
			if (Store.isEmpty(q.getString("content")) || q.getString("content").trim().isEmpty()) {
				throw new Refused("请填写反馈内容");
			}
			JSONObject feedback = new JSONObject(true);
			feedback.put("contact", q.getString("contact"));
			feedback.put("createdBy", q.getString("createdBy"));
			feedback.put("content", q.getString("content"));
			return store.insert("feedback", feedback);
		});
	}

	/** A copy whose createdDate is the text the app shows ("yyyy-MM-dd HH:mm"). */
	private static JSONObject shown(JSONObject message) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(message);
		copy.put("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getLongValue("createdDate"))));
		return copy;
	}
}
