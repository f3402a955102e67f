/*
 * Abstract client that works on a remote server by sending it JavaScript and reading back the text
 * it prints. The constructor copies connection settings, lets the subclass run init, builds a
 * pooled HTTP client with its own cookie store, and then calls login, so a built instance is
 * already logged in. Most public methods load a bundled .js resource, put escaped "var"
 * declarations in front of it and run it through execScript, or through testScript, which passes
 * test=false. Replies are parsed as JSON, as Properties or by hand. execQuery turns SQL into a
 * DataSet, and most lookups use it on "jetspeed" filtered by agency. Subclasses supply the
 * transport, login, token and storage of expressions and scripts.
 */
package cyderix.remote;

import cyderix.api.factory.ProjectSettings;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.console.Console;
import cyderix.wizards.xls.main.DataTable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Subclasses must implement init, login, execScript and the other abstract operations; everything
 * concrete here builds on execScript and execQuery.
 */
public abstract class Connector {

	/**
	 * Server URL taken from the settings; getLabel shows it in front of the user name.
	 */
	protected String aVcontext;
	/**
	 * Value matched against SERV_PROV_CODE in every query built here, so all reads are limited to
	 * this one agency.
	 */
	public String agency;

	public String user;
	protected String password;
	protected ProjectSettings settings;
	protected int maxnumberofTries = 3;

	/**
	 * The client, the cookie store and the pool are created together in the constructor; the
	 * client reuses the store, so session cookies set during login go with later requests.
	 */
	protected CloseableHttpClient httpclient;
	protected BasicCookieStore cookieStore;
	protected PoolingHttpClientConnectionManager cm;
	/**
	 * Receives this connector; getSpecificServerLog uses it to put a helper script on the server
	 * before it runs.
	 */
	protected ScriptDeployer deployer;
	/**
	 * Null until the first getServerInfo call, which fills it and returns the same object
	 * afterwards.
	 */
	protected ServerInfo serverInfo;
	/**
	 * Prefix that parseSql puts in front of unqualified table names; getSchema overwrites it with
	 * whatever its script prints.
	 */
	protected String schema = "";
	/**
	 * When true, requireEditOperation blocks every method that changes or deploys something on the
	 * server.
	 */
	protected boolean readOnly;

	/**
	 * Each step runs in order: fields are set before init so the subclass can read them, and login
	 * comes last because it needs httpclient. Any exception along the way comes out as an
	 * IOException that wraps the cause.
	 */
	public Connector(ProjectSettings settings) throws IOException {
		
		try {
			this.settings = settings;
			this.aVcontext = settings.getUrl();
			this.agency = settings.getAgency();
			this.user = settings.getUser();
			this.password = settings.getPassword();
			this.deployer = new ScriptDeployer(this);
			this.serverInfo = null;
			this.readOnly = settings.isReadOnly();
			init(settings);
			// Uses the JVM's default SSL context for both the socket factory and the client.
			SSLContext sslContext = SSLContext.getDefault();

			HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext, hostnameVerifier);

			// The pool picks a socket factory by URL scheme, so only http and https addresses can
			// be opened.
			Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", sslSocketFactory).build();

			this.cookieStore = new BasicCookieStore();
			this.cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);

			// Pool limits of 40000 connections in all and 20000 per route.
			cm.setMaxTotal(40000);
			cm.setDefaultMaxPerRoute(20000);

			this.httpclient = HttpClients.custom().setDefaultCookieStore(cookieStore).setSslcontext(sslContext).setConnectionManager(cm).build();

			// Runs only after httpclient exists, because login sends its requests through it.
			login();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Mutating methods call this first, so in read-only mode they fail before any resource is
	 * loaded or any request is sent.
	 */
	protected void requireEditOperation() throws IOException{
		if(readOnly){
			throw new  IOException("Connot perform this operation in Read only mode");
		}
	}
	
	protected abstract void init(ProjectSettings settings) throws Exception;

	/**
	 * The script prints a map as text, which is taken to look like "{k1=v1,k2=v2}". The first and
	 * last characters are cut off, and then each comma-separated piece is split on "=". For
	 * example "{x=1,y=2}" becomes "x=1,y=2"; the loop stores x→1, and the code after the loop
	 * stores y→2. A piece that does not split into exactly two parts is skipped. Output shorter
	 * than two characters makes substring throw.
	 */
	public HashMap<String, String> getViewsMap() throws IOException {
		HashMap<String, String> ret = new HashMap<String, String>();
		String map = testScript("var map=com.cyderix.aa.aamain.expression.RefExpressionUtil.getExpressionPrefixs();aa.print(map)");
		map = map.substring(1);
		map = map.substring(0, map.length() - 1);
		int idx = map.indexOf(",");
		while (idx >= 0) {
			String part = map.substring(0, idx);
			String[] parts = part.split("=");
			if (parts.length == 2) {
				ret.put(parts[0].trim(), parts[1].trim());
			}
			map = map.substring(idx + 1);
			idx = map.indexOf(",");
		}
		// last entry has no trailing comma
		String[] lastParts = map.split("=");
		if (lastParts.length == 2) {
			ret.put(lastParts[0].trim(), lastParts[1].trim());
		}
		return ret;
	}

	public ArrayList<String> getTemplateNames() throws IOException {
		// Only rows with REC_STATUS 'A' are listed, in the order execQuery returns them.
		DataSet ret = execQuery("jetspeed", "SELECT TEMPLATE_NAME FROM RNOTIFICATION_TEMPLATE where REC_STATUS='A' and SERV_PROV_CODE='" + agency + "'");
		ArrayList<String> arr = new ArrayList<String>();
		for (Row r : ret) {
			arr.add(r.get("TEMPLATE_NAME"));
		}
		return arr;
	}

	/**
	 * Looks up bundled scripts on the classpath; getResourceAsStream returns null when no resource
	 * has that name.
	 */
	public InputStream getResourceStream(String name) {
		return this.getClass().getResourceAsStream("/cyderix/remote/emse/" + name);
	}

	public String getResourceText(String name) throws IOException {
		InputStream is = getResourceStream(name);
		// The finally block closes the stream even when reading fails.
		try {
			return IOUtils.toString(is, "UTF-8");
		} finally {
			is.close();
		}
	}

	public ProjectSettings getSettings() {
		return settings;
	}

	/**
	 * The first call runs execServerInfo.js and maps its JSON output onto ServerInfo with Gson;
	 * later calls return that cached object without another request.
	 */
	public ServerInfo getServerInfo() throws IOException {
		if (this.serverInfo == null) {
			InputStream is = getResourceStream("execServerInfo.js");
			StringWriter writer = new StringWriter();
			IOUtils.copy(is, writer, "UTF-8");
			is.close();
			String script = writer.toString();
			String json = testScript(script);
			this.serverInfo = new Gson().fromJson(json, ServerInfo.class);
		}
		return this.serverInfo;
	}

	/**
	 * Each Template field goes into a double-quoted JS string after escapeJavaScript, so quotes
	 * and line breaks in the text cannot end the literal early. The script runs with test=true,
	 * and its output is read as a Properties text. A non-empty ERROR key turns into an
	 * IOException.
	 */
	public void saveTemplate(Template t) throws IOException {
		requireEditOperation();
		InputStream is = getResourceStream("TemplateSave.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();

		String header = "var templateName=\"" + StringEscapeUtils.escapeJavaScript(t.getTemplateName()) + "\";\n";
		header += "var description=\"" + StringEscapeUtils.escapeJavaScript(t.getDescription()) + "\";\n";
		header += "var emailSubject=\"" + StringEscapeUtils.escapeJavaScript(t.getEmailSubject()) + "\";\n";
		header += "var emailBody=\"" + StringEscapeUtils.escapeJavaScript(t.getEmailBody()) + "\";\n";
		header += "var smsContent=\"" + StringEscapeUtils.escapeJavaScript(t.getSmsContent()) + "\";\n";
		script = header + script;

		String ret = execScript(script, true);

		Properties p = new Properties();
		p.load(new StringReader(ret));
		if (p.getProperty("ERROR", "").length() > 0) {
			throw new IOException(p.getProperty("ERROR"));
		}
	}

	/**
	 * Same pattern as saveTemplate: one escaped name variable, a run with test=true, then the
	 * Properties output either raises its ERROR value or becomes the Template.
	 */
	public Template getTemplate(String name) throws IOException {
		InputStream is = getResourceStream("TemplateGet.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		String header = "var name=\"" + StringEscapeUtils.escapeJavaScript(name) + "\";\n";
		script = header + script;
		String ret = execScript(script, true);
		Properties p = new Properties();
		p.load(new StringReader(ret));
		if (p.getProperty("ERROR", "").length() > 0) {
			throw new IOException(p.getProperty("ERROR"));
		}
		return new Template(p);
	}

	/**
	 * escapeSql doubles single quotes in the script code, so O'Brien is sent as O''Brien. Only the
	 * first row is used, and null is returned when no row matches.
	 */
	public Modification getModificationUserForScript(String name) throws IOException {
		Modification msg = null;
		String sql = "select REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='" + agency + "' and SCRIPT_CODE='" + StringEscapeUtils.escapeSql(name) + "'";
		DataSet data = execQuery("jetspeed", sql);
		if (data.size() > 0) {
			msg = new Modification(data.get(0).get("REC_FUL_NAM"), data.get(0).get("REC_DATE"));
		}
		return msg;
	}

	/**
	 * Same as getModificationUserForScript but for expressions, and it also passes REC_STATUS into
	 * the Modification. Returns null when there is no match.
	 */
	public Modification getModificationUserForExpression(String name) throws IOException {
		Modification msg = null;
		String sql = "select REC_FUL_NAM,REC_DATE,REC_STATUS  from REXPRESSION where SERV_PROV_CODE='" + agency + "' and EXPRESSION_NAME='" + StringEscapeUtils.escapeSql(name) + "'";
		DataSet data = execQuery("jetspeed", sql);
		if (data.size() > 0) {
			msg = new Modification(data.get(0).get("REC_FUL_NAM"), data.get(0).get("REC_DATE"), data.get(0).get("REC_STATUS"));
		}
		return msg;
	}

	/**
	 * The script prints "<catalog>.dbo." only when the database type is MSSQL; for any other type,
	 * or when the connection fails inside its empty catch, it prints nothing. For a catalog named
	 * ACA the schema becomes "ACA.dbo.". The result is stored in schema, so parseSql uses it for
	 * every query after this call.
	 */
	protected String getSchema() throws IOException {
		if (this.schema != null) {
			String js = "var dbtype=com.cyderix.util.DBUtil.getDatabaseType()\n";
			js += "if(dbtype==\"MSSQL\"){var conn = null;\n";
			js += "try {\n";
			js += "\n";
			js += "\tvar conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);\n";
			js += "var schema=conn.getCatalog();\n";
			js += "\n";
			js += "\taa.print(schema+'.dbo.');\n";
			js += "} catch (e) {\n";
			js += "} finally {\n";
			js += "\tcom.cyderix.util.JdbcUtils.closeConnection(conn);\n";
			js += "}}\n";
			this.schema = testScript(js);
			Console.info("working with Schema=" + this.schema);
		}
		return this.schema;
	}

	/**
	 * One query lists the names, then getExpression makes a separate call for each one, so the
	 * cost grows with the number of expressions.
	 */
	public Expressions getExpressions(IProgressMonitor monitor) throws IOException {
		Expressions ret = new Expressions();
		String sql = "select EXPRESSION_NAME,REC_FUL_NAM,REC_DATE,REC_STATUS from REXPRESSION where SERV_PROV_CODE='" + agency + "'";
		DataSet data = execQuery("jetspeed", sql);
		monitor.beginTask("Downloading  expressions", data.size());
		for (int i = 0; i < data.size(); i++) {
			String name = data.get(i).get("EXPRESSION_NAME");
			monitor.subTask(name);
			Expression e = getExpression(name);
			e.setCreatedBy(data.get(i).get("REC_FUL_NAM"));
			e.setCreationDate(data.get(i).get("REC_DATE"));
			String status = data.get(i).get("REC_STATUS");
			// Any status other than "A", compared without regard to case, marks the expression as
			// disabled.
			e.setEnabled("A".equalsIgnoreCase(status));
			// The cancel check comes after the fetch but before worked and add, so the expression
			// fetched at the moment of cancelling is dropped from the result.
			if (monitor.isCanceled()) {
				break;
			}
			monitor.worked(1);
			Console.info(name + " downloaded ");
			ret.add(e);
		}
		return ret;
	}

	/**
	 * Passes test=true and remove=false to commitExpression.
	 */
	public ExpressionCommitResult testExpression(Expression e) throws UnsupportedEncodingException, IOException {
		requireEditOperation();
		return commitExpression(e, true, false);
	}

	/**
	 * Passes test=false and remove=false to commitExpression.
	 */
	public ExpressionCommitResult saveExpression(Expression e) throws UnsupportedEncodingException, IOException {
		requireEditOperation();
		return commitExpression(e, false, false);
	}

	public String getLabel() {
		return this.aVcontext + " - " + this.user;
	}

	public ArrayList<String> getSTDChoices() throws UnsupportedEncodingException, IOException {
		ArrayList<String> ret = new ArrayList<String>();
		DataSet data = execQuery("jetspeed", "select distinct(BIZDOMAIN)  from RBIZDOMAIN_VALUE where SERV_PROV_CODE='" + agency + "'  ");
		for (Row r : data) {
			String value = r.get("BIZDOMAIN");
			ret.add(value);
		}
		return ret;
	}

	/**
	 * Maps each value to its description; a description that arrives as the text "null" is stored
	 * as an empty string.
	 */
	public STDChoice getSTDChoice(String name) throws UnsupportedEncodingException, IOException {
		STDChoice ret = new STDChoice();
		DataSet data = execQuery("jetspeed", "select BIZDOMAIN_VALUE,VALUE_DESC  from RBIZDOMAIN_VALUE where  SERV_PROV_CODE='" + agency + "'  AND BIZDOMAIN='" + StringEscapeUtils.escapeSql(name) + "'");
		for (Row r : data) {
			String value = r.get("BIZDOMAIN_VALUE");
			String desc = r.get("VALUE_DESC");
			if ("null".equals(desc)) {
				desc = "";
			}
			ret.put(value, desc);
		}
		return ret;
	}

	/**
	 * DISTINCT over four columns can still return one code several times, with a different title
	 * or date each time. The getByCode check keeps only the first row for each code.
	 */
	public Scripts getScripts(IProgressMonitor monitor) throws IOException {
		DataSet data = execQuery("jetspeed", "select distinct(SCRIPT_CODE),SCRIPT_TITLE,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='" + agency + "'");
		Scripts ret = new Scripts();
		for (Row r : data) {
			Script s = new Script(r.get("SCRIPT_CODE"), r.get("SCRIPT_TITLE"), r.get("REC_FUL_NAM"), r.get("REC_DATE"));
			if (ret.getByCode(s.getCode()) == null)
				ret.add(s);
		}
		return ret;
	}

	/**
	 * Puts a "lines" variable in front of execLog.js and returns the script output unchanged.
	 */
	public String getServerLog(int latRowsCount) throws IOException {
		InputStream is = getResourceStream("execLog.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		script = "var lines = " + latRowsCount + ";\n" + script;
		return testScript(script);
	}

	/**
	 * Needs edit rights because it deploys the EXEC_SERVER_LOG script first. It then passes the
	 * number of lines, the escaped url, the session token and that script name to getServerLog.js.
	 */
	public String getSpecificServerLog(String url, int lastRowsCount) throws IOException {
		requireEditOperation();
		String scriptName = "EXEC_SERVER_LOG";
		deployer.deploy(scriptName);
		InputStream is = getResourceStream("getServerLog.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		String header = "var lines = " + lastRowsCount + ";\n";
		header += "var url='" + StringEscapeUtils.escapeJavaScript(url) + "';\n";
		header += "var token='" + getToken() + "';\n";
		header += "var scriptName='" + scriptName + "';\n";
		return testScript(header + script);
	}

	/**
	 * Runs the script with test=false; it is the route most read operations here take.
	 */
	public String testScript(String js) throws IOException {
		return execScript(js, false);
	}

	public ExpressionCommitResult saveScript(Script script) throws IOException {
		requireEditOperation();
		return saveScript(script, false);
	}

	/**
	 * Output that starts with "ERROR" raises an IOException with the trimmed text. Any other
	 * output returns true, so the method never returns false.
	 */
	public boolean clearCache() throws IOException {
		InputStream is = getResourceStream("cleanCache.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		String json = testScript(script);
		if (json.startsWith("ERROR")) {
			throw new IOException(json.trim());
		}
		return true;
	}

	/**
	 * If Gson cannot map the output onto PageFlow, the exception is swallowed and null is
	 * returned, so callers must check for null.
	 */
	public PageFlow getACAPageFlow(RecordType rec) throws IOException {
		String header = "var modulename = \"" + rec.getModuleName() + "\";\n";
		header += "var alias = \"" + rec.getAlias() + "\";\n";
		InputStream is = getResourceStream("execPageFlow.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		script = header + script;
		String json = testScript(script);
		PageFlow ret = null;
		try {
			ret = new Gson().fromJson(json, PageFlow.class);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Fills the translation map keyed by LANG_CODE; the key is escaped for SQL and then trimmed.
	 */
	public Translation getTranslations(String key) throws IOException {
		DataSet d = execQuery("jetspeed", "select STRING_VALUE, LANG_CODE,COUNTRY_CODE FROM GUI_TEXT where STRING_KEY='" + StringEscapeUtils.escapeSql(key).trim() + "'");
		Translation ret = new Translation(key);
		for (Row r : d) {
			String lang = r.get("LANG_CODE");
			String value = r.get("STRING_VALUE");
			ret.getData().put(lang, value);
		}
		return ret;
	}

	/**
	 * The SQL first goes through parseSql, then it is refused if its lowercased text contains
	 * "update " or "delete " anywhere, even inside a string literal or a column name such as
	 * last_update.
	 */
	public DataSet execQuery(String dbname, String sql) throws IOException {
		sql = parseSql(sql);
		String lowerSql = sql.toLowerCase();
		if (lowerSql.contains("update ") || lowerSql.contains("delete ")) {
			throw new IOException("You are not allowed to Delete or Update in this view!");
		}

		InputStream is = getResourceStream("execQuery.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		String header = "var dbname=\"" + StringEscapeUtils.escapeJavaScript(dbname) + "\";\n";
		header += "var sql=\"" + StringEscapeUtils.escapeJavaScript(sql) + "\";\n";
		script = header + script;
		String json = testScript(script);
		JsonElement elt;
		try {
			// Output that is not JSON becomes the IOException message as it is, so server error
			// text still reaches the caller.
			elt = new JsonParser().parse(json);
		} catch (Exception e) {
			throw new IOException(json);
		}
		// A JSON object means failure: its "Error" member becomes the exception message. A
		// successful reply is an array of row objects.
		if (elt.isJsonObject()) {
			throw new IOException(elt.getAsJsonObject().get("Error").getAsString());
		}
		JsonArray res = elt.getAsJsonArray();
		DataSet s = new DataSet();
		for (int i = 0; i < res.size(); i++) {
			Row row = new Row();
			JsonObject jo = res.get(i).getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : jo.entrySet()) {
				String col = entry.getKey();
				// Values are read with getAsString, so each column value must come back as a JSON
				// primitive.
				String value = entry.getValue().getAsString();
				row.put(col, value);
			}
			s.add(row);
		}
		return s;
	}

	// prefixes unqualified table names in select/update/insert statements with the schema
	private String parseSql(String sql) {
		try {
			String sqllower = sql.toLowerCase();
			if (this.schema != null) {
				int idxFrom = sqllower.indexOf("from");
				// "from" must sit after position 0; it also matches inside words such as a column
				// called fromdate.
				if (idxFrom > 0) {
					int idxWhere = sqllower.indexOf("where");

					if (idxWhere < 0) {
						idxWhere = sqllower.length();
					}
					String tableNamespart = sql.substring(idxFrom + 5, idxWhere);
					String newtablenamepart = tableNamespart;
					if (!tableNamespart.trim().contains(".")) {
						newtablenamepart = this.schema + tableNamespart;
						sql = sql.replace(tableNamespart, newtablenamepart);
					}
				}
				// For UPDATE the table part runs from seven characters after "update" up to the
				// first "set".
				int idxupdate = sqllower.indexOf("update");
				if (idxupdate >= 0) {
					int idxset = sqllower.indexOf("set");
					if (idxset > 0) {
						String tableNamespart = sql.substring(idxupdate + 7, idxset);
						String newtablenamepart = tableNamespart;
						if (!tableNamespart.trim().contains(".")) {
							newtablenamepart = this.schema + tableNamespart;
							sql = sql.replace(tableNamespart, newtablenamepart);
						}
					}
				}
				// For INSERT the table part runs from twelve characters after "insert into" up to
				// the first "(".
				int idxinsert = sqllower.indexOf("insert into");
				if (idxinsert >= 0) {
					int idxp = sqllower.indexOf("(");
					if (idxp > 0) {
						String tableNamespart = sql.substring(idxinsert + 12, idxp);
						String newtablenamepart = tableNamespart;
						if (!tableNamespart.trim().contains(".")) {
							newtablenamepart = this.schema + tableNamespart;
							sql = sql.replace(tableNamespart, newtablenamepart);
						}
					}
				}
			}
		} catch (Exception e) {
			Console.warn(e);
		}
		return sql;
	}

	abstract public JsonArray getModuleRecords(String moduleName, IProgressMonitor monitor) throws IOException;

	abstract public Modules getModules(IProgressMonitor monitor) throws IOException;

	abstract public ExpressionCommitResult saveScript(Script script, boolean test) throws IOException;

	/**
	 * The transport every concrete method depends on; test=true is passed by the template, update
	 * and ASIT-free write paths, and false by testScript.
	 */
	abstract public String execScript(String script, boolean test) throws IOException;

	abstract public String getScriptData(String name) throws UnsupportedEncodingException, IOException;

	abstract public Expression getExpression(String exp) throws ClientProtocolException, IOException;

	abstract public ExpressionCommitResult commitExpression(Expression exp, boolean test, boolean remove) throws UnsupportedEncodingException, IOException;

	abstract public String getToken() throws IOException;

	/**
	 * Called by the constructor once the HTTP client exists.
	 */
	abstract public void login() throws IOException;

	abstract public Tables getGroupTables(String group, int level) throws IOException;

	abstract public ExpressionCommitResult deleteExpression(Expression e) throws IOException;

	abstract public ExpressionCommitResult deleteScript(Script cl) throws IOException;

	

	/**
	 * Writes the text to the file in UTF-8, replacing any earlier content. The writer is closed in
	 * finally even when writing fails.
	 */
	protected void dump(String data, String file) throws IOException {
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns the output of execAutoCompete.js unchanged.
	 */
	public String getAutoCompleteScript() throws IOException {
		InputStream is = getResourceStream("execAutoCompete.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		return testScript(script);
	}

	/**
	 * Unlike execQuery, it does not look for update or delete keywords, but it does require edit
	 * mode and runs the script with test=true.
	 */
	public int execUpdate(String dbname, String sql, ArrayList<String> params) throws IOException {

		requireEditOperation();
		InputStream is = getResourceStream("execUpdate.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		sql = parseSql(sql);
		String script = writer.toString();
		String header = "var dbname=\"" + StringEscapeUtils.escapeJavaScript(dbname) + "\";\n";
		header += "var sql=\"" + StringEscapeUtils.escapeJavaScript(sql) + "\";\n";
		String arrParams = "";
		if (params != null && params.size() > 0) {
			// Each parameter gets escapeSql and then escapeJavaScript and goes into a
			// single-quoted JS array. For example ["O'Neil","x"] becomes ['O\'\'Neil','x'], which
			// the script reads as O''Neil and x. A null or empty list is sent as null.
			for (String p : params) {
				p = StringEscapeUtils.escapeSql(p);
				if (arrParams.length() == 0) {
					arrParams = "['" + StringEscapeUtils.escapeJavaScript(p) + "'";
				} else {
					arrParams += ",'" + StringEscapeUtils.escapeJavaScript(p) + "'";
				}
			}
			arrParams += "]";
		} else {
			arrParams = "null";
		}
		header += "var params=" + arrParams + "\n";
		script = header + script;
		String json = execScript(script, true);

		// The output must be a JSON object: an "Error" member raises an IOException, and otherwise
		// the "Count" member gives the number of affected rows.
		JsonObject elt = new JsonParser().parse(json).getAsJsonObject();
		if (elt.get("Error") != null) {

			throw new IOException(elt.get("Error").getAsString());
		}

		return elt.get("Count").getAsInt();

	}

	/**
	 * Reads one named table of a record, picked by alt id and record type, into a DataTable.
	 */
	public DataTable loadASIT(String altid, String recordType,String asit) throws IOException {

		InputStream is = getResourceStream("execReadASIT.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		String header = "var id=\"" + StringEscapeUtils.escapeJavaScript(altid) + "\";\n";
		header+= "var asitName=\""+ StringEscapeUtils.escapeJavaScript(asit) + "\";\n";
		header+= "var recordType=\""+ StringEscapeUtils.escapeJavaScript(recordType) + "\";\n";
		script = header + script;
		String json = execScript(script, false);
		
		// The last output line is checked for "ERROR" before any JSON parsing, so a script failure
		// message reaches the caller even when earlier lines hold other output.
		String [] arrLines =json.split("\n");
		String lastLine=arrLines[arrLines.length-1];
		if(lastLine.startsWith("ERROR")){
			throw new IOException(lastLine);
		}
		
		JsonElement elt;
		try {
			elt = new JsonParser().parse(json);
		} catch (Exception e) {
			throw new IOException("could not parse server Data");
		}
		// As in execQuery, an object reply is an error carrying "Error", and a successful reply is
		// an array of rows.
		if (elt.isJsonObject()) {
			throw new IOException(elt.getAsJsonObject().get("Error").getAsString());
		}
		
		JsonArray res = elt.getAsJsonArray();
		
		ArrayList<String> cols = new  ArrayList<String>();
		// Column names come from the first row only; an empty array gives a table with no columns.
		if (res.size() > 0) {
			JsonObject jo1 = res.get(0).getAsJsonObject();
			
			for (Map.Entry<String, JsonElement> entry : jo1.entrySet()) {
				String col = entry.getKey();
				cols.add(col);
			}
		}
		
		DataTable dt = new DataTable(cols);
		for (int i = 0; i < res.size(); i++) {
			
			// Each row is numbered by its zero-based position in the reply array.
			cyderix.wizards.xls.main.Row row = new cyderix.wizards.xls.main.Row(i);
			JsonObject jo = res.get(i).getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : jo.entrySet()) {
				String col = entry.getKey();
				String value = entry.getValue().getAsString();
				row.put(col, value);
			}
			dt.add(row);
		}
		return dt;
	}

	/**
	 * Returns the user name copied from the settings when the connector was built.
	 */
	public String getUser() {
		return this.user;
	}

}
