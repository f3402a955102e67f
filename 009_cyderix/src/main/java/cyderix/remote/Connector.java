/*
 * Connects to a remote server over HTTP for one user and agency: it signs on through a URL that
 * carries the credentials, keeps session cookies in one store, and reads or changes expressions,
 * scripts, choice lists, modules and logs. Most reads go through execQuery, which puts variables
 * in front of a bundled JavaScript resource, runs it with testScript or execScript as a
 * script-test form post against the second context, and parses the JSON printed into the output
 * field of the HTML page that comes back. Every request goes through sendRequest. It adds no-cache
 * headers and opens the second context's session when no CFID cookie is present. When a reply
 * points back to the sign-on page, it logs in again and replays the request. The re-login counter
 * and the bypass302 flag are instance state shared by all calls, so writes that expect a redirect
 * set bypass302 around a single post and reset it in a finally block.
 */
package cyderix.remote;

import cyderix.api.factory.ProjectSettings;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.console.Console;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One instance holds one cookie session and one pooled client, and its methods change shared
 * fields such as tries, bypass302 and schema, so concurrent callers share that state.
 */
public class Connector {

    /**
     * Base URL for portlet, sign-on and admin proxy requests; relative paths are appended with no
     * separator, so the value carries its own trailing slash.
     */
    private String avContext;
    /**
     * Base URL for the script-admin pages; sendRequest checks whether a request URI starts with it
     * to decide whether the CFID session must be opened first.
     */
    private String aaContext;
    private String agency;
    /**
     * Compared case-insensitively with the recorded owner before an expression or script is
     * deleted.
     */
    public String user;
    /**
     * Kept after sign-on because getToken writes it into a server-side script.
     */
    private String password;
    /**
     * Full GET URL with the URL-encoded credentials in its query string; built once in init and
     * reused by every login.
     */
    private String login_url;
    private CloseableHttpClient httpclient;
    /**
     * Shared with the client, so cookies set by any response, such as CFID, are visible to
     * getCookie; login clears it first so an old session is never reused.
     */
    private BasicCookieStore cookieStore;
    private PoolingHttpClientConnectionManager cm;
    /**
     * Number of extra attempts after the first one; with 3, a retry loop sends at most four
     * requests.
     */
    private int maxnumberofTries;
    /**
     * When true, sendRequest accepts a 302 status instead of throwing; only the script save and
     * delete posts set it, each inside try/finally.
     */
    private boolean bypass302;
    /**
     * Counts re-logins across nested sendRequest calls and stops at 20; the shown code sets it
     * back to zero only when an AuthenticationException is caught.
     */
    private int tries = 0;// a security mechanism against StackOverFlowExeption
    /**
     * Starts as an empty string rather than null, so login always calls getSchema; parseSql puts
     * this prefix in front of table names that have no dot.
     */
    private String schema = "";
    private ScriptDeployer deployer;
    /**
     * Cached by getServerInfo after the first successful call and never refreshed.
     */
    private ServerInfo serverInfo;
    
    

    /**
     * Sends no request; the session comes from an explicit login or from sendRequest when a reply
     * redirects to sign-on.
     */
    public Connector(ProjectSettings settings) {
	this.init(settings.getUrl(), settings.getAaUrl(), settings.getAgency(), settings.getUser(), settings.getPassword());
    }

    /**
     * Posts the delete, then checks the expression's row in the database; while the row still
     * exists it posts again, up to maxnumberofTries more times (four posts in all with 3). Success
     * means only that the row is gone.
     */
    public ExpressionCommitResult deleteExpression(Expression e) throws IOException {
	if (!user.equalsIgnoreCase(e.getCreatedBy())) {
	    throw new IOException("You are not the owner of this Expression");
	}

	String url = avContext + "portlets/expression/expressionList.do";

	this.post(url, e.getDeleteParams());
	Modification m = this.getModificationUserForExpression(e.getName());
	// Local counter that hides the field of the same name, so these retries do not touch the
	// re-login limit.
	int tries = 1;
	while (m != null && tries <= maxnumberofTries) {
	    this.post(url, e.getDeleteParams());
	    m = this.getModificationUserForExpression(e.getName());
	    tries++;
	}
	ExpressionCommitResult ret = new ExpressionCommitResult();
	if (m != null) {
	    ret.message = "Could not delete Expression with Name " + e.getName();

	    ret.commonError = "Unknown Error";
	    ret.success = false;
	}
	else {
	    ret.success = true;
	}
	return ret;

    }

    /**
     * Runs a script that prints a map and splits its text form by hand. For "{a=1, b=2}" the
     * braces are stripped and a comma is appended, giving "a=1, b=2,", which yields a to 1 and b
     * to 2 after trimming. Pieces without exactly one '=' are skipped. The output must be at least
     * two characters long for the braces to be stripped.
     */
    public HashMap<String, String> getViewsMap() throws IOException {
	HashMap<String, String> ret = new HashMap<String, String>();

	String map = this.testScript("var map=com.cyderix.aa.aamain.expression.RefExpressionUtil.getExpressionPrefixs();aa.print(map)");
	// strip the surrounding braces, then read comma separated key=value pairs
	map = map.substring(1);
	map = map.substring(0, map.length() - 1) + ",";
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
	return ret;
    }

    /**
     * Uses the script's recorded modification user as its owner. The delete page answers with a
     * redirect, hence the bypass302 window; the result is judged from the returned HTML, not from
     * a status code.
     */
    public ExpressionCommitResult deleteScript(Script s) throws IOException {
	if (!s.getModificationUser().equalsIgnoreCase(user)) {
	    throw new IOException("You are not the owner of this script");
	}
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("FUSEACTION", "DeleteScript"));
	params.add(new BasicNameValuePair("SCRIPT_CODE", s.getCode()));
	params.add(new BasicNameValuePair("x", "19"));
	params.add(new BasicNameValuePair("y", "6"));

	String url = aaContext + "i18n/admin/eventmanager/index.cfm";

	String data = "";
	this.bypass302 = true;
	try {
	    // bypass302 is reset in finally so that a failed post cannot leave later requests
	    // accepting 302 replies.
	    data = this.post(url, params);
	}
	finally {
	    this.bypass302 = false;
	}
	Document doc = Jsoup.parse(data);

	Elements links = doc.getElementsByTag("a");

	ExpressionCommitResult res = new ExpressionCommitResult();
	// Any other number of links, or a different href ending, leaves success false.
	if (links.size() == 1) {
	    String link = links.first().attr("HREF");
	    // a single link back to the script search means the request succeeded
	    if (link.endsWith("ScriptSearch") || link.endsWith("NORMAL_SCRIPT_SEARCH=Y")) {
		res.success = true;
		res.message = "deleted";
	    }
	}
	if (!res.success) {
	    res.commonError = "Error deleting";
	}
	return res;

    }

    /**
     * Returns null when no row matches; when several rows match, only the first is used. The name
     * is SQL-escaped before it is placed in the literal.
     */
    public Modification getModificationUserForScript(String name) throws IOException {
	Modification msg = null;
	String sql = "select REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='" + agency + "' and SCRIPT_CODE='"
	    + StringEscapeUtils.escapeSql(name) + "'";

	DataSet data = execQuery("jetspeed", sql);
	if (data.size() > 0) {
	    msg = new Modification(data.get(0).get("REC_FUL_NAM"), data.get(0).get("REC_DATE"));
	}
	return msg;
    }

    /**
     * Same lookup as for scripts, plus REC_STATUS; deleteExpression relies on the null return to
     * detect that the expression is gone.
     */
    public Modification getModificationUserForExpression(String name) throws IOException {
	Modification msg = null;
	String sql = "select REC_FUL_NAM,REC_DATE,REC_STATUS  from REXPRESSION where SERV_PROV_CODE='" + agency + "' and EXPRESSION_NAME='"
	    + StringEscapeUtils.escapeSql(name) + "'";

	DataSet data = this.execQuery("jetspeed", sql);
	if (data.size() > 0) {
	    msg = new Modification(data.get(0).get("REC_FUL_NAM"), data.get(0).get("REC_DATE"), data.get(0).get("REC_STATUS"));
	}
	return msg;

    }

    private void init(String avContext, String aaContext, String agency, String user, String password) {
	try {
	    // Default SSL context with the library's browser-compatible hostname check, registered for
	    // https next to plain http.
	    SSLContext sslContext = SSLContexts.createDefault();
	    HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
	    org.apache.http.conn.ssl.SSLConnectionSocketFactory sslSocketFactory = new org.apache.http.conn.ssl.SSLConnectionSocketFactory(
		sslContext, hostnameVerifier);

	    Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
		.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", sslSocketFactory).build();

	    this.avContext = avContext;
	    this.aaContext = aaContext;
	    this.agency = agency;
	    this.user = user;
	    this.password = password;
	    this.login_url = avContext
		+"security/hostSignon.do?hostSignOn=true&cyderix_select_language=en_US&action=signon&action=JSwitchLanguage&password=";
	    // Encoded once and sent twice, as password and password1, in the sign-on query string.
	    String encodedPassword = URLEncoder.encode(password, "UTF-8");
	    this.login_url = this.login_url + encodedPassword + "&password1=" + encodedPassword + "&servProvCode="
		+ URLEncoder.encode(this.agency, "UTF-8")
		+"&submit.x=37&submit.y=12&successUrl=&switchLanguageForV360=false&username=" + URLEncoder.encode(this.user, "UTF-8");

	    this.cookieStore = new BasicCookieStore();
	// Pooled connection manager, so the client can be shared between threads.
	    this.cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
	    cm.setMaxTotal(40000);
	    cm.setDefaultMaxPerRoute(20000);
	    HttpClientBuilder hc = HttpClients.custom().setDefaultCookieStore(this.cookieStore).setSslcontext(sslContext)
		.setConnectionManager(cm);

	    this.httpclient = hc.build();

	    this.maxnumberofTries = 3;
	    this.bypass302 = false;
	    // The deployer gets this connector, so it sends its requests through the same session.
	    this.deployer = new ScriptDeployer(this);

	}
	catch (Exception e) {

	}
    }

    public void login() throws IOException {
	// Cleared first so the sign-on starts from a fresh session rather than the one that just
	// expired.
	this.cookieStore.clear();

	String data = this.get(login_url);
	// Sign-on counts as successful only if the body equals this exact redirect script, ignoring
	// case; any other page, including an error page, raises an IOException.
	if (!data.equalsIgnoreCase("<script>window.top.location='';</script>")) {
	    throw new IOException("Could not login to " + this.avContext + " using " + this.user);
	}

	if (this.schema != null) {
	    // Runs a script over the new session, so each login costs a second round trip; the result
	    // feeds parseSql for every later query.
	    this.schema = this.getSchema();
	    Console.info("working with Schema=" + this.schema);
	}

    }

    /**
     * Prints the catalog name followed by ".dbo." only when the server reports an MSSQL database.
     * For other databases nothing is printed and the schema prefix is empty, so parseSql leaves
     * table names unchanged.
     */
    private String getSchema() throws IOException {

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

	return this.testScript(js);
    }

    /**
     * One query lists every expression of the agency, then each name costs one GET plus one more
     * query in getExpression. The list row's owner, date and status then replace the values set
     * there. The monitor must be non-null. When cancellation is seen, the current expression is
     * dropped and the loop stops.
     */
    public Expressions getExpressions(IProgressMonitor monitor) throws IOException {
	Expressions ret = new Expressions();

	String sql = "select *  from REXPRESSION where SERV_PROV_CODE='" + this.agency + "'";
	DataSet data = this.execQuery("jetspeed", sql);
	monitor.beginTask("Downloading  expressions", data.size());
	for (int i = 0; i < data.size(); i++) {

	    String name = data.get(i).get("EXPRESSION_NAME");
	    monitor.subTask(name);
	    Expression e = this.getExpression(name);
	    e.setCreatedBy(data.get(i).get("REC_FUL_NAM"));
	    e.setCreationDate(data.get(i).get("REC_DATE"));

	    String status = data.get(i).get("REC_STATUS");
	    // Enabled only when the status is "A", ignoring case; any other value, including null,
	    // means disabled.
	    e.setEnabled("A".equalsIgnoreCase(status));

	    if (monitor.isCanceled()) {
		break;
	    }
	    monitor.worked(1);

	    ret.add(e);
	}
	return ret;
    }

    /**
     * Merges the JSON form data from getExpressionData with owner and date from the database row.
     */
    public Expression getExpression(String name) throws ClientProtocolException, IOException {

	String expressionData = this.getExpressionData(name);
	Expression e = new Gson().fromJson(expressionData, Expression.class);
	e.setName(name);
	Modification modification = this.getModificationUserForExpression(name);
	e.setCreatedBy(modification.getUser());
	e.setCreationDate(modification.getDate());
	e.setEnabled("A".equalsIgnoreCase(e.getRecStatus()));

	return e;
    }

    /**
     * The group code is URL-encoded and the same type is sent as both the selected and the
     * retrieved view. Replies that do not start with "{" are retried, up to maxnumberofTries more
     * times, and only the "items" array of the JSON object is mapped to Tables.
     */
    public Tables getGroupTables(String asiGroup, int type) throws IOException {
	asiGroup = URLEncoder.encode(asiGroup, "UTF-8");

	String url = avContext + "portlets/expression/expressionForm.do?mode=retrieveTree&retrieveViewKey1Options=false;";
	url += "&asiGroupCode=" + asiGroup + "&selectedViewID=" + type + "&viewIDsToRetrieve=" + type;

	String data = this.post(url);
	int tries = 1;

	while (!data.startsWith("{") && tries <= this.maxnumberofTries) {

	    data = this.post(url);
	    tries++;
	}
	if (!data.startsWith("{")) {
	    throw new IOException("Invalid Server Response");
	}
	JsonObject res = new JsonParser().parse(data).getAsJsonObject();
	return new Gson().fromJson(res.get("items").getAsJsonArray(), Tables.class);

    }

    public String getExpressionData(String name) throws IOException {
	name = URLEncoder.encode(name, "UTF-8");
	String url = avContext + "portlets/expression/expressionForm.do?expressionName=";
	// The current time in milliseconds makes each URL unique, so a cached answer is not returned.
	url += name + "&mode=get&portlet_language=en_US&XXXX=" + System.currentTimeMillis();
	String data = this.get(url);
	int tries = 1;

	// A reply that does not start with "{" is treated as a non-JSON page and fetched again; after
	// the last attempt it becomes an IOException.
	while (!data.startsWith("{") && tries <= this.maxnumberofTries) {

	    data = this.get(url);
	    tries++;
	}

	if (!data.startsWith("{")) {
	    throw new IOException("Invalid Server Response");
	}
	return data;
    }

    /**
     * test=true asks the server to validate without saving and skips the owner refresh in
     * commitExpression.
     */
    public ExpressionCommitResult testExpression(Expression e) throws UnsupportedEncodingException, IOException {
	return this.commitExpression(e, true, false);
    }

    public ExpressionCommitResult saveExpression(Expression e) throws UnsupportedEncodingException, IOException {
	return this.commitExpression(e, false, false);
    }

    /**
     * Each retry posts the same parameters again, so a non-JSON reply to a save causes the save to
     * be submitted again. After a successful save (not a test) the expression's owner and date are
     * reloaded from the database.
     */
    public ExpressionCommitResult commitExpression(Expression e, boolean test, boolean create) throws UnsupportedEncodingException,
	    IOException {
	String url = avContext + "portlets/expression/expressionForm.do";
	String data = this.post(url, e.getPostParams(test, create));

	int tries = 1;

	while (!data.startsWith("{") && tries <= this.maxnumberofTries) {
	    data = this.post(url, e.getPostParams(test, create));
	    tries++;
	}
	if (!data.startsWith("{")) {
	    throw new IOException("Invalid Server Response");
	}
	ExpressionCommitResult ret = new Gson().fromJson(data, ExpressionCommitResult.class);

	if (ret.success && !test) {
	    Modification m = getModificationUserForExpression(e.getName());
	    e.setCreatedBy(m.getUser());
	    e.setCreationDate(m.getDate());
	}
	return ret;

    }

    /**
     * Null params means the POST has no body; the URL's query string carries all the data.
     */
    private String post(String url) throws IOException {
	return this.post(url, null);
    }

    private String post(String url, ArrayList<NameValuePair> params) throws IOException {
	return this.post(url, params, true);
    }

    private String post(String url, ArrayList<NameValuePair> params, boolean checkConnection) throws IOException {
	HttpPost post = new HttpPost(url);

	if (params != null) {

	    post.setEntity(new UrlEncodedFormEntity(params));
	}
	return this.sendRequest(post, checkConnection);
    }

    private String get(String url) throws IOException {
	return this.get(url, true);
    }

    /**
     * checkConnection=false skips the CFID check; aaConnect relies on this so that opening the
     * session does not start it again.
     */
    private String get(String url, boolean checkConnection) throws IOException {
	return this.sendRequest(new HttpGet(url), checkConnection);
    }

    /**
     * Linear scan of the shared cookie store; returns the first cookie whose name matches exactly,
     * or null.
     */
    private Cookie getCookie(String name) {

	Cookie ret = null;
	for (Cookie c : this.cookieStore.getCookies()) {
	    if (c.getName().equals(name)) {
		ret = c;
		break;
	    }
	}
	return ret;
    }

    /**
     * Every request of the connector ends here. The HTTP method object is reused when the request
     * is replayed after a re-login, so the same request can be sent more than once.
     */
    public String sendRequest(final HttpRequestBase method, boolean checkConnection) throws IOException {
	method.setHeader(new BasicHeader("Prama", "no-cache"));
	method.setHeader(new BasicHeader("Cache-Control", "no-cache"));
	// Only requests to the script-admin context need the CFID session; aaConnect opens it with two
	// GETs that skip this check.
	if (checkConnection && method.getURI().toString().startsWith(this.aaContext)) {

	    Cookie cfid = this.getCookie("CFID");
	    if (cfid == null) {
		this.aaConnect();
	    }
	}

	String data = "";
	CloseableHttpResponse res = null;
	try {
	    res = this.httpclient.execute(method);
	    HttpEntity entity = res.getEntity();
	    data = EntityUtils.toString(entity);

	    // A body that mentions the sign-on page means the session is gone. An invalid-credentials
	    // page fails at once; otherwise the connector logs in again and sends the same request
	    // recursively, and the recursive result replaces data.
	    if (data.contains("hostSignon.do")) {
		// session expired
		if (data.toLowerCase().contains("invalid username or password.")) {
		    throw new AuthenticationException("Invalid Username or Password");
		}
		else {
		    if (this.tries >= 20) {
			throw new AuthenticationException("Failed to login with " + this.user);
		    }
		    this.tries++;
		    this.cookieStore.clear();
		    this.login();
		    data = this.sendRequest(method, checkConnection);
		}
	    }

	    // Any status other than 200 fails, except a 302 while bypass302 is set, which the script
	    // save and delete depend on.
	    if (res.getStatusLine().getStatusCode() != 200) {

		if (res.getStatusLine().getStatusCode() != 302 || !this.bypass302) {

		    throw new IOException(res.getStatusLine().toString());
		}
	    }

	    // Reads the entity to its end so the pooled connection can be reused.
	    EntityUtils.consume(entity);

	}
	catch (ArrayIndexOutOfBoundsException ex) {

	    if (this.tries < 20) {
		this.tries++;
		this.cookieStore.clear();
		this.login();
		data = this.sendRequest(method, checkConnection);
	    }
	    else {

		throw ex;
	    }

	}
	catch (NoSuchElementException ex) {

	    if (this.tries < 20) {
		this.tries++;
		this.cookieStore.clear();
		this.login();
		data = this.sendRequest(method, checkConnection);
	    }
	    else {
		throw ex;
	    }
	}
	catch (IOException e) {
	    e.printStackTrace();
	    // An unknown host is turned into a plain IOException with a readable message; other I/O
	    // errors are rethrown unchanged after the stack trace is printed.
	    if (e instanceof UnknownHostException) {
		throw new IOException("Could not connect to Server: " + e.getMessage());
	    }
	    else {
		throw e;
	    }
	}
	catch (AuthenticationException ex) {
	    ex.printStackTrace();
	    // Resetting the counter lets a later call try to log in again from zero; callers see only
	    // an IOException that wraps the cause.
	    this.tries = 0;
	    throw new IOException(ex);

	}

	finally {
	    // Closes this level's response even when a nested recursive call produced the returned
	    // data.
	    if (res != null) {
		res.close();
	    }
	}
	return data;
    }

    public String getLabel() {

	// Display text: the portlet base URL and the user name.
	return this.avContext + " - " + this.user;
    }

    protected void debugCookies() {
	List<Cookie> cookies = this.cookieStore.getCookies();
	for (int i = 0; i < cookies.size(); i++) {
	    System.out.println(i + "- " + cookies.get(i).toString());
	}

    }

    /**
     * sendRequest calls this when no CFID cookie is present; the user name is sent upper-cased,
     * and both GETs pass checkConnection=false to avoid recursing.
     */
    private void aaConnect() throws IOException {

	this.get(this.aaContext + "index.cfm?fuseaction=CheckUser", false);
	this.get(this.aaContext + "i18n/login/index.cfm?FUSEACTION=NonExpiredUser&user=" + URLEncoder.encode(this.user.toUpperCase(), "UTF-8"), false);

    }

    public ArrayList<String> getSTDChoices() throws UnsupportedEncodingException, IOException {
	ArrayList<String> ret = new ArrayList<String>();
	// Distinct choice-list names taken from one query through the script runner.
	DataSet data = execQuery("jetspeed", "select distinct(BIZDOMAIN)  from RBIZDOMAIN_VALUE ");
	for (Row r : data) {
	    String value = r.get("BIZDOMAIN");
	    ret.add(value);
	}
	return ret;
    }

    /**
     * Value-to-description pairs for one choice list; a description that comes back as the text
     * "null" is stored as an empty string.
     */
    public STDChoice getSTDChoice(String name) throws UnsupportedEncodingException, IOException {
	STDChoice ret = new STDChoice();

	DataSet data = execQuery("jetspeed", "select BIZDOMAIN_VALUE,VALUE_DESC  from RBIZDOMAIN_VALUE where BIZDOMAIN='"
	    + StringEscapeUtils.escapeSql(name) + "'");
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
     * Reads the choices by scraping the admin edit page instead of querying the database. Rows
     * from the third onward that have more than two cells give the value from the text input of
     * the second cell and the description from the text input of the third.
     */
    public STDChoice getSTDChoiceOld(String name) throws UnsupportedEncodingException, IOException {
	STDChoice ret = new STDChoice();

	String url = this.aaContext + "i18n/admin/index.cfm?FUSEACTION=RbizdomainEdit&BIZDOMAIN=" + URLEncoder.encode(name, "UTF-8");

	String data = this.get(url);
	Document doc = Jsoup.parse(data);

	Element table = doc.getElementById("valueTable");
	Elements eltTrs = table.getElementsByTag("tr");
	for (int i = 2; i < eltTrs.size(); i++) {
	    Element eltTr = eltTrs.get(i);
	    Elements eltTDs = eltTr.getElementsByTag("td");
	    if (eltTDs.size() > 2) {
		String value = eltTDs.get(1).getElementsByAttributeValue("type", "text").get(0).val();
		String desc = eltTDs.get(2).getElementsByAttributeValue("type", "text").get(0).val();
		ret.put(value, desc);
	    }
	}
	return ret;
    }

    public String getScriptData(String scriptCode) throws UnsupportedEncodingException, IOException {
	String ret;
	String url = this.aaContext + "i18n/admin/eventmanager/index.cfm?FUSEACTION=UpdateScript&SCRIPT_CODE="
	    + URLEncoder.encode(scriptCode, "UTF-8");

	String data = this.get(url);

	Document doc = Jsoup.parse(data);

	// The script body is the value of the form field with this id; its absence is reported as an
	// unknown script code.
	Element eltScriptText = doc.getElementById("id_SCRIPT_TEXT");

	if (eltScriptText == null) {
	    throw new IOException("Could not find script with code " + scriptCode);
	}

	ret = eltScriptText.val();

	return ret;
    }

    /**
     * The monitor is not used. When a code appears in more than one row, the first row kept by the
     * getByCode check wins.
     */
    public Scripts getScripts(IProgressMonitor monitor) throws IOException {
	DataSet data = execQuery("jetspeed",
	    "select distinct(SCRIPT_CODE),SCRIPT_TITLE,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='" + this.agency
		+ "'");

	Scripts ret = new Scripts();
	for (Row r : data) {
	    Script s = new Script(r.get("SCRIPT_CODE"), r.get("SCRIPT_TITLE"), r.get("REC_FUL_NAM"), r.get("REC_DATE"));
	    if (ret.getByCode(s.getCode()) == null) {
		ret.add(s);
	    }

	}
	return ret;
    }

    public ServerInfo getServerInfo() throws IOException {
	if (this.serverInfo == null) {
	    // Resources are found relative to this class's package, and the stream is read fully as
	    // UTF-8 before the script is run.
	    InputStream is = this.getClass().getResourceAsStream("execServerInfo.js");
	    StringWriter writer = new StringWriter();
	    IOUtils.copy(is, writer, "UTF-8");
	    is.close();
	    String script = writer.toString();

	    String json = this.testScript(script);
	    // The printed output must be JSON that matches ServerInfo; later calls return the cached
	    // object without a request.
	    this.serverInfo = new Gson().fromJson(json, ServerInfo.class);
	}
	return this.serverInfo;
    }

    public String getServerLog(int latRowsCount) throws IOException {
	InputStream is = this.getClass().getResourceAsStream("execLog.js");
	StringWriter writer = new StringWriter();
	IOUtils.copy(is, writer, "UTF-8");
	is.close();
	String script = writer.toString();
	// The script text expects the variable lines to be defined before its own code, so the count
	// is put in front of it.
	script = "var lines = " + latRowsCount + ";\n" + script;
	
	
	return testScript(script);
    }

    /**
     * Takes several round trips: the deployer installs the named server script, getToken runs its
     * own script (and getServerInfo on first use), then the assembled script runs. Each string
     * value is JavaScript-escaped before it goes inside a quoted literal.
     */
    public String getSpecificServerLog(String url,int lastRowsCount) throws IOException {
	String scriptName="EXEC_SERVER_LOG";
	this.deployer.deploy(scriptName);
	InputStream is = this.getClass().getResourceAsStream("getServerLog.js");
	StringWriter writer = new StringWriter();
	IOUtils.copy(is, writer, "UTF-8");
	is.close();
	String script = writer.toString();
	String header="var lines = " + lastRowsCount + ";\n";
	header+="var url='"+StringEscapeUtils.escapeJavaScript(url)+"';\n";
	header+="var token='"+StringEscapeUtils.escapeJavaScript(this.getToken())+"';\n";
	header+="var scriptName='"+scriptName+"';\n";
	script=header+script;
	
	return testScript(script);
    }

    public String getToken() throws IOException {
	InputStream is = this.getClass().getResourceAsStream("getToken.js");
	StringWriter writer = new StringWriter();
	IOUtils.copy(is, writer, "UTF-8");
	is.close();
	String script = writer.toString();
	// Agency, user and password are escaped for a single-quoted JavaScript string.
	String header="var bizUrl = '"+getServerInfo().bizurl+"';\n";
	header+="var agency = '"+StringEscapeUtils.escapeJavaScript(this.agency)+"';\n";
	header+="var userid = '"+StringEscapeUtils.escapeJavaScript(this.user)+"';\n";
	header+="var password = '"+StringEscapeUtils.escapeJavaScript(this.password)+"';\n";
	
	
	script=header+script;
	
	return testScript(script);
    }
    
    
    /**
     * Always runs in rollback mode, so the script cannot leave committed changes; reads use this
     * path.
     */
    public String testScript(String js) throws IOException {
	return execScript(js, false);
    }

    /**
     * The commit flag chooses between committing on success and always rolling back. Whatever the
     * script prints is read back as the value of the output field in the result page, so callers
     * parse that text.
     */
    public String execScript(String js, boolean commit) throws IOException {

	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	if (commit) {

	    params.add(new BasicNameValuePair("COMMIT_TRANSACTION", "Commit If Successful"));
	}
	else {
	    params.add(new BasicNameValuePair("COMMIT_TRANSACTION", "Always Rollback"));
	}

	params.add(new BasicNameValuePair("FUSEACTION", "ScriptTest"));
	params.add(new BasicNameValuePair("SCRIPT_INITIALIZER", ""));
	params.add(new BasicNameValuePair("SCRIPT_OUTPUT", ""));

	params.add(new BasicNameValuePair("SCRIPT_TEXT", js));
	params.add(new BasicNameValuePair("x", "19"));
	params.add(new BasicNameValuePair("y", "6"));
	String url = this.aaContext + "i18n/admin/eventmanager/index.cfm";

	String data = this.post(url, params);

	Document doc = Jsoup.parse(data);

	Element scriptResult = doc.getElementById("id_SCRIPT_OUTPUT");
	return scriptResult.val();
    }

    public ExpressionCommitResult saveScript(Script script) throws IOException {
	return this.saveScript(script, false);
    }

    /**
     * create chooses between the add and update actions, and the code is sent both as the current
     * and as the new code. Success is judged by the same single-link test as deleteScript, and the
     * script's modification user and date are then reloaded from the database.
     */
    public ExpressionCommitResult saveScript(Script script, boolean create) throws IOException {

	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("SCRIPT_TEXT", script.getScriptText()));
	if (create) {
	    params.add(new BasicNameValuePair("FUSEACTION", "AddScriptSubmit"));
	}
	else {
	    params.add(new BasicNameValuePair("FUSEACTION", "UpdateScriptSubmit"));
	}
	params.add(new BasicNameValuePair("SCRIPT_CODE", script.getCode()));
	params.add(new BasicNameValuePair("SCRIPT_CODE_NEW", script.getCode()));
	params.add(new BasicNameValuePair("SCRIPT_INITIALIZER", ""));
	params.add(new BasicNameValuePair("SCRIPT_TITLE", script.getLabel()));
	params.add(new BasicNameValuePair("SCRIPT_INITIALIZER", ""));
	params.add(new BasicNameValuePair("x", "19"));
	params.add(new BasicNameValuePair("y", "6"));
	String url = this.aaContext + "i18n/admin/eventmanager/index.cfm";
	// The save page redirects, so a 302 is accepted only for this post and the flag is reset in
	// finally.
	this.bypass302 = true;
	String data = "";
	try {
	    data = this.post(url, params);
	}
	finally {
	    this.bypass302 = false;
	}
	Document doc = Jsoup.parse(data);

	Elements links = doc.getElementsByTag("a");

	ExpressionCommitResult res = new ExpressionCommitResult();
	if (links.size() == 1) {
	    String link = links.first().attr("HREF");
	    // a single link back to the script search means the request succeeded
	    if (link.endsWith("ScriptSearch") || link.endsWith("NORMAL_SCRIPT_SEARCH=Y")) {
		res.success = true;
		res.message = "Saved to server";
		Modification m = this.getModificationUserForScript(script.getCode());
		script.setModificationDate(m.getDate());
		script.setModificationUser(m.getUser());

	    }
	}
	if (!res.success) {
	    res.commonError = "Error Saving to server";
	}
	return res;

    }

    /**
     * Clears the server caches of the expression builder and the scripts.
     */
    public boolean clearCache() throws IOException {

	// Returns true whenever the post returns; a non-200 reply already becomes an IOException
	// inside sendRequest.
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("CurrentViewID", "30001"));
	params.add(new BasicNameValuePair("ExportFileType", "print"));
	params.add(new BasicNameValuePair("accelasubmitbuttonname", "clear"));
	params.add(new BasicNameValuePair("module", "Accreditation"));

	params.add(new BasicNameValuePair("objectName", "cacheList"));
	params.add(new BasicNameValuePair("portlet_language", "en_US"));
	params.add(new BasicNameValuePair("ExportFileType", "print"));
	params.add(new BasicNameValuePair("value(chkCache,27)", "Expression Builder"));
	params.add(new BasicNameValuePair("value(chkCache,28)", "Scripts"));

	String url = this.avContext + "portlets/cache/cacheList.do";
	this.post(url, params);
	return true;
    }

    public Modules getModules(IProgressMonitor monitor) throws IOException {
	Modules modules = new Modules();

	// The admin service returns an array of module names; each Module then loads its own data
	// through this connector, one call per module.
	JsonArray arrmodules = this.adminRequest("module").getAsJsonArray();

	monitor.beginTask("Downloading Modules info", arrmodules.size());

	for (int i = 0; i < arrmodules.size(); i++) {
	    String name = arrmodules.get(i).getAsString();
	    monitor.subTask(name);
	    Module m = new Module(name);

	    m.loadFromServer(this);
	    modules.add(m);
	    monitor.worked(1);
	}

	return modules;

    }

    public PageFlow getACAPageFlow(RecordType rec) throws IOException {
	// The module name and alias are escaped for double-quoted JavaScript strings and defined
	// before the bundled script runs.
	String header="var modulename = \""+StringEscapeUtils.escapeJavaScript(rec.getModuleName())+"\";\n";
	header+="var alias = \""+StringEscapeUtils.escapeJavaScript(rec.getAlias())+"\";\n";
	
	InputStream is = this.getClass().getResourceAsStream("execPageFlow.js");
	java.io.StringWriter writer = new java.io.StringWriter();
	IOUtils.copy(is, writer, "UTF-8");
	is.close();
	String script = writer.toString();
	
	script=header+script;
	
	
	String json = this.testScript(script);
	
	
	PageFlow ret=null;
	try {
	    ret = (new Gson().fromJson(json, PageFlow.class));
	}
	catch (Exception e) {
	    // an unparseable response yields null
	}
	
	
	return ret;
    }

    public JsonElement adminRequest(String module) throws IOException {
	// Adds the agency, user and format to the query string. "module" becomes
	// "module?serviceProviderCode=...", and "x?a=1" becomes "x?a=1&serviceProviderCode=...".
	int idx = module.indexOf("?");
	if (idx > 0) {
	    if (idx != module.length()) {
		module += "&";
	    }
	}
	else {
	    module += "?";
	}
	module += "serviceProviderCode=" + URLEncoder.encode(this.agency, "UTF-8") + "&userID=" + URLEncoder.encode(this.user, "UTF-8")
	    + "&format=JSON";

	String data = this.get(this.avContext + "av-proxy/av-biz-ws/services/admin/" + module);
	// The reply is a JSON object with a success flag and a result string that holds JSON itself,
	// so the result is parsed a second time.
	JsonObject res = new JsonParser().parse(data).getAsJsonObject();
	if (!res.get("success").getAsBoolean()) {
	    throw new IOException("Server Error");

	}
	String ret = res.get("result").getAsString();

	return new JsonParser().parse(ret);

    }

    public DataSet execQuery(String dbname, String sql) throws IOException {

	// Table names get the schema prefix before the check below, so the check sees the rewritten
	// text.
	sql = this.parseSql(sql);
	String lowerSql = sql.toLowerCase();

	// Plain substring test on the lower-cased text: any "update " or "delete " anywhere, even
	// inside a string literal, rejects the query. execUpdate does not go through this check.
	if (lowerSql.contains("update ") || lowerSql.contains("delete ")) {
	    throw new IOException("You are not allowed to Delete or Update in this view!");
	}

	InputStream is = this.getClass().getResourceAsStream("execQuery.js");
	java.io.StringWriter writer = new java.io.StringWriter();
	IOUtils.copy(is, writer, "UTF-8");
	is.close();
	String script = writer.toString();

	// Database name and SQL are escaped for double-quoted JavaScript literals, defined ahead of
	// the bundled query script.
	String header = "var dbname=\"" + StringEscapeUtils.escapeJavaScript(dbname) + "\";\n";
	header += "var sql=\"" + StringEscapeUtils.escapeJavaScript(sql) + "\";\n";

	script = header + script;

	String json = this.testScript(script);

	JsonArray res;
	JsonElement elt;
	try {
	    elt = new JsonParser().parse(json);
	}
	catch (Exception e) {
	    // Output that is not JSON is passed to the caller as the exception message.
	    throw new IOException(json);
	}

	// An object instead of an array is the error shape, and its "Error" member is the message; an
	// array is the result set, one object per row.
	if (elt.isJsonObject()) {
	    // the server reported an error
	    throw new IOException(elt.getAsJsonObject().get("Error").getAsString());
	}
	else {
	    res = elt.getAsJsonArray();
	}

	DataSet s = new DataSet();
	for (int i = 0; i < res.size(); i++) {
	    Row row = new Row();
	    JsonObject jo = res.get(i).getAsJsonObject();
	    for (Map.Entry<String, JsonElement> entry : jo.entrySet()) {
		String col = entry.getKey();
		// Every column value is converted with getAsString, so rows hold text only.
		String value = entry.getValue().getAsString();
		row.put(col, value);
	    }
	    s.add(row);
	}
	return s;

    }

    /**
     * Puts the schema prefix in front of the table part after "from", "update" or "insert into"
     * when that part has no dot. With schema "DB.dbo.", "select * from REXPRESSION where X='1'"
     * takes "REXPRESSION " (from five characters after "from" up to "where") and becomes "select *
     * from DB.dbo.REXPRESSION where X='1'". String.replace changes every occurrence of that text.
     * On an exception, the SQL is returned as rewritten so far.
     */
    private String parseSql(String sql) {
	// in case of schema and the sql doesn't include schema
	try {

	    String sqllower = sql.toLowerCase();
	    if (this.schema != null) {
		int idxFrom = sqllower.indexOf("from");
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

		int idxupdate = sqllower.indexOf("update");
		if (idxupdate >= 0) {

		    int idxset = sqllower.indexOf("set");
		    if (idxset > 0) {

			// The offsets 7 and 12 skip the keyword and one following character, so the part
			// starts right after "update " or "insert into ".
			String tableNamespart = sql.substring(idxupdate + 7, idxset);
			String newtablenamepart = tableNamespart;
			if (!tableNamespart.trim().contains(".")) {
			    newtablenamepart = this.schema + tableNamespart;
			    sql = sql.replace(tableNamespart, newtablenamepart);
			}
		    }
		}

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
	}
	catch (Exception e) {
	    Console.warn(e);
	}
	return sql;
    }

    /**
     * Creates or overwrites the file with the text, written as UTF-8.
     */
    protected void dump(String data, String file) throws FileNotFoundException, UnsupportedEncodingException {
	PrintWriter writer = new PrintWriter(file, "UTF-8");
	writer.print(data);
	writer.close();

    }

    /**
     * Runs the bundled script in rollback mode and returns its raw printed output.
     */
    public String getAutoCompleteScript() throws IOException {

	InputStream is = this.getClass().getResourceAsStream("execAutoCompete.js");
	java.io.StringWriter writer = new java.io.StringWriter();
	IOUtils.copy(is, writer, "UTF-8");
	is.close();
	String script = writer.toString();

	return this.testScript(script);
    }

    /**
     * Runs a write statement in commit mode and returns the count the script reports. Each
     * parameter is SQL-escaped and then JavaScript-escaped inside a single-quoted array element:
     * o'k becomes o''k and then o\'\'k, which JavaScript reads as o''k. A null or empty list is
     * sent as null.
     */
    public int execUpdate(String dbname, String sql, ArrayList<String> params) throws IOException {
	InputStream is = this.getClass().getResourceAsStream("execUpdate.js");
	java.io.StringWriter writer = new java.io.StringWriter();
	IOUtils.copy(is, writer, "UTF-8");
	is.close();

	sql = this.parseSql(sql);

	String script = writer.toString();

	String header = "var dbname=\"" + StringEscapeUtils.escapeJavaScript(dbname) + "\";\n";
	header += "var sql=\"" + StringEscapeUtils.escapeJavaScript(sql) + "\";\n";

	String arrParams = "";
	if (params != null && params.size() > 0) {

	    for (String p : params) {
		p = StringEscapeUtils.escapeSql(p);

		if (arrParams.length() == 0) {
		    arrParams = "['" + StringEscapeUtils.escapeJavaScript(p) + "'";
		}
		else {
		    arrParams += ",'" + StringEscapeUtils.escapeJavaScript(p) + "'";
		}
	    }

	    arrParams += "]";
	}
	else {
	    arrParams = "null";
	}

	header += "var params=" + arrParams + "\n";

	script = header + script;

	String json = this.execScript(script, true);
	JsonObject elt = new JsonParser().parse(json).getAsJsonObject();
	// An "Error" member means failure and becomes the exception message; otherwise "Count" must be
	// present and an integer.
	if (elt.get("Error") != null) {

	    throw new IOException(elt.get("Error").getAsString());
	}
	else {
	    return elt.get("Count").getAsInt();
	}

    }

}
