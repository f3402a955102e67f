/*
 * Sends JSON POST requests to a remote server, either straight to the biz URL or through a gateway
 * that gets the real target in a BizURL header, and exposes module, script, expression and table
 * operations on top of them. Every request goes through send, which reads the status member of the
 * reply body: 200 returns its result, 401 logs in and resends, and 404 redeploys the IDE script
 * and resends. Most operations load a bundled script with getLocalEMSE and run it through
 * execScript, which posts it to the IDE script endpoint with the current token. They then parse
 * the returned SCRIPT_RESULT text with Gson. The token, the retry budget and the redeploying flag
 * are instance state shared by all calls.
 */
package cyderix.remote.rest;

import cyderix.api.factory.ProjectSettings;
import cyderix.remote.Connector;
import cyderix.remote.Expression;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.HttpConnector;
import cyderix.remote.Modification;
import cyderix.remote.Module;
import cyderix.remote.Modules;
import cyderix.remote.Script;
import cyderix.remote.Tables;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;

public class RestConnector extends Connector {
  /**
   * Set only by login and null until then; execScript puts it in the query string, and send swaps
   * the old "token=" value for the new one when it retries after a 401.
   */
  protected String token;
  protected JsonParser parser;
  /**
   * True only while send resends after a redeploy, so a nested 404 throws instead of deploying
   * again.
   */
  private boolean redeploying = false;

  public RestConnector(ProjectSettings settings) throws IOException {
    super(settings);
  }

  /**
   * Sets the 401 retry budget to 1; send raises it to 3 after the first retried request.
   */
  @Override
  protected void init(ProjectSettings settings) throws Exception {
    this.parser = new JsonParser();
    this.maxnumberofTries = 1;
  }

  public JsonElement post(String path, JsonElement obj) throws IOException {
    return this.post(path, obj, new Hashtable<String, String>());
  }

  /**
   * With a gateway configured, the request goes to the gateway address and the full biz URL plus
   * path travels in the BizURL header together with the access key; otherwise it goes directly to
   * biz URL plus path. The body is encoded as UTF-8 with the given content type.
   */
  protected JsonElement post(String path, String body, String contentType, Hashtable<String, String> headers) throws IOException {
    HttpPost method = null;
    if (!this.settings.getGateway().isEmpty()) {
      method = new HttpPost(this.settings.getGateway());
      method.addHeader("BizURL", this.settings.getBizurl() + path);
      method.addHeader("AccessKey", this.settings.getAccessKey());
      method.addHeader("Content-Type", "application/json");
      method.addHeader("Accept", "application/json");
    } else {
      method = new HttpPost(this.settings.getBizurl() + path);
    }
    // Caller headers use addHeader after the defaults, so a header with the same name is added
    // next to the default rather than replacing it.
    for (String x : headers.keySet()) {
      method.addHeader(x, headers.get(x));
    }
    method.setEntity(new StringEntity(body, ContentType.create(contentType, Consts.UTF_8)));
    return send(method);
  }

  protected JsonElement post(String path, JsonElement obj, Hashtable<String, String> headers) throws IOException {
    String body = obj.toString();
    return post(path, body, "application/json", headers);
  }

  protected JsonElement send(HttpRequestBase method) throws IOException {
    return send(method, false);
  }

  protected JsonElement send(HttpRequestBase method, boolean addHeaders) throws IOException {
    HttpEntity entity = null;
    CloseableHttpResponse res = null;
    String data = "";
    try {
      // The response is closed in the finally block once its body has been read into a string,
      // even when reading fails; all parsing below works on that string.
      res = httpclient.execute(method);
      entity = res.getEntity();
      data = EntityUtils.toString(entity, "UTF-8");
    } finally {
      if (res != null) {
        res.close();
      }
    }
    JsonElement ret = null;
    // The outcome comes from the body's status member, not the HTTP status code; the body must be
    // a JSON object, and a missing status means the reply did not come from the expected API.
    JsonObject result = parser.parse(data).getAsJsonObject();
    JsonElement status = result.get("status");
    if (status == null) {
      throw new IOException("Bad configuration for Gateway");
    }
    int istatus = status.getAsInt();

    if (istatus == 200) {
      ret = result.get("result");
    } else if (istatus == 401) { // Unauthorized
      // A 401 triggers one login and resend while tries remain. init sets the budget to 1, so the
      // first 401 logs in and retries once; after the resend, failed or not, the budget becomes 3.
      // A 401 with no tries left throws the server message.
      if (maxnumberofTries > 0) {
        maxnumberofTries--;
        // Captured before login replaces the token. For example, an address ending in
        // "IDE?token=abc" becomes "IDE?token=xyz", while a request without a token, such as
        // login's own, is resent unchanged.
        String stale = "token=" + this.token;
        try {
          // login itself goes through send with the budget already decremented to 0, so a 401 on
          // the login request throws its message instead of looping.
          this.login();
          // re-send, with the new token where the request carries the old one (its address, or the
          // gateway's BizURL header)
          method.setURI(URI.create(method.getURI().toString().replace(stale, "token=" + this.token)));
          Header biz = method.getFirstHeader("BizURL");
          if (biz != null) {
            method.setHeader("BizURL", biz.getValue().replace(stale, "token=" + this.token));
          }
          ret = send(method, addHeaders);
        } finally {
          // re-start number of tries, also when the retry failed, so a later expiry logs in again
          maxnumberofTries = 3;
        }
      } else {
        // Error replies must carry a message member; its text becomes the exception message.
        throw new IOException(result.get("message").getAsString());
      }
    } else if (istatus == 404) { // Script not found, or scripts are not deployed
      // Redeployment is tried only when both the aaUrl and url settings are longer than one
      // character.
      if (!redeploying && this.settings.getAaUrl() != null && this.settings.getUrl() != null && this.settings.getAaUrl().length() > 1
          && this.settings.getUrl().length() > 1) {
        HttpConnector httpCon = new HttpConnector(this.settings);
        httpCon.deployScript("IDE");
        // The script is redeployed only once per request; a further 404 on the resend fails.
        redeploying = true;
        try {
          ret = send(method, addHeaders);
        } finally {
          redeploying = false;
        }
      } else {
        throw new IOException("IDE Script is not deployed on this environment");
      }
    } else {
      // Any other status, such as 500, is thrown with the server's message.
      throw new IOException(result.get("message").getAsString());
    }
    return (ret);
  }

  @Override
  public void login() throws IOException {
    // The credentials come from the project settings; the auth call's result is read as a plain
    // string and becomes the token.
    JsonObject obj = new JsonObject();
    obj.addProperty("agency", this.getSettings().getAgency());
    obj.addProperty("userId", this.getSettings().getUser());
    obj.addProperty("password", this.getSettings().getPassword());
    // This path carries no token, so the 401 retry leaves its address untouched.
    JsonElement jtoken = post("apis/v4/agency/auth", obj);
    this.token = jtoken.getAsString();
  }

  @Override
  public String getToken() throws IOException {
    return this.token;
  }

  /**
   * Reads a bundled resource named by file fully as UTF-8 text; the stream is closed in the
   * finally block even when copying fails.
   */
  public String getLocalEMSE(String file) throws IOException {
    InputStream is = null;
    String ret = "";
    try {
      is = getResourceStream(file);
      StringWriter writer = new StringWriter();
      IOUtils.copy(is, writer, "UTF-8");
      ret = writer.toString();
    } finally {
      if (is != null) {
        is.close();
      }
    }
    return ret;
  }

  /**
   * The header is placed on its own line before the script, so it can declare variables the script
   * reads, as getModuleRecords does with moduleName; these scripts always run with commit set to
   * true.
   */
  public String execEMSE(String emseName, String header) throws IOException {
    String script = getLocalEMSE(emseName);
    script = header + "\n" + script;
    return execScript(script, true);
  }

  @Override
  public String execScript(String js, boolean commit) throws IOException {
    return execScript(js, commit, null);
  }

  public String execScript(String js, boolean commit, Hashtable<String, String> params) throws IOException {
    // The edit check runs before anything is sent, so a refused commit never reaches the server.
    if (commit) {
      requireEditOperation();
    }

    String url = "apis/v4/scripts/IDE?token=" + this.token;
    JsonObject obj = new JsonObject();
    // Parameters become top-level members of the request body; SCRIPT_TEXT and SCRIPT_COMMIT are
    // added afterwards and replace any parameter with the same name.
    if (params != null) {
      for (String key : params.keySet()) {
        obj.addProperty(key, params.get(key));
      }
    }
    obj.addProperty("SCRIPT_TEXT", js);
    obj.addProperty("SCRIPT_COMMIT", commit);
    JsonElement ret = post(url, obj);
    String sret = "";
    // A reply without a result member leaves ret null, and the method then returns an empty
    // string.
    if (ret != null) {
      JsonElement scriptres = ret.getAsJsonObject().get("SCRIPT_RESULT");
      // No SCRIPT_RESULT means the script failed: an ERROR member is thrown as its text, and
      // otherwise NoResponseException is raised.
      if (scriptres == null) {
        // check error
        JsonElement error = ret.getAsJsonObject().get("ERROR");
        if (error != null) {
          throw new IOException(error.getAsString());
        }
        throw new NoResponseException();
      }
      sret = scriptres.getAsString();
    }
    return sret.trim();
  }

  @Override
  public Modules getModules(IProgressMonitor monitor) throws IOException {
    Modules modules = new Modules();
    // The listModules script returns a JSON array of module names. Each Module then loads its own
    // data through this connector, and cancelling the monitor stops the loop and returns the
    // modules loaded so far.
    String smodules = execEMSE("listModules.js", "");
    JsonArray arrmodules = this.parser.parse(smodules).getAsJsonArray();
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

  @Override
  public JsonArray getModuleRecords(String moduleName, IProgressMonitor monitor) throws IOException {
    // The name is written as a JSON string literal, so quotes in it are escaped inside the
    // generated script line.
    String ret = this.execEMSE("listModuleRecords.js", "var moduleName = " + new Gson().toJson(moduleName) + ";");
    return this.parser.parse(ret).getAsJsonArray();
  }

  @Override
  public ExpressionCommitResult saveScript(Script script, boolean create) throws IOException {
    requireEditOperation();
    String scriptJs = getLocalEMSE("saveScript.js");
    Hashtable<String, String> params = new Hashtable<String, String>();
    params.put("SCRIPT_CODE", script.getCode());
    params.put("SCRIPT_DESC", script.getLabel());
    params.put("SCRIPT_JS", script.getScriptText());
    // The script code, label and text go as parameters instead of being spliced into the script
    // source.
    String data = this.execScript(scriptJs, true, params);
    Gson gson = new Gson();
    ExpressionCommitResult ret = gson.fromJson(data, ExpressionCommitResult.class);
    // Only after a successful save is the modification user and date read back from the server and
    // stored on the script.
    if (ret.success) {
      Modification m = this.getModificationUserForScript(script.getCode());
      script.setModificationDate(m.getDate());
      script.setModificationUser(m.getUser());
    }
    return ret;
  }

  @Override
  public String getScriptData(String scriptCode) throws UnsupportedEncodingException, IOException {
    String js = "";
    js += "var emseBiz = com.cyderix.aa.emse.dom.service.CachedService.getInstance().getEMSEService();\n";
    // scriptCode is embedded as a JSON string literal; the script prints nothing when no record
    // exists, which gives an empty result.
    js += "var emseScript = emseBiz.getScriptByPK(aa.getServiceProviderCode(), " + new Gson().toJson(scriptCode) + ", aa.getAuditID());\n";
    js += "if(emseScript!=null){aa.print(emseScript.getScriptText() + '')}";
    // Run with commit false, so this read skips the edit check.
    return this.execScript(js, false);
  }

  @Override
  public ExpressionCommitResult deleteScript(Script s) throws IOException {
    requireEditOperation();
    // Only the user recorded as the last modifier, compared without regard to case, may delete the
    // script.
    if (!(this.getSettings().getUser().equalsIgnoreCase(s.getModificationUser()))) {
      throw new IOException("You are not the owner of this Expression");
    }
    ArrayList<String> params = new ArrayList<String>();
    params.add(this.getSettings().getAgency());
    params.add(s.getCode());
    int count = execUpdate("jetspeed", "delete from REVT_AGENCY_SCRIPT where SERV_PROV_CODE=? and SCRIPT_CODE=? ",
      params);
    ExpressionCommitResult res = new ExpressionCommitResult();
    // Exactly one deleted row counts as success; zero rows, or more than one, is reported as not
    // deleted.
    if (count == 1) {
      res.success = true;
      res.message = "deleted";
    } else {
      res.success = false;
      res.message = "Script not deleted";
    }
    return res;
  }
  
  @Override
  public Expression getExpression(String name) throws ClientProtocolException, IOException{
    String scriptJs = getLocalEMSE("readExpression.js");
    Hashtable<String, String> params = new Hashtable<String, String>();
    params.put("EXP_CODE", name);
    // This read also passes commit true, so it goes through requireEditOperation like the writing
    // calls.
    String data = execScript(scriptJs, true, params);
    Gson gson = new Gson();
    Expression ret = null;
    try{
      // A reply that Gson cannot parse is reported with the expression name and the raw reply
      // text.
      ret = gson.fromJson(data, Expression.class);
    }catch(Exception e){ 
      throw new IOException("Could not download Expression "+name+":"+data);  
    }
    ret.setName(name);
    Modification x = this.getModificationUserForExpression(name);
    ret.setCreatedBy(x.getUser());
    ret.setCreationDate(x.getDate());
    ret.setEnabled ("A".equalsIgnoreCase(ret.getRecStatus()));
    return ret;
  }
  
  @Override
  public ExpressionCommitResult commitExpression(Expression e, boolean test, boolean create) throws UnsupportedEncodingException, IOException{
    requireEditOperation();
    e.setEditMode("Manual");
    String scriptJs = getLocalEMSE("saveExpression.js");
    Hashtable<String, String> params = new Hashtable<String, String>();
    // Booleans are sent as the strings "true" or "false", because all parameters are strings.
    params.put("TEST", ""+test);
    params.put("CREATE", ""+create);
    params.put("expressionName", e.getName());
    // a Hashtable takes no null: the fields a new ASI expression or the server leaves unset go empty
    params.put("expressionResid", StringUtils.defaultString(e.getExpressionResid()));
    params.put("asiGroupCode", e.getAsiGroupCode());
    params.put("viewId", e.getViewId());
    params.put("executeIn", e.getExecuteIn());
    params.put("viewKey1", StringUtils.defaultString(e.getViewKey1()));
    params.put("recStatus", e.isEnabled() ? "A" : "I");
    params.put("behavior", StringUtils.defaultString(e.getBehavior()));
    params.put("editMode", e.getEditMode());
    params.put("executeOrder", e.getExecuteOrder());
    params.put("ExpScriptText", e.getScriptText());
    // The execute fields are serialized to JSON text and passed as one string parameter.
    params.put("executeFields", new Gson().toJson(e.getExecuteFields()));

    String data = execScript(scriptJs, true, params);
    Gson gson = new Gson();
    ExpressionCommitResult ret = gson.fromJson(data, ExpressionCommitResult.class);
    // On failure the expression is returned untouched; test runs also skip refreshing the creator
    // details.
    if(!ret.success)
      return ret;
    if(!test){
      Modification m = this.getModificationUserForExpression(e.getName());
      e.setCreatedBy(m.getUser());
      e.setCreationDate(m.getDate());
    }
    return ret;
  }

  @Override
  public Tables getGroupTables(String asiGroup, int type) throws IOException {
    String scriptJs = getLocalEMSE("getASIGroupTables.js");
    Hashtable<String, String> params = new Hashtable<String, String>();
    params.put("ASICODE", asiGroup);
    // The numeric view type is sent as text in VIEWID and stored on the result the same way.
    params.put("VIEWID", type + "");
    
    String data = execScript(scriptJs, true, params);
    Gson gson = new Gson();
    Tables ret = gson.fromJson(data, Tables.class);
    ret.setType(type+"");
    return ret;
  }

  @Override
  public ExpressionCommitResult deleteExpression(Expression e) throws IOException {
    requireEditOperation();
    // Ownership is checked against the expression's creator, compared without regard to case,
    // before the delete script runs.
    if (!(this.getSettings().getUser().equalsIgnoreCase(e.getCreatedBy()))) {
      throw new IOException("You are not the owner of this Expression");
    }
    String scriptJs = getLocalEMSE("deleteExpression.js");
    Hashtable<String, String> params = new Hashtable<String, String>();
    params.put("expressionName", e.getName());
    String data = execScript(scriptJs, true, params);
    Gson gson = new Gson();
    return gson.fromJson(data, ExpressionCommitResult.class);
  }

}
