/*
 * Translates text by calling the Microsoft Translator AJAX endpoint with an app ID scraped from
 * the Bing translator page. One lazily created instance holds a pooled HTTP client and cookie
 * store, so all requests share connections and cookies. translate and spellCheck both go through
 * the four-argument sendRequest. That method first calls getAppID, which fetches the ID once and
 * caches it, then sends the text request through the one-argument sendRequest and unpacks the JSON
 * reply.
 */
package cyderix.api.translator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GoogleTranslator {
	private PoolingHttpClientConnectionManager cm;
	private CloseableHttpClient httpclient;
	private BasicCookieStore cookieStore;

	/**
	 * Stays null until getAppID succeeds, so a failed lookup is retried on the next request.
	 */
	private String appid = null;
	private static GoogleTranslator _instance = null;

	/**
	 * Get the shared translator instance.
	 * 
	 * @return the translator
	 */
	public static GoogleTranslator get() {
		if (GoogleTranslator._instance == null) {
			GoogleTranslator._instance = new GoogleTranslator();
		}
		return GoogleTranslator._instance;
	}

	/**
	 * Instantiates a new translator with a pooled http client.
	 */
	private GoogleTranslator() {
		this.cm = new PoolingHttpClientConnectionManager();
		this.cm.setMaxTotal(40000);
		this.cm.setDefaultMaxPerRoute(20000);
		this.cookieStore = new BasicCookieStore();
		// The shared cookie store lets cookies set by the page fetches go out with the later API
		// calls.
		this.httpclient = HttpClients.custom().setDefaultCookieStore(this.cookieStore).setConnectionManager(this.cm)
				.build();
	}

	public String translate(String fromLANG, String toLANG, String text) throws IOException {
		return sendRequest(fromLANG, toLANG, text, true);
	}

	public String spellCheck(String lang, String text) throws IOException {
		// Target is "ar" unless lang equals "ar" exactly, then "en". The check is case-sensitive,
		// although sendRequest lowercases both codes.
		String tolang = "ar";
		if (lang.equals("ar")) {
			tolang = "en";
		}
		return sendRequest(lang, tolang, text, false);
	}

	private String getAppID() throws IOException {

		if (this.appid == null) {
			String bingUrl = "https://www.bing.com/translator/";
			String data = sendRequest(bingUrl);
			String appId = "";
			String landingpage = null;
			Document doc = Jsoup.parse(data);
			Elements scripts = doc.getElementsByTag("Script");
			for (Element script : scripts) {
				if (script.attr("src").toLowerCase().contains("landingpage.js")) {
					landingpage = script.attr("src");
					break;
				}
			}

			if (landingpage == null) {
				throw new IOException("Could not get Key for Bing[1]");
			}
			String appIDStr = sendRequest(bingUrl + landingpage);
			// Skips the key and the opening quote (6 + 1 characters) and then cuts at the next
			// quote. For appId:"XYZ" the result is XYZ.
			int idx = appIDStr.indexOf("appId:");
			if (idx > 0) {
				appId = appIDStr.substring(idx + 7);
				idx = appId.indexOf("\"");
				appId = appId.substring(0, idx);
			}

			if (appId == null || appId.length() == 0) {
				throw new IOException("could not get key for Bing[2]");
			}
			this.appid = appId;
		}
		return this.appid;
	}

	private String sendRequest(String url) throws IOException {
		CloseableHttpResponse res = null;
		HttpGet method = new HttpGet(url);
		String data = "";
		try {
			// Any failure propagates, and the finally block still closes the response so its
			// pooled connection is released.
			res = this.httpclient.execute(method);
			HttpEntity entity = res.getEntity();
			data = EntityUtils.toString(entity);
			EntityUtils.consume(entity);
		} catch (Exception e) {
			throw e;
		} finally {
			if (res != null) {
				res.close();
			}
		}
		return data;
	}

	private String sendRequest(String fromLANG, String toLANG, String text, boolean translate) throws IOException {
		String appID = getAppID();// pass to translate website
		String url = "https://api.microsofttranslator.com/v2/ajax.svc/TranslateArray2?appId=%22" + appID + "%22";
		// The app ID, text and language codes are each wrapped in URL-encoded quotes, and the text
		// sits in a one-element JSON array. For "hi there" from "EN" this gives
		// texts=%5B%22hi+there%22%5D&from=%22en%22.
		url += "&texts=%5B%22" + URLEncoder.encode(text, "UTF-8") + "%22%5D&from=%22" + fromLANG.toLowerCase() + "%22&to=%22" + toLANG.toLowerCase() + "%22";
		String data = sendRequest(url);
		JsonElement elt=new JsonParser().parse(data);
		JsonArray arrs=elt.getAsJsonArray();
		// The reply holds one object per input text, and only the first one's TranslatedText is
		// returned.
		if (arrs.size()>0){
			data=arrs.get(0).getAsJsonObject().get("TranslatedText").getAsString();
		}else{
			data = "Could not translate";
		}
		return data;
	}

}
