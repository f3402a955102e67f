/*
 * Connects to the cloud REST API. login posts a form-encoded password grant and keeps the returned
 * access token. execScript posts script text and parameters as JSON with that token in the
 * Authorization header. Every response body passes through send, which expects a JSON object and
 * reads its "status" field. Status 200 returns the "result" member. Status 401 logs in again and
 * resends the request. Status 404 deploys the IDE script through HttpConnector and resends once. A
 * body with no status field is returned whole.
 */
package cyderix.remote.rest;

import cyderix.api.factory.ProjectSettings;
import cyderix.remote.HttpConnector;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class CloudConnector extends RestConnector {
	


	private static final String client_id="YOUR_CLIENT_ID";
	private static final String client_secret="YOUR_CLIENT_SECRET";
	private static final String api_url="https://apis.cyderix.com/";
	/**
	 * True only while a request is being resent after a deployment, so a second 404 during that
	 * resend throws instead of deploying again.
	 */
	private boolean deployingScript = false;

	
	
	public CloudConnector(ProjectSettings settings) throws IOException {
		super(settings);	
	}

	// form-encodes a single value of the token request body
	private static String encode(String value) throws IOException {
		// String.valueOf turns a null setting into the text "null" before encoding, so a missing
		// value does not throw here.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	@Override
	public void login() throws IOException {
	

				String body = "grant_type=password";
				 body+="&username="+encode(this.getSettings().getUser());
				 body+="&password="+encode(this.getSettings().getPassword());
				 // The client id and secret are fixed values and are appended without encoding,
				 // unlike the user-supplied fields.
				 body+="&client_id="+CloudConnector.client_id;
				 body+="&client_secret="+CloudConnector.client_secret;
				 body+="&agency_name="+encode(this.getSettings().getAgency());
				 body+="&environment="+encode(this.getSettings().getEnvironment());
				 body+="&response_type=code";
				 body+="&scope=run_emse_script";
				 
				 // The token response has no "status" field, so send returns the whole object,
				 // which this cast relies on.
				 JsonObject jtoken = (JsonObject)post("oauth2/token",body,"application/x-www-form-urlencoded",new Hashtable<String,String>());
				 // On an error, the stored token is left as it was and the description is thrown,
				 // or "Unknown Error" if no description is given.
				 if(jtoken.get("error")!=null ){
					 String error = "Unknown Error";
					 if(jtoken.get("error_description")!=null){
						 error=jtoken.get("error_description").getAsString();
					 }
					 throw new IOException(error);
				 }
				 // The token is stored as returned and later sent as the full Authorization header
				 // value, with no scheme prefix added.
				 this.token=jtoken.get("access_token").getAsString();
	}
	@Override
	public String execScript(String js, boolean commit, Hashtable<String, String> params) throws IOException {

		if(commit){
			// A committing run is checked before any request is built.
			this.requireEditOperation();
		}

		String url = "v4/scripts/IDE";
		JsonObject obj = new JsonObject();
		// Parameters are added first, so SCRIPT_TEXT and SCRIPT_COMMIT overwrite any parameter
		// that has the same name.
		if(params!=null){
			for( String key : params.keySet()){
				obj.addProperty(key, params.get(key));
			}
		}
		
		obj.addProperty("SCRIPT_TEXT",js);
		obj.addProperty("SCRIPT_COMMIT", commit);
		Hashtable<String,String> headers = new Hashtable<String,String>();
		headers.put("Authorization", this.token);
		JsonElement ret = post(url,obj,headers);
		String sret = "";
		// A null result, such as a 200 with no "result" member, yields an empty string rather than
		// an error.
		if(ret!=null){
			JsonElement scriptres = ret.getAsJsonObject().get("SCRIPT_RESULT");
			if(scriptres==null){
				JsonElement error = ret.getAsJsonObject().get("ERROR");
				if(error!=null){
					throw new IOException(error.getAsString());
				}else{
					throw new NoResponseException();
				}
			}else{
				sret = scriptres.getAsString();
			}
		}
		return sret.trim();
	}
	@Override
	protected JsonElement post(String path, String body, String  contentType,Hashtable<String,String> headers) throws IOException {
		HttpPost method= null;
		
		method = new HttpPost(CloudConnector.api_url+path);
		
		// headers must not be null; login passes an empty table.
		for(String x : headers.keySet()){
			method.addHeader(x,headers.get(x));
		}
		method.setEntity(new StringEntity(body,ContentType.create(contentType,Consts.UTF_8)));
		

		
		return this.send(method);
	}
	@Override
	protected JsonElement send(HttpRequestBase method, boolean addHeaders) throws IOException {
		CloseableHttpResponse res=null;
		String data="";
		try {
			res = httpclient.execute(method);
			HttpEntity entity =res.getEntity();
			// The body is read completely, and the response is closed in finally before parsing,
			// so the connection is released even if reading fails.
			data = EntityUtils.toString(entity, "UTF-8");				
		} finally{
			if(res!=null){
				res.close();
			}
		}
		
		JsonElement ret = null;
		// This "status" is a field of the JSON body, not the HTTP status code, and the body must
		// parse as an object.
		JsonObject result = parser.parse(data).getAsJsonObject();
		JsonElement status = result.get("status");
		if(status!=null){
			int istatus = status.getAsInt();
			switch(istatus){
			case 200:
				ret = result.get("result");
				break;
			case 401:

				// Each 401 logs in again and retries, using up one of maxnumberofTries. Once the
				// retry ends, successfully or not, the count resets to 3. If it runs out, the server
				// message is thrown.
				if(maxnumberofTries>0){
					maxnumberofTries--;
					try{
						this.login();
						// Only requests that already carry an Authorization header get the new
						// token.
						if(method.containsHeader("Authorization")){
							method.setHeader("Authorization", this.token);
						}
						ret = this.send(method,addHeaders);
					}finally{
						maxnumberofTries=3;
					}
				}else{
					throw new IOException(result.get("message").getAsString());
				}
				break;
			case 404:
				// A 404 is taken to mean the IDE script is missing. It is deployed through the
				// classic URLs and the request is resent, but only when both URLs are longer than
				// one character. If the resent request also answers 404, the error is thrown.
				if (deployingScript
						|| settings.getAaUrl()==null
						|| settings.getUrl()==null
						|| settings.getAaUrl().length()<=1
						|| settings.getUrl().length()<=1){
					
					
					throw new IOException("IDE Script is not deployed on this environment");
					
				}
				
				// Deployment uses the classic URLs from the same settings before the original
				// request is resent.
				HttpConnector httpCon = new HttpConnector(settings);
				httpCon.deployScript("IDE");
				deployingScript = true;
				try{
					ret =this.send(method,addHeaders );
				}finally{
					// The flag is cleared in finally, so a failed resend does not block deployment
					// on later requests.
					deployingScript = false;
				}
						
				
				break;
			default:
				throw new IOException(result.get("message").getAsString());
			}
		}else{
			ret=result;				
		}
		return ret;
	}
	
	

}
