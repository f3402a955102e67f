/*
 * Sends text to the public translate.google.com web endpoint over one pooled HTTP client and pulls
 * either the translated text or a suggested spelling out of the array it returns. get hands out
 * one lazily created instance, and both public methods go through sendRequest.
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

public class GoogleTranslator {
	private PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
	private CloseableHttpClient httpclient;
	private BasicCookieStore cookieStore;
	private static GoogleTranslator _instance=null;

	public static GoogleTranslator get() {
		if (_instance == null) {
			_instance = new GoogleTranslator();
		}
		return _instance;
	}

	private GoogleTranslator() {
		cm.setMaxTotal(40000);
		cm.setDefaultMaxPerRoute(20000);
		cookieStore = new BasicCookieStore();
		httpclient =  HttpClients.custom().setDefaultCookieStore(cookieStore).setConnectionManager(cm).build();
	}
	
	public String translate(String fromLANG, String toLANG, String text) throws IOException {
		return sendRequest(fromLANG, toLANG, text, true);
	}

	public String spellCheck(String lang, String text) throws IOException {
		// The target language only has to differ from the source: Arabic input is paired with
		// English, anything else with Arabic.
		String tolang = "ar";
		if (lang.equals("ar"))
			tolang = "en";
		return sendRequest(lang, tolang, text, false);
	}

	private String sendRequest(String fromLANG, String toLANG, String text,
			boolean translate) throws IOException {

		CloseableHttpResponse res = null;
		// Language codes are lowercased and the text is URL-encoded as UTF-8 before being appended
		// as the q parameter.
		String url = "https://translate.google.com/translate_a/single?client=t&sl="
				+ fromLANG.toLowerCase() + "&tl=" + toLANG.toLowerCase();
		url += "&hl=en&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&dt=at&ie=UTF-8&oe=UTF-8&otf=1&ssel=0&tsel=0&kc=1&q=";
		url += URLEncoder.encode(text, "UTF-8");

		HttpGet method = new HttpGet(url);

		String data="";
		try {
			// Execute and get the response.
			res = httpclient.execute(method);
			HttpEntity entity = res.getEntity();
			data = EntityUtils.toString(entity);
			int length = 0;
			// Each pass turns pairs of commas into one, so a run of three commas becomes two on
			// the first pass and one on the second; the loop ends when the length stops changing,
			// leaving no empty slots for the JSON parser.
			while(data.length() != length ){
				length = data.length();
				data = data.replace(",,", ",");
			}
			
			JsonElement elt = new JsonParser().parse(data);
			JsonArray arrs = elt.getAsJsonArray();
			
			// The indices below apply to the squeezed array: the translation is the first string
			// of the first entry of the first element, the suggestion is the second item of
			// element 4.
			if(translate)
				data =  arrs.get(0).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsString();
			else{
				data =   arrs.get(4).getAsJsonArray().get(1).getAsString();
				try{
					// When the suggestion parses as a number, the original input text is returned
					// instead.
					new Double(data);
					data = text;
				}
				catch(Exception ex){};
				
			}
			
			// Consume the response.
			EntityUtils.consume(entity);
		} finally {
			// Closing the response in finally releases the pooled connection even when reading or
			// parsing throws.
			if (res != null) {
				res.close();

			}
		}
		return data;
	}
   
}
