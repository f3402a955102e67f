/*
 * Sends text to a web translation service and returns the first translated item. A lazily created
 * single instance shares one pooled HTTP client and cookie store, so cookies set by the service
 * page reach the later API POST. Each translation first fetches that page with a GET. It then
 * posts a one-element JSON array, holding an id and the text, to the TranslateArray endpoint under
 * the configured base URL. From the JSON reply it reads items[0].text. Spelling checks end in an
 * IOException.
 */
package cyderix.api.translator;

import com.cyderix.Activator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Date;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import cyderix.preferences.PreferenceConstants;

public class GoogleTranslator {
	private PoolingHttpClientConnectionManager cm;
	private CloseableHttpClient httpclient;
	private BasicCookieStore cookieStore;
	private Date first = null;
	private static GoogleTranslator _instance = null;

	public static GoogleTranslator get() {
		// The shared instance is built on the first call and reused afterwards.
		if (_instance == null) {
			_instance = new GoogleTranslator();
		}

		return _instance;
	}

	private GoogleTranslator() {

		cm = new PoolingHttpClientConnectionManager();
		cm.setMaxTotal(40000);
		cm.setDefaultMaxPerRoute(20000);

		// Cookies from the page GET are kept here, so the following POST carries them.
		cookieStore = new BasicCookieStore();
		httpclient = HttpClients.custom().setDefaultCookieStore(cookieStore)
				.setConnectionManager(cm).build();
	}

	public String translate(String fromLANG, String toLANG, String text)
			throws IOException {

		return sendRequest(fromLANG, toLANG, text, true);

	}

	public String spellCheck(String lang, String text) throws IOException {
		// The target only needs to differ from the source: Arabic text targets English, and any
		// other language targets Arabic.
		String tolang = "ar";
		if (lang.equals("ar"))
			tolang = "en";
		return sendRequest(lang, tolang, text, false);

	}

	/**
	 * Posts the JSON body to url and returns the response body as a string. The response is closed
	 * in finally whether or not the call throws.
	 */
	private String sendRequest(String url, JsonElement obj)
			throws IOException {
		CloseableHttpResponse res = null;
		HttpPost method = new HttpPost(url);
		String data = "";
		try {

			method.setEntity(new StringEntity(obj.toString(), ContentType
					.create("application/json", Consts.UTF_8)));
			method.setHeader("Host", "www.bing.com");
			method.setHeader("Connection", "keep-alive");
			method.setHeader("Accept", "application/json, text/javascript");
			method.setHeader("Origin", "https://www.bing.com");
			method.setHeader("X-Requested-With", "XMLHttpRequest");
			method.setHeader(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.116 Safari/537.36");
			method.setHeader("Content-Type",
					"application/json; charset=UTF-8");

			method.setHeader("Referer", "https://www.bing.com/translator/");
			method.setHeader("Accept-Encoding", "gzip, deflate");
			method.setHeader("Accept-Language",
					"en-US,en;q=0.8,ar;q=0.6,fr;q=0.4");

			res = httpclient.execute(method);

			HttpEntity entity = res.getEntity();
			// toString reads the whole entity; consume then releases the connection back to the
			// pool.
			data = EntityUtils.toString(entity);
			EntityUtils.consume(entity);

		} catch (Exception e) {
			throw e;
		} finally {
			if (res != null)
				res.close();

		}

		return data;
	}

	private String sendRequest(String fromLANG, String toLANG, String text,
			boolean translate) throws IOException {

		// The service translates only: a spelling check is not sent as a translation.
		if (!translate)
			throw new IOException("Could not check the spelling");

		first = null;

		// The service page is loaded so that its cookies are in the shared store before the API
		// call.
		if (first == null) {
			first = new Date();
			get(pageUrl());
		} else {
			Date now = new Date();
			long elapsed = now.getTime() - first.getTime();
			elapsed /= 1000;
			if (elapsed > 300) {
				get(pageUrl());
			}
		}
		String url = pageUrl() + "api/Translate/TranslateArray?from="
				+ fromLANG + "&to=" + toLANG;
		JsonObject obj = new JsonObject();
		// The id is the current time in milliseconds; only the first item of the reply is read.
		obj.addProperty("id", System.currentTimeMillis());
		obj.addProperty("text", text);
		JsonArray arr = new JsonArray();
		arr.add(obj);
		String data = "";
		try {

			data = sendRequest(url, arr);

			JsonElement elt = new JsonParser().parse(data);
			JsonObject objTr = elt.getAsJsonObject();
			JsonArray arrs = objTr.get("items").getAsJsonArray();
			// When items is empty, the raw response body is returned in place of a translation.
			if (arrs.size() > 0) {
				JsonObject objn = arrs.get(0).getAsJsonObject();
				data = objn.get("text").getAsString();
			}
			return data;

		} catch (Exception e) {
			// Any failure, including a reply without items or text, surfaces as this one
			// IOException.
			throw new IOException("Could not translate");
		}
	}

	/** The translation service's page, from the P_TRANSLATOR_URL preference; its API lies below it. */
	private static String pageUrl() {
		String url = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_TRANSLATOR_URL);
		return url.endsWith("/") ? url : url + "/";
	}

	private String get(String url) throws IOException {
		CloseableHttpResponse res = null;
		HttpGet method = new HttpGet(url);
		String data = "";
		try {
			// The returned body goes unused by sendRequest; only the cookies the response sets are
			// needed.
			res = httpclient.execute(method);

			HttpEntity entity = res.getEntity();
			data = EntityUtils.toString(entity);
			EntityUtils.consume(entity);
			// Each response header is printed to standard output as name=value.
			for (Header h : res.getAllHeaders()) {
				System.out.println(h.getName() + "=" + h.getValue());
			}

		} catch (IOException e) {
			throw e;
		} finally {
			if (res != null)
				res.close();

		}
		return data;
	}

}
