// Stands in for the vendor's platform server that the cyderix plug-in talks to: it runs posted and stored
// scripts with Rhino (ScriptRunner) over an H2 database seeded at start (schema.sql, seed.sql), in REST mode
// (apis/v4/..., optional gateway) and in HTTP mode (sign-on, event manager, expression portlet, admin services).
// The database runs in Oracle mode, as the SQL the plug-in sends is written for it (SYSDATE).
// Listens on 127.0.0.1; port from the first argument or -Dplatform.port (default 8090, 0 picks a free one).
package stubs.platform;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PlatformServer {
	private static final String SIGNON_PAGE = "<html><body><form action=\"security/hostSignon.do\">%s</form></body></html>";
	private static final String SEARCH_LINK = "<html><body><a HREF=\"index.cfm?FUSEACTION=ScriptSearch\">Script Search</a></body></html>";

	/**
	 * Each server gets a fresh, randomly named in-memory H2 database that lives until the JVM
	 * ends, so every start begins again from the seed and nothing written survives a restart,
	 * unlike the platform, which keeps its data.
	 */
	private final String dbUrl = "jdbc:h2:mem:platform" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1;MODE=Oracle";
	private final HttpServer http;
	private final String baseUrl;
	/** REST tokens and HTTP sessions: id to {agency, user}. */
	private final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();
	private final Map<String, String[]> sessions = new ConcurrentHashMap<String, String[]>();
	/** Agency scripts by "agency/code", as the script service caches them until cleanCache. */
	private final Map<String, String> cache = new ConcurrentHashMap<String, String>();
	private final Gson gson = new Gson();

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("platform.port", "8090"));
		PlatformServer s = new PlatformServer(port);
		System.out.println("platform stand-in at " + s.getUrl() + " (agency DEMO, user ADMIN/admin)");
	}

	public PlatformServer(int port) throws Exception {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			st.execute(resource("schema.sql"));
			st.execute(resource("seed.sql"));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		// scripts may call this server back (getToken.js, getServerLog.js), so requests run on a pool
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		// the server's own address, which execServerInfo.js reports
		System.setProperty("platform.url", baseUrl);
		log("INFO", "Platform", "Server started at " + baseUrl);
	}

	public String getUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
	}

	Connection connect() throws SQLException {
		return DriverManager.getConnection(dbUrl, "sa", "");
	}

	void log(String level, String source, String message) {
		try (Connection c = connect()) {
			update(c, "INSERT INTO SERVER_LOG(LOG_TIME, THREAD, LOG_LEVEL, SOURCE, MESSAGE) VALUES(LOCALTIMESTAMP(0), ?, ?, ?, ?)",
				Thread.currentThread().getName().replace(' ', '-'), level, source, message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	String scriptText(String agency, String code) throws SQLException {
		String key = agency + "/" + code;
		if (!cache.containsKey(key)) {
			try (Connection c = connect()) {
				List<Map<String, String>> rows = query(c, "SELECT SCRIPT_TEXT FROM REVT_AGENCY_SCRIPT WHERE SERV_PROV_CODE=? AND SCRIPT_CODE=?", agency, code);
				if (rows.isEmpty()) {
					return null;
				}
				cache.put(key, rows.get(0).get("SCRIPT_TEXT"));
			}
		}
		return cache.get(key);
	}

	void clearCache() {
		cache.clear();
	}

	/** The text of a resource beside this class (schema, seed, the scripts' prelude). */
	static String resource(String name) throws IOException {
		try (InputStream in = PlatformServer.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			// the AA web application is served under aa/ too, so that a project's AA URL differs from its URL
			// (the HTTP connector checks the AA session only on AA URLs, and signs on under its URL)
			if (path.startsWith("aa/")) {
				path = path.substring(3);
			}
			byte[] bytes = ex.getRequestBody().readAllBytes();
			String body = new String(bytes, StandardCharsets.UTF_8);
			if (path.equals("gateway")) {
				gateway(ex, body);
			} else if (path.startsWith("apis/")) {
				send(ex, 200, "application/json", rest(path, params(ex.getRequestURI().getRawQuery(), null), body).toString());
			} else {
				// forms come in the charset their content type names
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				Charset charset = type.contains("charset=") ? Charset.forName(type.replaceAll(".*charset=([^;]+).*", "$1").trim()) : StandardCharsets.UTF_8;
				Map<String, List<String>> p = params(ex.getRequestURI().getRawQuery(), new String(bytes, StandardCharsets.ISO_8859_1), charset);
				if (path.equals("security/hostSignon.do")) {
					signon(ex, p);
				} else {
					String[] who = sessions.get(cookie(ex, "JSESSIONID"));
					if (who == null) {
						send(ex, 200, "text/html", String.format(SIGNON_PAGE, "Please sign on"));
					} else {
						httpMode(ex, path, p, who);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private void gateway(HttpExchange ex, String body) throws Exception {
		String key = ex.getRequestHeaders().getFirst("AccessKey");
		String target = ex.getRequestHeaders().getFirst("BizURL");
		JsonObject res;
		try (Connection c = connect()) {
			if (key == null || query(c, "SELECT ACCESS_KEY FROM ACCESS_KEY WHERE ACCESS_KEY=?", key).isEmpty()) {
				res = status(403, "Invalid access key");
			} else if (target == null || !target.startsWith(baseUrl)) {
				res = status(502, "Unknown BizURL " + target);
			} else {
				String[] parts = target.substring(baseUrl.length()).split("\\?", 2);
				res = rest(parts[0], params(parts.length > 1 ? parts[1] : null, null), body);
			}
		}
		send(ex, 200, "application/json", res.toString());
	}

	private JsonObject rest(String path, Map<String, List<String>> query, String body) throws Exception {
		JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		if (path.equals("apis/v4/agency/auth")) {
			String[] who = checkUser(str(in, "agency"), str(in, "userId"), str(in, "password"));
			if (who == null) {
				return status(401, "Invalid agency, user or password");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, who);
			JsonObject res = status(200, null);
			res.addProperty("result", token);
			return res;
		}
		if (!path.startsWith("apis/v4/scripts/")) {
			return status(404, "No such service " + path);
		}
		String[] who = tokens.get(one(query, "token"));
		if (who == null) {
			return status(401, "Invalid or expired token");
		}
		String name = path.substring("apis/v4/scripts/".length());
		String text = scriptText(who[0], name);
		if (text == null) {
			return status(404, "Script " + name + " not found");
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : in.entrySet()) {
			params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		}
		ScriptRunner runner = new ScriptRunner(this, who[0], who[1], params);
		try {
			runner.run(name, text, true);
		} catch (Exception e) {
			return status(500, e.getMessage());
		}
		JsonObject res = status(200, null);
		res.add("result", gson.toJsonTree(runner.results()));
		return res;
	}

	private static JsonObject status(int status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (message != null) {
			o.addProperty("message", message);
		}
		return o;
	}

	private String[] checkUser(String agency, String user, String password) throws SQLException {
		try (Connection c = connect()) {
			List<Map<String, String>> rows = query(c, "SELECT SERV_PROV_CODE, USER_NAME FROM PUSER WHERE UPPER(SERV_PROV_CODE)=UPPER(?) AND UPPER(USER_NAME)=UPPER(?) AND PASSWORD=?",
				agency, user, password);
			return rows.isEmpty() ? null : new String[] { rows.get(0).get("SERV_PROV_CODE"), rows.get(0).get("USER_NAME") };
		}
	}

	private void signon(HttpExchange ex, Map<String, List<String>> p) throws Exception {
		String[] who = checkUser(one(p, "servProvCode"), one(p, "username"), one(p, "password"));
		if (who == null) {
			send(ex, 200, "text/html", String.format(SIGNON_PAGE, "Invalid username or password."));
			return;
		}
		String id = UUID.randomUUID().toString();
		sessions.put(id, who);
		log("INFO", "Security", who[1] + "@" + who[0] + " signed on");
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		send(ex, 200, "text/html", "<script>window.top.location='';</script>");
	}

	private void httpMode(HttpExchange ex, String path, Map<String, List<String>> p, String[] who) throws Exception {
		String agency = who[0];
		try (Connection c = connect()) {
			switch (path) {
			case "index.cfm":
				ex.getResponseHeaders().add("Set-Cookie", "CFID=" + cookie(ex, "JSESSIONID") + "; Path=/");
				send(ex, 200, "text/html", "OK");
				break;
			case "i18n/login/index.cfm":
				send(ex, 200, "text/html", "OK");
				break;
			case "i18n/admin/eventmanager/index.cfm":
				eventManager(ex, c, p, who);
				break;
			case "portlets/expression/expressionForm.do":
				if ("get".equals(one(p, "mode"))) {
					List<Map<String, String>> rows = query(c, "SELECT * FROM REXPRESSION WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?", agency, one(p, "expressionName"));
					send(ex, 200, "application/json", rows.isEmpty() ? "Expression not found" : expressionJson(rows.get(0)).toString());
				} else if ("retrieveTree".equals(one(p, "mode"))) {
					JsonObject res = new JsonObject();
					res.add("items", tablesJson(c, agency, one(p, "asiGroupCode"), Integer.parseInt(one(p, "selectedViewID"))));
					send(ex, 200, "application/json", res.toString());
				} else {
					send(ex, 200, "application/json", commitExpression(c, p, who).toString());
				}
				break;
			case "portlets/expression/expressionList.do":
				if ("delete".equals(one(p, "accelasubmitbuttonname"))) {
					update(c, "DELETE FROM REXPRESSION WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?", agency, one(p, "value(chk_refExpression,0)"));
				}
				send(ex, 200, "text/html", "<html><body>Expressions</body></html>");
				break;
			case "av-proxy/av-biz-ws/services/admin/module":
				admin(ex, modules(c, agency));
				break;
			case "av-proxy/av-biz-ws/services/admin/application/recordtype/module":
				admin(ex, recordTypes(c, agency, one(p, "moduleName")));
				break;
			default:
				send(ex, 404, "text/html", "Not found: " + path);
			}
		}
	}

	private void eventManager(HttpExchange ex, Connection c, Map<String, List<String>> p, String[] who) throws Exception {
		String action = one(p, "FUSEACTION");
		String code = one(p, "SCRIPT_CODE");
		int count = 0;
		switch (action) {
		case "ScriptTest":
			ScriptRunner runner = new ScriptRunner(this, who[0], who[1], new LinkedHashMap<String, String>());
			String error = "";
			try {
				runner.run("ScriptTest", one(p, "SCRIPT_TEXT"), "Commit If Successful".equals(one(p, "COMMIT_TRANSACTION")));
			} catch (Exception e) {
				error = "ERROR: " + e.getMessage();
			}
			send(ex, 200, "text/html", "<html><body><form><textarea id=\"id_SCRIPT_OUTPUT\" name=\"SCRIPT_OUTPUT\">"
				+ html(runner.output() + error) + "</textarea></form></body></html>");
			return;
		case "UpdateScript":
			List<Map<String, String>> rows = query(c, "SELECT SCRIPT_TEXT FROM REVT_AGENCY_SCRIPT WHERE SERV_PROV_CODE=? AND SCRIPT_CODE=?", who[0], code);
			if (rows.isEmpty()) {
				send(ex, 200, "text/html", "<html><body>Script " + html(code) + " not found</body></html>");
			} else {
				// the text stands raw in the textarea, as the plug-in reads it back without decoding
				send(ex, 200, "text/html", "<html><body><form><TEXTAREA NAME=\"SCRIPT_TEXT\" ROWS=\"30\">" + rows.get(0).get("SCRIPT_TEXT") + "</TEXTAREA></form></body></html>");
			}
			return;
		case "AddScriptSubmit":
			if (query(c, "SELECT SCRIPT_CODE FROM REVT_AGENCY_SCRIPT WHERE SERV_PROV_CODE=? AND SCRIPT_CODE=?", who[0], code).isEmpty()) {
				count = update(c, "INSERT INTO REVT_AGENCY_SCRIPT(SERV_PROV_CODE, SCRIPT_CODE, SCRIPT_TITLE, SCRIPT_TEXT, REC_DATE, REC_FUL_NAM) VALUES(?, ?, ?, ?, LOCALTIMESTAMP(0), ?)",
					who[0], code, one(p, "SCRIPT_TITLE"), one(p, "SCRIPT_TEXT"), who[1]);
			}
			break;
		case "UpdateScriptSubmit":
			count = update(c, "UPDATE REVT_AGENCY_SCRIPT SET SCRIPT_TITLE=?, SCRIPT_TEXT=?, REC_DATE=LOCALTIMESTAMP(0), REC_FUL_NAM=? WHERE SERV_PROV_CODE=? AND SCRIPT_CODE=?",
				one(p, "SCRIPT_TITLE"), one(p, "SCRIPT_TEXT"), who[1], who[0], code);
			break;
		case "DeleteScript":
			count = update(c, "DELETE FROM REVT_AGENCY_SCRIPT WHERE SERV_PROV_CODE=? AND SCRIPT_CODE=?", who[0], code);
			break;
		default:
			send(ex, 404, "text/html", "Unknown FUSEACTION " + action);
			return;
		}
		clearCache();
		if (count == 1) {
			ex.getResponseHeaders().add("Location", "index.cfm?FUSEACTION=ScriptSearch");
			send(ex, 302, "text/html", SEARCH_LINK);
		} else {
			send(ex, 200, "text/html", "<html><body><p>" + action + " failed for script " + html(code) + "</p></body></html>");
		}
	}

	private JsonObject commitExpression(Connection c, Map<String, List<String>> p, String[] who) throws Exception {
		String name = one(p, "value(expressionName)");
		String script = new String(Base64.getMimeDecoder().decode(one(p, "scriptText").replace("_b_a_s_e_64___", "")), StandardCharsets.UTF_8);
		JsonArray fields = new JsonArray();
		for (String f : p.getOrDefault("value(executeFieldsString)", new ArrayList<String>())) {
			fields.add(JsonParser.parseString(f));
		}
		JsonObject res = new JsonObject();
		res.addProperty("expressionName", name);
		String error = ScriptRunner.syntaxError(script);
		boolean exists = !query(c, "SELECT EXPRESSION_NAME FROM REXPRESSION WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?", who[0], name).isEmpty();
		boolean create = "New".equals(one(p, "value(mode)"));
		if (error == null && create == exists) {
			error = create ? "Expression " + name + " already exists" : "Expression " + name + " not found";
		}
		boolean test = "check".equals(one(p, "mode"));
		if (error == null && !test) {
			if (create) {
				update(c, "INSERT INTO REXPRESSION(SERV_PROV_CODE, EXPRESSION_NAME) VALUES(?, ?)", who[0], name);
			}
			update(c, "UPDATE REXPRESSION SET ASI_GROUP_CODE=?, VIEW_ID=?, VIEW_KEY1=?, EXECUTE_IN=?, EDIT_MODE=?, EXECUTE_ORDER=?, SCRIPT_TEXT=?, EXECUTE_FIELDS=?,"
				+ " REC_STATUS=?, REC_DATE=LOCALTIMESTAMP(0), REC_FUL_NAM=? WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?",
				one(p, "value(asiGroupCode)"), one(p, "value(viewId)"), one(p, "viewKey1"), one(p, "executeIn"), one(p, "editMode"), one(p, "executeOrder"),
				script, fields.toString(), one(p, "value(recStatus)"), who[1], who[0], name);
		}
		res.addProperty("success", error == null);
		res.addProperty("message", error == null ? "Expression " + name + (test ? " is valid" : " saved") : "");
		res.addProperty("commonError", error == null ? "" : error);
		return res;
	}

	private JsonObject expressionJson(Map<String, String> r) {
		JsonObject o = new JsonObject();
		o.addProperty("name", r.get("EXPRESSION_NAME"));
		o.addProperty("asiGroupCode", r.get("ASI_GROUP_CODE"));
		o.add("calculations", new JsonArray());
		o.addProperty("behavior", r.get("BEHAVIOR"));
		o.addProperty("executeOrder", r.get("EXECUTE_ORDER"));
		o.addProperty("editMode", r.get("EDIT_MODE"));
		o.addProperty("scriptText", r.get("SCRIPT_TEXT"));
		o.addProperty("viewKey1", r.get("VIEW_KEY1"));
		o.addProperty("recStatus", r.get("REC_STATUS"));
		o.addProperty("executeIn", r.get("EXECUTE_IN"));
		o.addProperty("viewId", r.get("VIEW_ID"));
		o.addProperty("expressionResid", r.get("RES_ID"));
		o.add("executeFields", JsonParser.parseString(r.get("EXECUTE_FIELDS") == null ? "[]" : r.get("EXECUTE_FIELDS")));
		return o;
	}

	private JsonArray tablesJson(Connection c, String agency, String group, int viewId) throws SQLException {
		String prefix = viewId == -1 ? "ASI::" : "ASIT::";
		JsonArray tables = new JsonArray();
		for (Map<String, String> t : query(c, "SELECT TABLE_NAME FROM RASI_TABLE WHERE SERV_PROV_CODE=? AND GROUP_CODE=? AND VIEW_ID=? ORDER BY DISPLAY_ORDER", agency, group, viewId)) {
			String table = t.get("TABLE_NAME");
			JsonObject o = new JsonObject();
			o.addProperty("label", table);
			o.addProperty("variableKey", table);
			JsonArray children = new JsonArray();
			for (Map<String, String> f : query(c, "SELECT FIELD_NAME FROM RASI_FIELD WHERE SERV_PROV_CODE=? AND GROUP_CODE=? AND TABLE_NAME=? ORDER BY DISPLAY_ORDER", agency, group, table)) {
				JsonObject field = new JsonObject();
				field.addProperty("label", f.get("FIELD_NAME"));
				field.addProperty("variableKey", prefix + table + "::" + f.get("FIELD_NAME"));
				field.addProperty("widgetId", prefix + table + "::" + f.get("FIELD_NAME"));
				children.add(field);
			}
			o.add("children", children);
			tables.add(o);
		}
		return tables;
	}

	private JsonArray modules(Connection c, String agency) throws SQLException {
		JsonArray arr = new JsonArray();
		for (Map<String, String> r : query(c, "SELECT MODULE_NAME FROM RMODULE WHERE SERV_PROV_CODE=? ORDER BY MODULE_NAME", agency)) {
			arr.add(r.get("MODULE_NAME"));
		}
		return arr;
	}

	private JsonArray recordTypes(Connection c, String agency, String module) throws SQLException {
		JsonArray arr = new JsonArray();
		for (Map<String, String> r : query(c, "SELECT * FROM RRECORD_TYPE WHERE SERV_PROV_CODE=? AND MODULE_NAME=? ORDER BY RES_ID", agency, module)) {
			JsonObject o = new JsonObject();
			o.addProperty("serviceProviderCode", r.get("SERV_PROV_CODE"));
			o.addProperty("resId", r.get("RES_ID"));
			o.addProperty("moduleName", r.get("MODULE_NAME"));
			o.addProperty("group", r.get("TYPE_GROUP"));
			o.addProperty("type", r.get("TYPE"));
			o.addProperty("subType", r.get("SUB_TYPE"));
			o.addProperty("category", r.get("CATEGORY"));
			o.addProperty("alias", r.get("ALIAS"));
			o.addProperty("specInfoCode", r.get("SPEC_INFO_CODE"));
			o.addProperty("smartChoiceCode", r.get("SMART_CHOICE_CODE"));
			o.addProperty("processCode", r.get("PROCESS_CODE"));
			o.addProperty("feeScheduleName", r.get("FEE_SCHEDULE"));
			JsonObject audit = new JsonObject();
			audit.addProperty("auditStatus", r.get("REC_STATUS"));
			o.add("auditModel", audit);
			arr.add(o);
		}
		return arr;
	}

	/** Admin services answer {success, result} with the result as JSON text. */
	private void admin(HttpExchange ex, JsonArray result) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("result", result.toString());
		send(ex, 200, "application/json", o.toString());
	}

	static List<Map<String, String>> query(Connection c, String sql, Object... args) throws SQLException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try (PreparedStatement ps = prepare(c, sql, args); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i), rs.getString(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	static int update(Connection c, String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql, args)) {
			return ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... args) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	private static Map<String, List<String>> params(String query, String form) {
		return params(query, form, StandardCharsets.UTF_8);
	}

	private static Map<String, List<String>> params(String query, String form, Charset charset) {
		Map<String, List<String>> p = new LinkedHashMap<String, List<String>>();
		for (String part : ((query == null ? "" : query) + "&" + (form == null ? "" : form)).split("&")) {
			if (!part.isEmpty()) {
				String[] kv = part.split("=", 2);
				p.computeIfAbsent(URLDecoder.decode(kv[0], charset), k -> new ArrayList<String>())
					.add(kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
			}
		}
		return p;
	}

	private static String one(Map<String, List<String>> p, String name) {
		List<String> v = p.get(name);
		return v == null ? null : v.get(0);
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	private static String cookie(HttpExchange ex, String name) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String c : header.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv[0].equals(name) && kv.length > 1) {
					return kv[1];
				}
			}
		}
		return "";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
