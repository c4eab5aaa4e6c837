// Backend server stand-in: the server's data, kept in memory (records, SMS codes, uploaded files).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
	private final Map<String, List<JSONObject>> collections = new HashMap<>();
	private final Map<String, String> sms = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** A copy of the collection's records (the records themselves are live), oldest first. */
	public synchronized List<JSONObject> list(String coll) {
		return new ArrayList<>(records(coll));
	}

	/** Adds the record; gives it a random "uuid" and "createdDate" (now, epoch millis) when missing. */
	public synchronized JSONObject insert(String coll, JSONObject record) {
		if (isEmpty(record.getString("uuid"))) {
			record.put("uuid", UUID.randomUUID().toString().replace("-", ""));
		}
		if (record.get("createdDate") == null) {
			record.put("createdDate", System.currentTimeMillis());
		}
		records(coll).add(record);
		return record;
	}

	public synchronized JSONObject find(String coll, String uuid) {
		return first(coll, r -> uuid != null && uuid.equals(r.getString("uuid")));
	}

	public synchronized JSONObject first(String coll, Predicate<JSONObject> test) {
		for (JSONObject r : records(coll)) {
			if (test.test(r)) {
				return r;
			}
		}
		return null;
	}

	/** Removes the record with that uuid; false when there was none. */
	public synchronized boolean delete(String coll, String uuid) {
		return records(coll).removeIf(r -> uuid != null && uuid.equals(r.getString("uuid")));
	}

	public synchronized List<JSONObject> filter(String coll, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : records(coll)) {
			if (test.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * True when the record has, for each key that the query gives a non-empty value, the same value
	 * (compared as text, so 1 and "1" match).
	 */
	public static boolean matches(JSONObject record, JSONObject query, String... keys) {
		for (String key : keys) {
			String want = query.getString(key);
			if (!isEmpty(want) && !want.equals(record.getString(key))) {
				return false;
			}
		}
		return true;
	}

	/** A sorted copy, by a field: numbers (or numeric text) by value, others as text; missing values last. */
	public static List<JSONObject> sort(List<JSONObject> records, String field, boolean descending) {
		List<JSONObject> out = new ArrayList<>(records);
		out.sort((a, b) -> {
			Object x = a.get(field), y = b.get(field);
			if (x == null || y == null) {
				return (x == null ? 1 : 0) - (y == null ? 1 : 0);
			}
			return descending ? compare(y, x) : compare(x, y);
		});
		return out;
	}

	private static int compare(Object a, Object b) {
		try {
			return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
		} catch (NumberFormatException e) {
			return a.toString().compareTo(b.toString());
		}
	}

	/**
	 * One page (pages of pageSize, the first is pageNo 1) as the screens read it: records, totalPages
	 * (also as pageCount), totalCount (also as totalRecords), pageNo (also as pageNum), hasNextPage.
	 * pageNo and pageSize may be numbers or strings; null means 1 and 10.
	 */
	public static JSONObject page(List<JSONObject> records, Object pageNo, Object pageSize) {
		int no = pageNo == null ? 1 : Integer.parseInt(pageNo.toString().trim());
		int size = pageSize == null ? 10 : Integer.parseInt(pageSize.toString().trim());
		int total = records.size();
		int pages = (total + size - 1) / size;
		int from = Math.min(Math.max(no - 1, 0) * size, total);
		JSONObject page = new JSONObject(true);
		page.put("records", new ArrayList<>(records.subList(from, Math.min(from + size, total))));
		page.put("totalPages", pages);
		page.put("pageCount", pages);
		page.put("totalCount", total);
		page.put("totalRecords", total);
		page.put("pageNo", no);
		page.put("pageNum", no);
		page.put("hasNextPage", no < pages);
		return page;
	}

	/** "Sends" an SMS: makes a 4-digit code, keeps it as the phone's last code and logs it. */
	public synchronized String sendSms(String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		sms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	public synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	public synchronized boolean checkSms(String phone, String code) {
		return code != null && code.equals(sms.get(phone));
	}

	/** Keeps the bytes under a new file name (with the extension, if any) and returns the name. */
	public synchronized String saveFile(byte[] bytes, String ext) {
		String name = UUID.randomUUID().toString().replace("-", "") + (isEmpty(ext) ? "" : "." + ext);
		files.put(name, bytes);
		return name;
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** Adds every record of a seed file {"collection": [records...], ...}. */
	public void loadSeed(Path seed) throws IOException {
		JSONObject all = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
		for (String coll : all.keySet()) {
			JSONArray records = all.getJSONArray(coll);
			for (int i = 0; i < records.size(); i++) {
				insert(coll, records.getJSONObject(i));
			}
		}
	}

	private List<JSONObject> records(String coll) {
		return collections.computeIfAbsent(coll, c -> new ArrayList<>());
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
