/*
 * Connects to a remote server over HTTP, using Apache HttpClient, to read and change scripts,
 * expressions, modules and record tables. Script calls post form fields to an event manager page
 * and read the HTML reply with Jsoup or plain string search. Expression and admin calls read JSON
 * with Gson. Every request goes through get or post into sendRequest. sendRequest adds no-cache
 * headers, restores the session cookie when needed, and when a sign-on page comes back it clears
 * cookies, logs in again and resends. The shared tries field caps these retries at 20. init must
 * build login_url before login can run.
 */
package cyderix.remote;

import cyderix.api.factory.ProjectSettings;
import cyderix.api.util.FileUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HttpConnector extends Connector {

    /**
     * Complete sign-on GET URL, built once in init with the URL-encoded password, agency and user;
     * login sends it unchanged.
     */
    protected String login_url;
    /**
     * When true, sendRequest accepts status 302 as well as 200; saveScript and deleteScript raise
     * it only around their own post.
     */
    protected boolean bypass302;
    /**
     * Cached result of getToken: null until the first call, then reused for the life of this
     * connector.
     */
    private String token = null;
    /**
     * Relogin counter shared by all requests; sendRequest increments it per relogin retry, gives
     * up at 20, and resets it to 0 only when it catches an AuthenticationException.
     */
    protected int tries = 0;

    public HttpConnector(ProjectSettings settings) throws IOException {
	super(settings);
    }

    /**
     * Builds login_url from the settings; encoding keeps characters such as '&' or a space in the
     * password from splitting the query, e.g. "a&b" becomes "a%26b".
     */
    @Override
    protected void init(ProjectSettings settings) throws Exception {
	String baseUrl = settings.getUrl();
	this.login_url = baseUrl
		+ "security/hostSignon.do?hostSignOn=true&cyderix_select_language=en_US&action=signon&action=JSwitchLanguage&password=";
	// Encoded once and sent twice, as both password and password1.
	String password = URLEncoder.encode(getSettings().getPassword(), "UTF-8");
	this.login_url += password + "&password1="
		+ password + "&servProvCode=" + URLEncoder.encode(getSettings().getAgency(), "UTF-8")
		+ "&submit.x=37&submit.y=12&successUrl=&switchLanguageForV360=false&username="
		+ URLEncoder.encode(getSettings().getUser(), "UTF-8");
	this.bypass302 = false;
    }

    /**
     * Posts the script with an Add or Update action chosen by create; SCRIPT_CODE and
     * SCRIPT_CODE_NEW carry the same code. Success is read from the reply HTML: it must hold
     * exactly one link ending in ScriptSearch or NORMAL_SCRIPT_SEARCH=Y. Otherwise commonError is
     * set.
     */
    @Override
    public ExpressionCommitResult saveScript(Script script, boolean create) throws IOException {

	requireEditOperation();

	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("SCRIPT_TEXT", script.getScriptText()));
	if (create) {
	    params.add(new BasicNameValuePair("FUSEACTION", "AddScriptSubmit"));
	} else {
	    params.add(new BasicNameValuePair("FUSEACTION", "UpdateScriptSubmit"));
	}
	params.add(new BasicNameValuePair("SCRIPT_CODE", script.getCode()));
	params.add(new BasicNameValuePair("SCRIPT_CODE_NEW", script.getCode()));
	params.add(new BasicNameValuePair("SCRIPT_INITIALIZER", ""));
	params.add(new BasicNameValuePair("SCRIPT_TITLE", script.getLabel()));
	params.add(new BasicNameValuePair("SCRIPT_INITIALIZER", ""));
	params.add(new BasicNameValuePair("x", "19"));
	params.add(new BasicNameValuePair("y", "6"));

	String url = settings.getAaUrl() + "i18n/admin/eventmanager/index.cfm";
	String data;
	try {
	    // Lets a 302 reply to this form post pass without an IOException; the finally block lowers
	    // the flag even when post throws, so later requests keep the strict status check.
	    bypass302 = true;
	    data = post(url, params);
	} finally {
	    bypass302 = false;
	}

	Document doc = Jsoup.parse(data);
	Elements aa = doc.getElementsByTag("a");

	ExpressionCommitResult res = new ExpressionCommitResult();

	// A reply with zero links or with several links counts as failure.
	if (aa.size() == 1) {
	    String link = aa.first().attr("HREF");
	    if (link.endsWith("ScriptSearch") || link.endsWith("NORMAL_SCRIPT_SEARCH=Y")) {
		res.success = true;
		res.message = "Saved to server";
		// Refreshes the local script's modification date and user from the server so they match
		// the saved copy.
		Modification m = getModificationUserForScript(script.getCode());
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
     * Computes the token once by running the bundled getToken.js through testScript, prefixed with
     * var lines for bizUrl, agency, userid and password. gson.toJson turns each value into a
     * quoted, escaped JavaScript string literal, so a quote inside a password becomes \" and the
     * header stays valid.
     */
    @Override
    public String getToken() throws IOException {
	if (token == null) {
	    InputStream is = getResourceStream("getToken.js");
	    StringWriter writer = new StringWriter();
	    IOUtils.copy(is, writer, "UTF-8");
	    is.close();
	    String script = writer.toString();
	    Gson gson = new Gson();
	    String header = "var bizUrl = " + gson.toJson(getServerInfo().bizurl) + ";\n";
	    header += "var agency = " + gson.toJson(settings.getAgency()) + ";\n";
	    header += "var userid = " + gson.toJson(getSettings().getUser()) + ";\n";
	    header += "var password = " + gson.toJson(getSettings().getPassword()) + ";\n";
	    token = testScript(header + script);
	}
	return token;
    }

    /**
     * Runs js through the ScriptTest action. With commit the transaction value asks for commit on
     * success, and edit rights are required; otherwise it asks for rollback. The result is the
     * trimmed value of the element with id id_SCRIPT_OUTPUT.
     */
    @Override
    public String execScript(String js, boolean commit) throws IOException {

	if (commit) {
	    requireEditOperation();
	}
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	if (commit) {
	    params.add(new BasicNameValuePair("COMMIT_TRANSACTION", "Commit If Successful"));
	} else {
	    params.add(new BasicNameValuePair("COMMIT_TRANSACTION", "Always Rollback"));
	}
	params.add(new BasicNameValuePair("FUSEACTION", "ScriptTest"));
	params.add(new BasicNameValuePair("SCRIPT_INITIALIZER", ""));
	params.add(new BasicNameValuePair("SCRIPT_OUTPUT", ""));
	params.add(new BasicNameValuePair("SCRIPT_TEXT", js));
	params.add(new BasicNameValuePair("x", "19"));
	params.add(new BasicNameValuePair("y", "6"));

	String url = settings.getAaUrl() + "i18n/admin/eventmanager/index.cfm";
	String data = post(url, params);
	return getdataFromHtml(data, "id_SCRIPT_OUTPUT");

    }

    /**
     * All traffic passes through here. For URLs under the AA base with checkConnection set, a
     * missing CFID cookie triggers aaConnect first. A body that mentions hostSignon.do counts as a
     * lost session: a bad-credentials message aborts, and so does a tries count of 20 or more.
     * Otherwise cookies are cleared, login runs, and this same method object is sent again, its
     * body replacing data.
     */
    public String sendRequest(HttpRequestBase method, boolean checkConnection) throws IOException {
	method.setHeader(new BasicHeader("Prama", "no-cache"));
	method.setHeader(new BasicHeader("Cache-Control", "no-cache"));

	// aaConnect issues its GETs with checkConnection false, so this check does not recurse into
	// itself.
	if (checkConnection && method.getURI().toString().startsWith(settings.getAaUrl())) {
	    // Check if CFID is still alive
	    Cookie cfid = getCookie("CFID");
	    if (cfid == null) {
		aaConnect();
	    }
	}

	String data = "";
	CloseableHttpResponse res = null;
	try {
	    res = httpclient.execute(method);
	    HttpEntity entity = res.getEntity();
	    data = EntityUtils.toString(entity);
	    if (data.contains("hostSignon.do")) {
		if (data.toLowerCase().contains("invalid username or password.")) {
		    throw new AuthenticationException("Invalid Username or Password");

		} else if (tries >= 20) {
		    throw new AuthenticationException("Failed to login with " + getSettings().getUser());
		}
		// Example: the first request hits the sign-on page, so tries goes from 0 to 1, login runs
		// and the request is resent; after 20 such replies the next one throws.
		tries++;
		cookieStore.clear();
		login();
		data = sendRequest(method, checkConnection);
	    }
	    if (res.getStatusLine().getStatusCode() != 200
		    && !(res.getStatusLine().getStatusCode() == 302 && bypass302)) {
		throw new IOException(res.getStatusLine().toString());
	    }
	    EntityUtils.consume(entity);
	} catch (ArrayIndexOutOfBoundsException | NoSuchElementException ex) {
	    // log in again and retry the request
	    if (tries < 20) {
		// These runtime exceptions are handled like a lost session: relogin and resend within the
		// same 20-retry budget, otherwise the original exception is rethrown.
		tries++;
		cookieStore.clear();
		login();
		data = sendRequest(method, checkConnection);
		return data;
	    } else {
		throw ex;
	    }
	} catch (IOException e) {
	    // The stack trace is printed for every IOException; only UnknownHostException is
	    // rewrapped, with a readable message.
	    e.printStackTrace();
	    if (e instanceof UnknownHostException) {
		throw new IOException("Could not connect to Server: " + e.getMessage());
	    } else {
		throw e;
	    }
	} catch (AuthenticationException ex) {
	    ex.printStackTrace();
	    // Resets the budget so the next operation can retry fully, and wraps the exception because
	    // this method only declares IOException.
	    tries = 0;
	    throw new IOException(ex);
	} finally {
	    // Closed in finally, so the response is released after a recursive retry or an exception
	    // too.
	    if (res != null) {
		res.close();
	    }
	}
	return data;
    }

    /**
     * Only the expression's creator may delete it (case-insensitive match). After the delete post,
     * a non-null modification lookup means the expression still exists, so the post is repeated up
     * to maxnumberofTries more times; if that value were 3, at most 4 posts are sent.
     */
    @Override
    public ExpressionCommitResult deleteExpression(Expression e) throws IOException {
	requireEditOperation();

	if (!getSettings().getUser().equalsIgnoreCase(e.getCreatedBy())) {
	    throw new IOException("You are not the owner of this Expression");
	}

	String url = settings.getUrl() + "portlets/expression/expressionList.do";

	post(url, e.getDeleteParams());

	Modification m = getModificationUserForExpression(e.getName());
	// This local variable hides the tries field and does not touch the relogin counter.
	int tries = 1;
	while (m != null && tries <= maxnumberofTries) {
	    post(url, e.getDeleteParams());
	    m = getModificationUserForExpression(e.getName());
	    tries++;
	}

	ExpressionCommitResult ret = new ExpressionCommitResult();
	if (m != null) {
	    ret.message = "Could not delete Expression with Name " + e.getName();
	    ret.commonError = "Unknown Error";
	    ret.success = false;
	} else {
	    ret.success = true;
	}
	return ret;
    }

    /**
     * Clears cookies and sends login_url. The login counts as successful only when the whole reply
     * equals the expected script line, ignoring case; any other body throws. On success getSchema
     * runs.
     */
    @Override
    public void login() throws IOException {
	this.cookieStore.clear();

	String data = get(this.login_url);
	if (data.equalsIgnoreCase("<script>window.top.location='';</script>")) {
	    getSchema();
	} else {
	    throw new IOException("Could not login to " + settings.getUrl() + " using " + getSettings().getUser());
	}
    }

    /**
     * Sizes the monitor task to the module count and loads each module through this connector. On
     * cancel it stops early and returns the modules loaded so far.
     */
    @Override
    public Modules getModules(IProgressMonitor monitor) throws IOException {
	Modules modules = new Modules();
	JsonArray arrmodules = adminRequest("module").getAsJsonArray();
	monitor.beginTask("Downloading Modules info", arrmodules.size());
	for (int i = 0; i < arrmodules.size() && !monitor.isCanceled(); i++) {
	    String name = arrmodules.get(i).getAsString();
	    monitor.subTask(name);
	    Module m = new Module(name);
	    m.loadFromServer(monitor, this);
	    modules.add(m);
	    monitor.worked(1);
	}
	return modules;
    }

    /**
     * Appends agency, user and format=JSON to the admin path with the right separator. Without '?'
     * it adds one; with '?' at the end it adds nothing; with '?' in the middle it adds '&'. For
     * example, "module" becomes "module?serviceProviderCode=…".
     */
    public JsonElement adminRequest(String module) throws IOException {
	int idx = module.indexOf("?");
	if (idx > 0) {
	    if (idx != module.length() - 1) {
		module += "&";
	    }
	} else {
	    module += "?";
	}
	module += "serviceProviderCode=" + URLEncoder.encode(settings.getAgency(), "UTF-8") + "&userID="
		+ URLEncoder.encode(getSettings().getUser(), "UTF-8") + "&format=JSON";
	String data = get(settings.getUrl() + "av-proxy/av-biz-ws/services/admin/" + module);
	// The reply is a JSON envelope whose "result" field is itself JSON text, so it is parsed
	// twice; success=false raises IOException.
	JsonObject res = (new JsonParser()).parse(data).getAsJsonObject();
	if (!res.get("success").getAsBoolean()) {
	    throw new IOException("Server Error");
	}
	String ret = res.get("result").getAsString();
	return (new JsonParser()).parse(ret);
    }

    /**
     * Returns the first cookie with exactly this name, or null when none is stored.
     */
    protected Cookie getCookie(String name) {
	Cookie ret = null;
	for (Cookie c : cookieStore.getCookies()) {
	    if (c.getName().equals(name)) {
		ret = c;
		break;
	    }
	}
	return ret;
    }

    /**
     * Prints each stored cookie with its index to standard output.
     */
    protected void debugCookies() {
	List<Cookie> cookies = cookieStore.getCookies();
	for (int i = 0; i < cookies.size(); i++) {
	    System.out.println(i + "- " + cookies.get(i).toString());
	}
    }

    /**
     * Reopens the AA session with two GETs that skip the CFID check, avoiding recursion through
     * sendRequest; the user name is upper-cased before encoding.
     */
    protected void aaConnect() throws IOException {
	get(settings.getAaUrl() + "index.cfm?fuseaction=CheckUser", false);
	get(settings.getAaUrl() + "i18n/login/index.cfm?FUSEACTION=NonExpiredUser&user="
		+ URLEncoder.encode(getSettings().getUser().toUpperCase(), "UTF-8"), false);
    }

    /**
     * Finds the SCRIPT_TEXT textarea by case-sensitive string search and returns the raw text
     * between its '>' and "</TEXTAREA>". An empty textarea yields "". Any missing marker raises
     * IOException.
     */
    private String extractScriptText(String data) throws IOException {
	String text = "";
	boolean error = true;
	int start = data.indexOf("<TEXTAREA NAME=\"SCRIPT_TEXT\"");
	if (start > 0) {
	    text = data.substring(start);
	    start = text.indexOf(">");
	    if (start > 0) {
		text = text.substring(start + 1);
		start = text.indexOf("</TEXTAREA>");
		if (start > 0) {
		    text = text.substring(0, start);
		    error = false;
		} else if (start == 0) {
		    error = false;
		    text = "";
		}
	    }
	}
	if (error) {
	    throw new IOException("Could not parse script data from cyderix. please contact the support");
	} 
	return text;
    }

    /**
     * Builds the expression from its JSON, then fills in the name, creator and date from the
     * modification lookup. enabled is true only when the rec status equals "A", ignoring case.
     */
    @Override
    public Expression getExpression(String name) throws ClientProtocolException, IOException {
	String expressionData = getExpressionData(name);
	Expression e = new Gson().fromJson(expressionData, Expression.class);
	e.setName(name);
	Modification x = getModificationUserForExpression(name);
	e.setCreatedBy(x.getUser());
	e.setCreationDate(x.getDate());
	e.setEnabled("A".equalsIgnoreCase(e.getRecStatus()));
	return e;
    }

    /**
     * Fetches the edit page for the encoded script code and returns its textarea content.
     */
    @Override
    public String getScriptData(String scriptCode) throws UnsupportedEncodingException, IOException {
	String url = settings.getAaUrl() + "i18n/admin/eventmanager/index.cfm?FUSEACTION=UpdateScript&SCRIPT_CODE="
		+ URLEncoder.encode(scriptCode, "UTF-8");

	String data = get(url);
	return extractScriptText(data);
    }

    /**
     * Returns the trimmed value of the element with the given id, or throws when no such element
     * exists.
     */
    private String getdataFromHtml(String data, String tagid) throws IOException {
	Document doc = Jsoup.parse(data);
	Element eltScriptText = doc.getElementById(tagid);

	if (eltScriptText == null) {
	    throw new IOException("Could not find tag with ID " + tagid);
	}
	return eltScriptText.val().trim();

    }

    private String post(String url) throws IOException {
	return post(url, null);
    }

    /**
     * A null params list sends the POST without a body.
     */
    private String post(String url, ArrayList<NameValuePair> params) throws IOException {
	return post(url, params, true);
    }

    private String post(String url, ArrayList<NameValuePair> params, boolean checkConnection) throws IOException {
	HttpPost post = new HttpPost(url);
	if (params != null) {
	    post.setEntity(new UrlEncodedFormEntity(params, FileUtil.getCharset()));
	}
	return sendRequest(post, checkConnection);
    }

    private String get(String url) throws IOException {
	return get(url, true);
    }

    private String get(String url, boolean checkConnection) throws IOException {
	HttpGet httpget = new HttpGet(url);
	return sendRequest(httpget, checkConnection);
    }

    /**
     * Posts the expression and retries up to maxnumberofTries more times while the reply does not
     * start with '{'. Only a successful non-test commit refreshes the creator and date.
     */
    @Override
    public ExpressionCommitResult commitExpression(Expression e, boolean test, boolean create)
	    throws UnsupportedEncodingException, IOException {
	requireEditOperation();

	String url = settings.getUrl() + "portlets/expression/expressionForm.do";
	String data = post(url, e.getPostParams(test, create));

	int tries = 1;
	while (!data.startsWith("{") && tries <= maxnumberofTries) {
	    data = post(url, e.getPostParams(test, create));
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
     * Uses the same retry-until-JSON loop as commitExpression, with GET.
     */
    private String getExpressionData(String name) throws IOException {
	name = URLEncoder.encode(name, "UTF-8");
	// the timestamp parameter keeps the response from being cached
	String url = settings.getUrl() + "portlets/expression/expressionForm.do?expressionName=" + name
		+ "&mode=get&portlet_language=en_US&XXXX=" + System.currentTimeMillis();
	String data = get(url);
	int tries = 1;
	while (!data.startsWith("{") && tries <= maxnumberofTries) {
	    data = get(url);
	    tries++;
	}

	if (!data.startsWith("{")) {
	    throw new IOException("Invalid Server Response");
	}
	return data;
    }

    /**
     * type is used as both the selected view and the view to retrieve. The "items" array of the
     * JSON reply is mapped to Tables after the same retry-until-JSON loop.
     */
    @Override
    public Tables getGroupTables(String asiGroup, int type) throws IOException {
	asiGroup = URLEncoder.encode(asiGroup, "UTF-8");
	String url = settings.getUrl() + "portlets/expression/expressionForm.do?mode=retrieveTree&retrieveViewKey1Options=false;";
	url += "&asiGroupCode=" + asiGroup + "&selectedViewID=" + type + "&viewIDsToRetrieve=" + type;
	String data = post(url);
	int tries = 1;
	while (!data.startsWith("{") && tries <= maxnumberofTries) {
	    data = post(url);
	    tries++;
	}

	if (!data.startsWith("{")) {
	    throw new IOException("Invalid Server Response");
	}
	JsonObject res = (new JsonParser()).parse(data).getAsJsonObject();
	return new Gson().fromJson(res.get("items").getAsJsonArray(), Tables.class);
    }

    /**
     * Only the script's last modifier may delete it (case-insensitive match). Success uses the
     * same single-link check as saveScript.
     */
    @Override
    public ExpressionCommitResult deleteScript(Script s) throws IOException {
	requireEditOperation();

	if (!s.getModificationUser().equalsIgnoreCase(getSettings().getUser())) {
	    throw new IOException("You are not the owner of this script");
	}

	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("FUSEACTION", "DeleteScript"));
	params.add(new BasicNameValuePair("SCRIPT_CODE", s.getCode()));
	params.add(new BasicNameValuePair("x", "19"));
	params.add(new BasicNameValuePair("y", "6"));

	String url = settings.getAaUrl() + "i18n/admin/eventmanager/index.cfm";
	String data;

	try {
	    bypass302 = true;
	    data = post(url, params);
	} finally {
	    bypass302 = false;
	}
	Document doc = Jsoup.parse(data);
	Elements aa = doc.getElementsByTag("a");

	ExpressionCommitResult res = new ExpressionCommitResult();

	if (aa.size() == 1) {
	    String link = aa.first().attr("HREF");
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

    @Override
    public JsonArray getModuleRecords(String moduleName, IProgressMonitor monitor) throws IOException {
	// The module name is encoded here; adminRequest then appends its own parameters after '&'.
	return adminRequest("application/recordtype/module?moduleName=" + URLEncoder.encode(moduleName, "UTF-8"))
		.getAsJsonArray();
    }

    /**
     * Deploys one of the bundled helper scripts (e.g. "IDE") unless the server has it already.
     */
    public void deployScript(String scriptName) throws IOException {
	deployer.deploy(scriptName);
    }
}
