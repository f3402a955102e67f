package com.cyderix.lib.github;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.cyderix.Activator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cyderix.preferences.PreferenceConstants;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.Folder;
import cyderix.views.libs.Lib;

/**
 * Reads and writes the shared knowledge base of example scripts, a repository of the code hosting
 * service, through its REST API (contents and commits of repository REPO). The service's base
 * address is the P_LIB_URL preference. Folders of the repository are the example categories.
 */
public class LibRemoteLoader {
	static final String REPO = "repos/cyderix/knowledge-base/";

	private static String url(String path) {
		// Read on every call, so a changed P_LIB_URL applies from the next request.
		String base = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_LIB_URL);
		// Makes sure exactly one slash comes before REPO, so a base ending in "api" and one ending
		// in "api/" give the same path.
		if (!base.endsWith("/"))
			base += "/";
		return base + REPO + path;
	}

	/** The repository path of a tree node; the root stands for the repository's top folder. */
	private static String repoPath(AITEM item) {
		return item.getLib() == null ? "" : item.getLib().getPath();
	}

	/**
	 * Encodes each segment and keeps the slashes. Empty segments from leading, trailing or doubled
	 * slashes are dropped. URLEncoder writes "+" for a space, which is turned into "%20": "My
	 * Scripts/a b.js" becomes "My%20Scripts/a%20b.js".
	 */
	private static String encodePath(String path) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String part : path.split("/"))
			if (!part.isEmpty())
				sb.append(sb.length() > 0 ? "/" : "").append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
		return sb.toString();
	}

	private static JsonElement send(HttpRequestBase method) throws IOException {
		method.addHeader("Accept", "application/json");
		// A new client for each request, closed together with the response.
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse res = client.execute(method)) {
			// The body is read before the status check, so an error can report the JSON "message"
			// the service sent.
			String data = res.getEntity() == null ? "" : EntityUtils.toString(res.getEntity(), "UTF-8");
			int status = res.getStatusLine().getStatusCode();
			// Any status outside 2xx throws. The service's "message" field is preferred over the
			// reason phrase.
			if (status / 100 != 2) {
				String message = res.getStatusLine().getReasonPhrase();
				try {
					message = JsonParser.parseString(data).getAsJsonObject().get("message").getAsString();
				} catch (Exception e) {
					// no JSON message: keep the status text
				}
				throw new IOException("Knowledge base: " + status + " " + message);
			}
			return JsonParser.parseString(data);
		}
	}

	/** The folders and scripts in the item's folder: folders become Folder nodes, files Lib nodes. */
	public static ArrayList<AITEM> loadChildren(AITEM parent) throws IOException {
		// A folder's contents come back as an array. getAsJsonArray throws on anything else, such
		// as the single object returned for a file.
		JsonArray entries = send(new HttpGet(url("contents/" + encodePath(repoPath(parent))))).getAsJsonArray();
		ArrayList<AITEM> children = new ArrayList<AITEM>();
		for (JsonElement e : entries) {
			JsonObject o = e.getAsJsonObject();
			CyderixLib lib = new CyderixLib(o.get("name").getAsString(), o.get("path").getAsString());
			// Only "dir" entries become folders; every other type becomes a Lib.
			if ("dir".equals(o.get("type").getAsString()))
				children.add(new Folder(parent, lib));
			else
				children.add(new Lib(parent, lib));
		}
		return children;
	}

	static String loadContent(CyderixLib lib) throws IOException {
		JsonObject o = send(new HttpGet(url("contents/" + encodePath(lib.getPath())))).getAsJsonObject();
		// The content may be Base64 split across lines. The MIME decoder ignores those line
		// breaks, which the basic decoder rejects. The bytes are read as UTF-8.
		return new String(Base64.getMimeDecoder().decode(o.get("content").getAsString()), StandardCharsets.UTF_8);
	}

	/** Fills the lib's history with its commits, newest first. */
	public static void loadHistory(CyderixLib lib) throws IOException {
		// The path goes in the query, so it is form-encoded whole: slashes become "%2F" and spaces
		// become "+".
		JsonArray commits = send(new HttpGet(url("commits?path=" + URLEncoder.encode(lib.getPath(), "UTF-8"))))
				.getAsJsonArray();
		ArrayList<LibHistory> history = new ArrayList<LibHistory>();
		for (JsonElement e : commits) {
			// Reads the author recorded in the commit object.
			JsonObject commit = e.getAsJsonObject().getAsJsonObject("commit");
			JsonObject author = commit.getAsJsonObject("author");
			history.add(new LibHistory(author.get("name").getAsString(), author.get("date").getAsString(),
					commit.get("message").getAsString()));
		}
		// Replaces any earlier history. A failed request throws before this line, so the old
		// history stays.
		lib.setHistory(history);
	}

	/**
	 * Submits a new example script: the file category/name is created with the description as its
	 * commit message, committed in the name of user and email. The service refuses a file that
	 * exists already.
	 */
	public static void create(String name, String user, String email, String category, String desc, String content)
			throws IOException {
		// Blank names, categories, users or emails are refused before any request is made.
		if (name == null || name.trim().isEmpty() || category == null || category.trim().isEmpty())
			throw new IOException("Name and category are required");
		if (user == null || user.trim().isEmpty() || email == null || email.trim().isEmpty())
			throw new IOException("User name and email are required");
		JsonObject committer = new JsonObject();
		committer.addProperty("name", user);
		committer.addProperty("email", email);
		JsonObject body = new JsonObject();
		// With no description the message is "Add " plus the untrimmed name, for example "Add
		// sort.js".
		body.addProperty("message", desc == null || desc.isEmpty() ? "Add " + name : desc);
		// The contents API takes the file as Base64 of its UTF-8 bytes.
		body.addProperty("content", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
		body.add("committer", committer);
		// Both parts are trimmed and each segment is encoded: category " Tools " and name "a b.js"
		// give "Tools/a%20b.js".
		HttpPut put = new HttpPut(url("contents/" + encodePath(category.trim() + "/" + name.trim())));
		put.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
		// The answer is not used. A refusal arrives as the IOException thrown by send.
		send(put);
	}
}
