/*
 * Registers a product serial with a remote licence service over HTTP(S) and installs the licence
 * key it returns. The constructor builds a pooled client with its own cookie store and then posts
 * the agency credentials at once, so creating an instance already does network I/O and can throw.
 * register then posts the serial details with the saved token, and every reply goes through send,
 * which unwraps the JSON envelope or turns it into an IOException. A licence returned on success
 * is checked against the local serial before it is stored.
 */
package com.cyderix.onlineregistration;

import com.cyderix.Activator;
import com.cyderix.license.License;
import com.cyderix.license.LicenseData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import cyderix.preferences.PreferenceConstants;

public class Registration {

	// the licence server's address is the P_REGISTRATION_URL preference
	private String bizurl = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_REGISTRATION_URL);

	/**
	 * Shared by every request from this client, so cookies set by the auth reply go out again with
	 * the registration call.
	 */
	private BasicCookieStore cookieStore;
	private JsonParser parser = new JsonParser();
	/**
	 * Token returned by the auth call in the constructor and appended as a query parameter by
	 * register.
	 */
	private String token;
	private CloseableHttpClient httpclient;
	private PoolingHttpClientConnectionManager cm;

	public Registration() throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		this.cookieStore = new BasicCookieStore();

		// Default trust store and hostname checks
		SSLContext sslContext = new SSLContextBuilder().build();

		HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext, hostnameVerifier);
		Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", sslSocketFactory).build();

		cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
		cm.setMaxTotal(40000);
		cm.setDefaultMaxPerRoute(20000);

		// Because a connection manager is supplied, the socket factories registered in it above
		// are the ones used for connections.
		httpclient = HttpClients.custom().setDefaultCookieStore(this.cookieStore).setSslcontext(sslContext).setConnectionManager(cm).build();

		JsonObject obj = new JsonObject();
		obj.addProperty("agency", "<AGENCY>");
		obj.addProperty("userId", "<USER_ID>");
		obj.addProperty("password", "<PASSWORD>");
		// post returns the envelope's result element, and getAsString needs it to be a JSON
		// primitive, so an object or array result makes construction fail.
		JsonElement token = post("/apis/v4/agency/auth", obj);
		this.token = token.getAsString();
	}

	private JsonElement post(String path, JsonElement obj) throws IOException {
		return post(path, obj, new Hashtable<String, String>());
	}

	private JsonElement post(String path, JsonElement obj, Hashtable<String, String> headers) throws IOException {

		// Paths here start with '/', so the preference value should not already end in a slash, or
		// the URL gets a doubled slash.
		HttpPost method = new HttpPost(this.bizurl + path);
		for (String x : headers.keySet())
			method.addHeader(x, headers.get(x));
		// The body is the JSON text, sent as application/json encoded in UTF-8.
		method.setEntity(new StringEntity(obj.toString(), ContentType.create("application/json", Consts.UTF_8)));

		return send(method);
	}

	private JsonElement send(HttpRequestBase method) throws IOException {
		return this.send(method, false);
	}

	/**
	 * Reads the whole body as text, closes the response, then expects an envelope object:
	 * {"status":200,"result":"abc"} returns the primitive "abc", while
	 * {"status":401,"message":"Bad login"} throws IOException("Bad login"). A body with no status
	 * field makes get return null and the call fail with a NullPointerException.
	 */
	private JsonElement send(HttpRequestBase method, boolean addHeaders) throws IOException {
		CloseableHttpResponse res = null;
		String data = "";
		try {

			res = this.httpclient.execute(method);

			HttpEntity entity = res.getEntity();
			data = EntityUtils.toString(entity, "UTF-8");

		} finally {
			// Runs even when reading the body fails, so the pooled connection is released before
			// the exception propagates.
			if (res != null)
				res.close();
		}

		JsonElement ret = null;
		JsonObject result = parser.parse(data).getAsJsonObject();
		if (result.get("status").getAsInt() == 200) {
			ret = result.get("result");
		} else {
			throw new IOException(result.get("message").getAsString());
		}
		return ret;
	}

	/**
	 * Registers with only the serial, so the name and email keys are left out of the payload.
	 */
	public RegistrationResult execute(String serial) throws IOException {
		return this.register(serial, null, null, null);
	}
	
	public RegistrationResult register(String serial, String firstName, String lastName, String email) throws IOException {
		String url = "/apis/v4/scripts/GSLE?token=" + this.token;

		JsonObject obj = new JsonObject();

		// A null serial is rejected before any request is sent.
		if (serial == null)
			throw new IOException("No Serial");
		obj.addProperty("Serial", serial);
		// Optional fields are added only when non-null, so absent values are left out of the JSON
		// instead of being sent as null.
		if (firstName != null)
			obj.addProperty("First Name", firstName);
		if (lastName != null)
			obj.addProperty("Last Name", lastName);
		if (email != null)
			obj.addProperty("Email", email);
		// getLocalHost can throw UnknownHostException, which is an IOException and so passes
		// straight to the caller.
		String pcname = InetAddress.getLocalHost().getHostName();
		obj.addProperty("PC Name", pcname);

		JsonElement ret = post(url, obj);
		String scriptResultText = "";
		if (ret != null) {
			// The script reply must carry SCRIPT_RESULT; without it, its ERROR text or a generic
			// message is thrown instead.
			JsonElement scriptResult = ret.getAsJsonObject().get("SCRIPT_RESULT");
			if (scriptResult == null) {
				JsonElement error = ret.getAsJsonObject().get("ERROR");
				if (error != null)
					throw new IOException(error.getAsString());
				else
					throw new IOException("UNKNOW ERROR");
			}

			scriptResultText = scriptResult.getAsString();
		}
		// SCRIPT_RESULT holds JSON text, so it is parsed a second time into a RegistrationResult.
		RegistrationResult result = new Gson().fromJson(scriptResultText, RegistrationResult.class);
		// The key is stored only once LicenseData accepts it for this installation's serial; any
		// exception there flips the result to failed with that message, so the caller sees the
		// failure in the result, not as a thrown exception.
		if (result.isSuccess()) {
			LicenseData licenseData = new LicenseData();
			try {
				licenseData.setKey(result.getLicense());
				licenseData.validateFor(License.get().getSerialNumber());
				License.get().setLicense(result.getLicense());

			} catch (Exception e) {
				result.setSuccess(false);
				result.setError(e.getMessage());
			}

		}
		return result;
	}

}
