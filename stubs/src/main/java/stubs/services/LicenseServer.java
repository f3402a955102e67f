// Stands in for the cyderix licence server, a platform server whose licence script GSLE the plug-in's online
// registration calls: the sign-on (POST apis/v4/agency/auth, giving a token) and the script (POST
// apis/v4/scripts/GSLE?token= with the serial, and the requester's name and email when a licence is asked for).
// It always refuses: it issues no licence key. A serial it has not seen is new; a request is recorded with the
// requester's name and refused, and the serial is then reported as refused with those details.
package stubs.services;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class LicenseServer implements HttpHandler {
	static final String REFUSAL = "License refused: this licence server issues no licences";
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** Requests by serial: first name, last name, email. */
	private final Map<String, String[]> requests = new ConcurrentHashMap<String, String[]>();

	public void handle(HttpExchange ex) throws IOException {
		// as sent: a base address given with a trailing slash makes the path begin with "//"
		String path = ex.getRequestURI().toString().replaceAll("\\?.*", "");
		try {
			if (!ex.getRequestMethod().equals("POST")) {
				answer(ex, 404, null, "Not Found");
			} else if (path.endsWith("/apis/v4/agency/auth")) {
				JsonObject login = JsonParser.parseString(Services.read(ex.getRequestBody())).getAsJsonObject();
				if (!login.has("agency") || !login.has("userId") || !login.has("password")) {
					answer(ex, 400, null, "agency, userId and password are required");
					return;
				}
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				answer(ex, 200, new JsonPrimitive(token), null);
			} else if (path.endsWith("/apis/v4/scripts/GSLE")) {
				String q = ex.getRequestURI().getQuery();
				if (q == null || !q.startsWith("token=") || !tokens.contains(q.substring(6))) {
					answer(ex, 401, null, "Invalid token");
					return;
				}
				JsonObject result = new JsonObject();
				result.addProperty("SCRIPT_RESULT", gsle(JsonParser.parseString(Services.read(ex.getRequestBody()))
						.getAsJsonObject()).toString());
				answer(ex, 200, result, null);
			} else
				answer(ex, 404, null, "Not Found");
		} catch (RuntimeException e) {
			answer(ex, 400, null, "Bad request: " + e.getMessage());
		}
	}

	/** The licence script: looks the serial up, or records a request; never grants. */
	private JsonObject gsle(JsonObject in) {
		JsonObject res = new JsonObject();
		res.addProperty("success", false);
		String serial = in.get("Serial").getAsString();
		if (in.has("First Name") || in.has("Last Name") || in.has("Email"))
			requests.put(serial, new String[] { text(in, "First Name"), text(in, "Last Name"), text(in, "Email") });
		String[] who = requests.get(serial);
		res.addProperty("isNew", who == null);
		if (who != null) {
			res.addProperty("firstName", who[0]);
			res.addProperty("lastName", who[1]);
			res.addProperty("email", who[2]);
			res.addProperty("error", REFUSAL);
		}
		return res;
	}

	private static String text(JsonObject o, String name) {
		return o.has(name) ? o.get(name).getAsString() : "";
	}

	private static void answer(HttpExchange ex, int status, JsonElement result, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (result != null)
			o.add("result", result);
		if (message != null)
			o.addProperty("message", message);
		Services.send(ex, status, "application/json", o.toString());
	}
}
