// Stands in for the public translation web service that the cyderix plug-in's translator calls: its page
// (GET translator/, which sets the session cookie) and its array call (POST
// translator/api/Translate/TranslateArray?from=&to= with [{"id", "text"}], answered {"from", "to", "items":
// [{"id", "text"}]}). It cannot translate and does not pretend to: each text comes back unchanged, marked with
// the language pair, e.g. "[en>ar] Building Permit".
package stubs.services;

import java.io.IOException;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Translator implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/translator/") && ex.getRequestMethod().equals("GET")) {
				ex.getResponseHeaders().add("Set-Cookie", "session=" + UUID.randomUUID() + "; Path=/");
				Services.send(ex, 200, "text/html",
						"<html><body>Translator stand-in: texts come back marked, not translated.</body></html>");
			} else if (path.equals("/translator/api/Translate/TranslateArray")
					&& ex.getRequestMethod().equals("POST")) {
				String from = param(ex, "from"), to = param(ex, "to");
				if (from == null || to == null) {
					Services.send(ex, 400, "application/json", "{\"message\":\"from and to are required\"}");
					return;
				}
				JsonArray items = new JsonArray();
				for (JsonElement e : JsonParser.parseString(Services.read(ex.getRequestBody())).getAsJsonArray()) {
					JsonObject in = e.getAsJsonObject();
					JsonObject out = new JsonObject();
					out.add("id", in.get("id"));
					out.addProperty("text", "[" + from + ">" + to + "] " + in.get("text").getAsString());
					items.add(out);
				}
				JsonObject res = new JsonObject();
				res.addProperty("from", from);
				res.addProperty("to", to);
				res.add("items", items);
				Services.send(ex, 200, "application/json", res.toString());
			} else
				Services.send(ex, 404, "text/plain", "Not Found");
		} catch (Exception e) {
			Services.send(ex, 400, "application/json", "{\"message\":\"bad request\"}");
		}
	}

	private static String param(HttpExchange ex, String name) {
		String q = ex.getRequestURI().getQuery();
		if (q != null)
			for (String kv : q.split("&"))
				if (kv.startsWith(name + "=") && kv.length() > name.length() + 1)
					return kv.substring(name.length() + 1);
		return null;
	}
}
