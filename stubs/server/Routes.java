// Backend server stand-in: routes on the URL path alone and speaks the app's reply protocols
// (old ResponseVo, newer /api/v1 ApiResponse, the Postupload image upload); serves a stored file at any path that ends in its name
// (the app puts its image hosts before the stored name; /files/<name> works too), and the web pages under stubs/server/pages by their path.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Routes implements HttpHandler {

	/** An endpoint: gets the request, returns the reply's value, or throws Refused. */
	public interface Handler {
		Object handle(Req q);
	}

	/**
	 * The request object: the fields of the JSON request object (old protocol: the body's
	 * "requestObject"; newer protocol: the whole body), then form fields and query parameters.
	 * A multipart file part's field holds the name the file was stored under.
	 */
	public static class Req extends JSONObject {
		private JSONArray array;

		/** The request object when the app sent a JSON array, else null. */
		public JSONArray array() {
			return array;
		}
	}

	/** Reply of a newer-protocol page: {"message":"","data":data,"page":page}. */
	public static class ApiPage {
		final Object data;
		final Object page;

		public ApiPage(Object data, Object page) {
			this.data = data;
			this.page = page;
		}
	}

	private static class Route {
		final boolean old;
		final Function<Req, Object> reply;

		Route(boolean old, Function<Req, Object> reply) {
			this.old = old;
			this.reply = reply;
		}
	}

	private static final Pattern NAME = Pattern.compile("(?m)(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	/** The operator's web pages that the app opens (agreement, rules), by their path. */
	private static final Path PAGES = Paths.get("stubs/server/pages");

	private final Store store;
	private final Map<String, Route> routes = new HashMap<>();

	Routes(Store store) {
		this.store = store;
	}

	public Store store() {
		return store;
	}

	/** "/"+name for the old protocol: {"resultCode","errorMessage","responseObject"}. */
	public void old(String name, Handler h) {
		routes.put(clean("/" + name), new Route(true, q -> {
			JSONObject reply = new JSONObject(true);
			try {
				Object value = h.handle(q);
				reply.put("resultCode", "1");
				reply.put("errorMessage", null);
				reply.put("responseObject", value);
			} catch (Refused e) {
				reply.put("resultCode", "0");
				reply.put("errorMessage", e.getMessage());
				reply.put("responseObject", null);
			}
			return reply;
		}));
	}

	/** A newer-protocol path ("/api/v1/..."): {"message":"","data":value}; ApiPage adds "page". */
	public void api(String path, Handler h) {
		routes.put(clean(path), new Route(false, q -> {
			JSONObject reply = new JSONObject(true);
			try {
				Object value = h.handle(q);
				reply.put("message", "");
				if (value instanceof ApiPage) {
					reply.put("data", ((ApiPage) value).data);
					reply.put("page", ((ApiPage) value).page);
				} else {
					reply.put("data", value);
				}
			} catch (Refused e) {
				reply.put("message", e.getMessage());
				reply.put("data", null);
			}
			return reply;
		}));
	}

	/** "/"+name for Postupload: stores the "file" part, replies {"isError":"1","fileName":stored name}. */
	public void upload(String name) {
		routes.put(clean("/" + name), new Route(false, q -> {
			JSONObject reply = new JSONObject(true);
			reply.put("isError", q.getString("file") == null ? "0" : "1");
			reply.put("fileName", q.getString("file"));
			return reply;
		}));
	}

	/** A path whose reply is the handler's value as it is, with no envelope. */
	public void raw(String path, Handler h) {
		routes.put(clean(path), new Route(false, h::handle));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = clean(ex.getRequestURI().getPath());
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (store.file(name) != null) {
				String type = URLConnection.guessContentTypeFromName(name);
				send(ex, 200, type == null ? "application/octet-stream" : type, store.file(name));
				return;
			}
			Route route = routes.get(path);
			Path page = PAGES.resolve(path.substring(1));
			if (route == null && Files.isRegularFile(page)) {
				send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page));
				return;
			}
			if (route == null) {
				System.err.println("Server stand-in: no route for " + path);
				send(ex, 404, "text/plain", ("No route for " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object reply = route.reply.apply(request(ex, route.old));
			String json = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
					SerializerFeature.DisableCircularReferenceDetect);
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private Req request(HttpExchange ex, boolean old) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Req q = new Req();
		if (type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q);
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, StandardCharsets.UTF_8), q);
		} else if (body.length > 0) {
			Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
			if (old && json instanceof JSONObject) {
				json = ((JSONObject) json).get("requestObject");
			}
			if (json instanceof JSONObject) {
				q.putAll((JSONObject) json);
			} else if (json instanceof JSONArray) {
				q.array = (JSONArray) json;
			}
		}
		form(ex.getRequestURI().getRawQuery(), q);
		return q;
	}

	private static void form(String text, Req q) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			q.putIfAbsent(key, value);
		}
	}

	/** Fields become strings; a file part is stored and its field holds the stored name. */
	private void multipart(byte[] body, String boundary, Req q) {
		// ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delimiter, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = text.substring(start, headersEnd);
			byte[] content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = NAME.matcher(headers);
			Matcher file = FILENAME.matcher(headers);
			if (name.find()) {
				if (file.find()) {
					String fileName = file.group(1);
					int dot = fileName.lastIndexOf('.');
					q.put(name.group(1), store.saveFile(content, dot < 0 ? null : fileName.substring(dot + 1)));
				} else {
					q.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next + 2;
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private static String clean(String path) {
		return path.replaceAll("/{2,}", "/");
	}
}
