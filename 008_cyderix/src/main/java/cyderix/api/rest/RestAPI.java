/*
 * Sends requests to one URL fixed at construction and returns each response body as a string. Each
 * public method builds an Apache HttpClient request (JSON PUT, JSON POST, multipart POST or GET)
 * and passes it to send. send builds a new pooled client with HTTP and HTTPS socket factories,
 * executes the request, reads the whole body and closes the client. Only the URL is kept between
 * calls.
 */
package cyderix.api.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class RestAPI {
	private String url;
	
	public RestAPI(String url){
		this.url = url;
	}
	
	
	/**
	 * The body is the element's JSON text, sent as application/json with charset UTF-8.
	 */
	public String put(JsonElement obj) throws Exception {
		HttpPut method = new HttpPut(url);
		method.setEntity(new StringEntity(obj.toString(), ContentType
				.create("application/json", Consts.UTF_8)));
		return send(method);
	}
	
	public String post(JsonElement obj) throws Exception {
		// Passes an empty table, so no extra headers are added.
		return post(obj, new Hashtable<String, String>());
	}

	public String post(JsonElement obj, Hashtable<String, String> headers)
			throws Exception {
		HttpPost method = new HttpPost(url);
		// addHeader appends rather than replaces, so these sit beside any header of the same name.
		// A Hashtable cannot hold null keys or values, so every header added has a value.
		for (String x : headers.keySet()) {
			method.addHeader(x, headers.get(x));
		}
		method.setEntity(new StringEntity(obj.toString(), ContentType.create(
				"application/json", Consts.UTF_8)));
		return send(method);
	}

	
	/**
	 * Builds a two-part multipart body. "fileInfo" holds obj wrapped in a one-element JSON array,
	 * so {"id":1} is sent as [{"id":1}]. "uploadedFile" carries the file's bytes with its own name
	 * as the filename.
	 */
	public String upload(File f, JsonElement obj)
			throws Exception {
		JsonArray arrJson = new JsonArray();
		arrJson.add(obj);
		HttpPost method = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("fileInfo", arrJson.toString(), ContentType.TEXT_PLAIN);
		builder.addBinaryBody("uploadedFile", f, ContentType.APPLICATION_OCTET_STREAM, f.getName());
		HttpEntity multipart = builder.build();
		method.setEntity(multipart);		
		return send(method,false);
	}
	
	public String get() throws Exception {
		HttpGet method = new HttpGet(url);
		return send(method);
	}
	
	private String send(HttpRequestBase method) throws Exception {
		return send(method,false);
	}
	
	
	/**
	 * When addHeaders is true, setHeader replaces any existing Accept, Content-type and User-Agent
	 * values. The body is returned whatever the status code.
	 */
	private String send(HttpRequestBase method, boolean addHeaders) throws Exception {
		CloseableHttpClient httpclient = null;
		String data = "";
		try {			
			// default trust material and hostname checks
			SSLContext sslContext = new SSLContextBuilder().build();
			HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
			SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(
					sslContext, hostnameVerifier);
			Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder
					.<ConnectionSocketFactory> create()
					.register("http",
							PlainConnectionSocketFactory.getSocketFactory())
					.register("https", sslSocketFactory).build();
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(
					socketFactoryRegistry);
			// A new client and connection pool are built for every call; closing it in the finally
			// block shuts its connection manager.
			httpclient = HttpClients.custom().setSslcontext(sslContext)
					.setConnectionManager(cm).build();

			if(addHeaders){
				method.setHeader("Accept", "application/json");
				method.setHeader("Content-type", "application/json");
				method.setHeader("User-Agent","Mozilla/4.0 (Acceal Automation )");
			}
			CloseableHttpResponse res = httpclient.execute(method);
			HttpEntity entity = res.getEntity();
			// Reads the entire body into memory. UTF-8 is used only when the response's content
			// type names no charset.
			data = EntityUtils.toString(entity, Charset.forName("utf-8"));
		} finally {
			httpclient.close();
		}
		return data;
	}
}
