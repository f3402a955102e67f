// Stands in for the vendor's platform server script engine: runs one posted or stored script with Rhino,
// giving it the server functions of prelude.js over one database transaction of the stand-in's database.
package stubs.platform;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ScriptRunner {
	private static String prelude;
	/** A quoted word after a column or a literal, and before a comma or FROM: a column alias. */
	private static final Pattern ALIAS = Pattern.compile("(?i)([\\w)]|'[^']*')\\s+'(\\w+)'(?=\\s*(,|from\\b))");

	private final PlatformServer server;
	public final String agency;
	public final String user;
	private final Map<String, String> params;
	private final Map<String, String> results = new LinkedHashMap<String, String>();
	private final StringBuilder out = new StringBuilder();
	private Connection conn;

	public ScriptRunner(PlatformServer server, String agency, String user, Map<String, String> params) {
		this.server = server;
		this.agency = agency;
		this.user = user;
		this.params = params;
	}

	/**
	 * Runs the text; the transaction is committed when commit is set and the script ran through,
	 * else rolled back. A script error is thrown on.
	 */
	public void run(String name, String text, boolean commit) throws Exception {
		boolean ok = false;
		Context cx = Context.enter();
		try {
			cx.setLanguageVersion(Context.VERSION_ES6);
			cx.getWrapFactory().setJavaPrimitiveWrap(false);
			Scriptable scope = cx.initStandardObjects();
			// the Java packages (java, com, ...) load on first use and would then replace the prelude's com
			ScriptableObject.getProperty(scope, "java");
			ScriptableObject.putProperty(scope, "__server", Context.javaToJS(this, scope));
			cx.evaluateString(scope, prelude(), "prelude.js", 1, null);
			cx.evaluateString(scope, text, name, 1, null);
			ok = true;
		} finally {
			Context.exit();
			if (conn != null) {
				if (ok && commit) {
					conn.commit();
				} else {
					conn.rollback();
				}
				conn.close();
			}
			server.log(ok ? "INFO" : "ERROR", "ScriptEngine", "script " + name + " run by " + user + "@" + agency + (ok ? "" : " failed"));
		}
	}

	private static synchronized String prelude() throws IOException {
		if (prelude == null) {
			prelude = PlatformServer.resource("prelude.js");
		}
		return prelude;
	}

	public String output() {
		return out.toString();
	}

	public Map<String, String> results() {
		return results;
	}

	public void print(String s) {
		out.append(s).append('\n');
	}

	public String getValue(String key) {
		return results.containsKey(key) ? results.get(key) : params.get(key);
	}

	public void setValue(String key, String value) {
		results.put(key, value);
	}

	public Connection connection() throws SQLException {
		if (conn == null) {
			conn = server.connect();
			conn.setAutoCommit(false);
		}
		return conn;
	}

	/**
	 * The request's connection as the scripts get it: it also takes a column alias in single quotes, the SQL
	 * Server form the plug-in's search sends ("select SCRIPT_CODE 'NAME', ... from ..."), as a quoted name.
	 */
	public Connection scriptConnection() throws SQLException {
		return wrap(Connection.class, connection());
	}

	private static <T> T wrap(Class<T> type, T target) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("set")) {
				args[0] = ALIAS.matcher((String) args[0]).replaceAll("$1 \"$2\"");
			}
			try {
				Object result = method.invoke(target, args);
				return method.getName().equals("createStatement") ? wrap(Statement.class, (Statement) result) : result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}));
	}

	public String databaseType() throws SQLException {
		return connection().getMetaData().getDatabaseProductName().toUpperCase();
	}

	public Map<String, String> expressionViews() throws SQLException {
		Map<String, String> views = new LinkedHashMap<String, String>();
		try (Statement st = connection().createStatement(); ResultSet rs = st.executeQuery("SELECT VIEW_ID, VIEW_NAME FROM REXPRESSION_VIEW ORDER BY VIEW_ID")) {
			while (rs.next()) {
				views.put(rs.getString(1), rs.getString(2));
			}
		}
		return views;
	}

	public String scriptText(String agency, String code) throws SQLException {
		return server.scriptText(agency, code);
	}

	public void clearCache() {
		server.clearCache();
	}

	/** The syntax error of a script text, or null when it compiles. */
	public static String syntaxError(String text) {
		Context cx = Context.enter();
		try {
			cx.setLanguageVersion(Context.VERSION_ES6);
			cx.compileString(text, "expression", 1, null);
			return null;
		} catch (RuntimeException e) {
			return e.getMessage();
		} finally {
			Context.exit();
		}
	}
}
