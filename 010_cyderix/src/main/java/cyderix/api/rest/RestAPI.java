/*
 * HTTP client bound to one URL. put and post send a JSON element as a UTF-8 JSON body with caller
 * headers, upload sends a file plus a JSON description as multipart form data, and get and getFile
 * fetch the body as text. Every request goes through a freshly built Apache HttpClient whose https
 * sockets use the JVM default SSL context, and that client is closed before the method returns.
 * Responses come back as strings without any look at the status code, so an error page is returned
 * just like a normal body.
 */
package cyderix.api.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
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
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class RestAPI {

	/**
	 * Target of every request. It is fixed at construction, so one instance always talks to one
	 * endpoint.
	 */
	private String url;
	
	public RestAPI(String u )
	{
		url = u;
	}
	
	/**
	 * Sends obj as the PUT body and adds each header entry as given. headers must not be null, and
	 * a Hashtable cannot hold null keys or values.
	 */
	public String put(JsonElement obj, Hashtable<String,String> headers) throws Exception
	{
		HttpPut method = new HttpPut(url);
		for( String x : headers.keySet() )
			method.addHeader( x, headers.get(x) );
		
		// JsonElement.toString gives compact JSON, sent as application/json with charset UTF-8.
		method.setEntity(new StringEntity(obj.toString(), ContentType.create("application/json", Consts.UTF_8)));
		return send( method );
	}
	
	public String post(JsonElement obj) throws Exception
	{
		// Passing an empty table means no extra headers are added.
		return post(obj,new Hashtable<String,String>());
	}
	
	public String post(JsonElement obj, Hashtable<String,String> headers) throws Exception
	{
		HttpPost method = new HttpPost(url);
		for( String x : headers.keySet() )
			method.addHeader( x, headers.get(x) );
		
		method.setEntity(new StringEntity(obj.toString(), ContentType.create("application/json", Consts.UTF_8)));
		return send( method );
	}
	
	/**
	 * Posts a multipart form with two parts. fileInfo carries obj wrapped in a one-element JSON
	 * array, and uploadedFile carries the raw file bytes under the file's own name. For obj
	 * {"id":1} the fileInfo text is [{"id":1}].
	 */
	public String upload(File f, JsonElement obj) throws Exception 
	{
		JsonArray arrJson = new JsonArray();  
		arrJson.add(obj);
		
		HttpPost method = new HttpPost(url);
		
		  
	    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
	    builder.addTextBody("fileInfo", arrJson.toString(), ContentType.TEXT_PLAIN);
	    builder.addBinaryBody("uploadedFile", f, ContentType.APPLICATION_OCTET_STREAM, f.getName());
	    HttpEntity multipart = builder.build();
		
		method.setEntity(multipart);
		// The multipart entity carries its own boundary content type, which the client sends with
		// the request.
		return send( method, false );
	}
	
	public String get() throws Exception
	{
		HttpGet method = new HttpGet(url);
		return send( method );
	}
	
	private String send(HttpRequestBase method ) throws Exception
	{
		return send(method,false);
	}
	
	/**
	 * Runs method on a new client and returns the response body as text, decoded as UTF-8 unless
	 * the response declares a charset. The client and its pool live only for this call, so no
	 * connection is reused between calls. Once execute has been reached, the finally block closes
	 * the client even if execute throws.
	 */
	private String send(HttpRequestBase method, boolean addHeaders ) throws Exception
	{
	    CloseableHttpClient httpclient = null;
	    String data = "";
	    try 
	    {  
	        SSLContext sslContext = SSLContext.getDefault();  
	          
	        HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;  
	          
	        SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(  
	                sslContext, hostnameVerifier);  
	          
	        // Maps URL schemes to socket factories: plain sockets for http, and for https the SSL
	        // factory above, with default JVM trust settings and browser-compatible hostname
	        // matching.
	        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder  
	                                                                    .<ConnectionSocketFactory>create()  
	                                                                    .register("http", PlainConnectionSocketFactory.getSocketFactory())  
	                                                                    .register("https", sslSocketFactory)  
	                                                                    .build();  
	          
	        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);  
    
	        
	        httpclient = HttpClients.custom().setSslcontext(sslContext)  
	                                 .setConnectionManager(cm)  
	                                 .build();
	        
			if (addHeaders) {
				method.setHeader("Accept", "application/json");
				method.setHeader("Content-type", "application/json");
				method.setHeader("User-Agent", "Mozilla/4.0 (Acceal Automation )");
			}
	        
	        
	        CloseableHttpResponse res =  httpclient.execute(method);  
	        HttpEntity entity = res.getEntity();  
	        // EntityUtils.toString consumes the whole entity, so the response can be closed right
	        // after.
	        data=EntityUtils.toString(entity, Charset.forName("utf-8"));  
	        res.close();  
	    } 
	    finally { 
	        httpclient.close();  
	    }
	    
	    return data;
	}
	
	/**
	 * Works like get, but reads the body as raw bytes and decodes them as UTF-8 whatever charset
	 * the server declares. It also sends the fixed User-Agent header.
	 */
	public String getFile() throws Exception
	{
		HttpGet method = new HttpGet(url);
		
	    CloseableHttpClient httpclient = null;
	    String ret = "";
	    try 
	    {  
	        SSLContext sslContext = SSLContext.getDefault();  
	          
	        HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;  
	          
	        SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(  
	                sslContext, hostnameVerifier);  
	          
	        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder  
	                                                                    .<ConnectionSocketFactory>create()  
	                                                                    .register("http", PlainConnectionSocketFactory.getSocketFactory())  
	                                                                    .register("https", sslSocketFactory)  
	                                                                    .build();  
	          
	        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);  
    
	        httpclient = HttpClients.custom().setSslcontext(sslContext)  
	                                 .setConnectionManager(cm)  
	                                 .build();
	        
			method.setHeader("User-Agent", "Mozilla/4.0 (Acceal Automation )");
	        
	        CloseableHttpResponse res =  httpclient.execute(method);
	        HttpEntity data = res.getEntity(); 
	        byte[] bytes = IOUtils.toByteArray(data.getContent());  
	        ret = new String(bytes,"UTF-8");
  
	    } 
	    finally { 
	        httpclient.close();  
	    }
	    
	    return ret;
	}
}
