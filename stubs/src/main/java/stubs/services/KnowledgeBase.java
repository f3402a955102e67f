// Stands in for the code hosting service's REST API that keeps the cyderix knowledge base, a repository of
// example scripts: the contents of a folder or file (GET repos/{owner}/{repo}/contents/{path}), the commits that
// touched a path, newest first (GET repos/{owner}/{repo}/commits?path=), and a new file committed in the name of
// its committer (PUT repos/{owner}/{repo}/contents/{path}, refused when the file exists and no sha is given).
// The repository cyderix/knowledge-base starts from the example scripts and commit history in
// resources/stubs/services/kb (history.json lists the commits, oldest first) and is kept in memory.
package stubs.services;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class KnowledgeBase implements HttpHandler {
	private static final String REPO = "/repos/cyderix/knowledge-base/";
	private final Map<String, String> files = new TreeMap<String, String>();
	/** Each commit: sha, path, author, email, date, message; oldest first. */
	private final List<String[]> commits = new ArrayList<String[]>();

	public KnowledgeBase() throws IOException {
		JsonArray seed = JsonParser.parseString(Services.read(resource("history.json"))).getAsJsonArray();
		for (JsonElement e : seed) {
			JsonObject c = e.getAsJsonObject();
			String path = c.get("path").getAsString();
			files.put(path, Services.read(resource(path)));
			commit(path, c.get("author").getAsString(), c.get("email").getAsString(), c.get("date").getAsString(),
					c.get("message").getAsString());
		}
	}

	private static InputStream resource(String path) throws IOException {
		InputStream in = KnowledgeBase.class.getResourceAsStream("/stubs/services/kb/" + path);
		if (in == null)
			throw new IOException("missing knowledge-base seed " + path);
		return in;
	}

	private String[] commit(String path, String author, String email, String date, String message) {
		String[] c = { sha(path + "\n" + author + "\n" + date + "\n" + message + "\n" + commits.size()), path, author,
				email, date, message };
		commits.add(c);
		return c;
	}

	private static String sha(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String raw = ex.getRequestURI().getRawPath();
			if (!raw.startsWith(REPO)) {
				error(ex, 404, "Not Found");
				return;
			}
			String rest = raw.substring(REPO.length());
			synchronized (this) {
				if (rest.equals("commits") && ex.getRequestMethod().equals("GET"))
					history(ex, query(ex, "path"));
				else if ((rest + "/").startsWith("contents/") && ex.getRequestMethod().equals("GET"))
					contents(ex, path(rest.substring(Math.min(rest.length(), 9))));
				else if (rest.startsWith("contents/") && ex.getRequestMethod().equals("PUT"))
					put(ex, path(rest.substring(9)));
				else
					error(ex, 404, "Not Found");
			}
		} catch (Exception e) {
			error(ex, 500, e.toString());
		}
	}

	private static String path(String raw) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String part : raw.split("/"))
			if (!part.isEmpty())
				sb.append(sb.length() > 0 ? "/" : "").append(URLDecoder.decode(part.replace("+", "%2B"), "UTF-8"));
		return sb.toString();
	}

	private static String query(HttpExchange ex, String name) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		if (q != null)
			for (String kv : q.split("&"))
				if (kv.startsWith(name + "="))
					return path(kv.substring(name.length() + 1));
		return "";
	}

	private JsonObject entry(String path, boolean dir) {
		JsonObject o = new JsonObject();
		o.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
		o.addProperty("path", path);
		o.addProperty("type", dir ? "dir" : "file");
		if (!dir) {
			String content = files.get(path);
			// The sha is the SHA-1 of "blob " and the text, without the size and NUL byte that Git
			// puts in a blob header, so it differs from the sha Git gives the same content.
			o.addProperty("sha", sha("blob " + content));
			o.addProperty("size", content.getBytes(StandardCharsets.UTF_8).length);
		}
		return o;
	}

	/** A file gives its content (base64); a folder lists its folders and files by name. */
	private void contents(HttpExchange ex, String path) throws IOException {
		if (files.containsKey(path)) {
			JsonObject o = entry(path, false);
			o.addProperty("encoding", "base64");
			o.addProperty("content",
					Base64.getMimeEncoder().encodeToString(files.get(path).getBytes(StandardCharsets.UTF_8)));
			Services.send(ex, 200, "application/json", o.toString());
			return;
		}
		String prefix = path.isEmpty() ? "" : path + "/";
		Map<String, Boolean> children = new TreeMap<String, Boolean>();
		for (String f : files.keySet())
			if (f.startsWith(prefix)) {
				int slash = f.indexOf('/', prefix.length());
				children.put(slash < 0 ? f : f.substring(0, slash), slash >= 0);
			}
		if (children.isEmpty() && !path.isEmpty()) {
			error(ex, 404, "Not Found");
			return;
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Boolean> c : children.entrySet())
			list.add(entry(c.getKey(), c.getValue()));
		Services.send(ex, 200, "application/json", list.toString());
	}

	private static JsonObject commitJson(String[] c) {
		JsonObject person = new JsonObject();
		person.addProperty("name", c[2]);
		person.addProperty("email", c[3]);
		person.addProperty("date", c[4]);
		JsonObject commit = new JsonObject();
		commit.add("author", person);
		commit.add("committer", person);
		commit.addProperty("message", c[5]);
		JsonObject o = new JsonObject();
		o.addProperty("sha", c[0]);
		o.add("commit", commit);
		return o;
	}

	private void history(HttpExchange ex, String path) throws IOException {
		JsonArray list = new JsonArray();
		// Every matching commit comes back in one answer; no page or per_page parameter is read,
		// whereas the public API pages its results.
		for (int i = commits.size() - 1; i >= 0; i--) {
			String p = commits.get(i)[1];
			if (path.isEmpty() || p.equals(path) || p.startsWith(path + "/"))
				list.add(commitJson(commits.get(i)));
		}
		Services.send(ex, 200, "application/json", list.toString());
	}

	private void put(HttpExchange ex, String path) throws IOException {
		JsonObject body = JsonParser.parseString(Services.read(ex.getRequestBody())).getAsJsonObject();
		for (String required : new String[] { "message", "content" })
			if (!body.has(required)) {
				error(ex, 422, "Invalid request. \"" + required + "\" wasn't supplied.");
				return;
			}
		// The public API commits as the signed-in user when neither author nor committer is given;
		// this stub refuses instead, and checks no credentials on any request.
		JsonObject who = body.has("author") ? body.getAsJsonObject("author") : body.getAsJsonObject("committer");
		if (who == null || !who.has("name") || !who.has("email")) {
			error(ex, 422, "Invalid request. A committer with name and email is required.");
			return;
		}
		// A file at the top level is refused here; the public API has no such rule.
		if (path.isEmpty() || path.indexOf('/') < 0) {
			error(ex, 422, "Invalid request. Examples are kept in a category folder.");
			return;
		}
		boolean exists = files.containsKey(path);
		// A sha that is present but wrong gets 422 here, whereas the public API answers 409
		// Conflict.
		if (exists && !entry(path, false).get("sha").getAsString().equals(
				body.has("sha") ? body.get("sha").getAsString() : "")) {
			error(ex, 422, "Invalid request. \"sha\" wasn't supplied.");
			return;
		}
		String content;
		try {
			content = new String(Base64.getMimeDecoder().decode(body.get("content").getAsString()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			error(ex, 422, "content is not valid Base64");
			return;
		}
		files.put(path, content);
		String[] c = commit(path, who.get("name").getAsString(), who.get("email").getAsString(),
				Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), body.get("message").getAsString());
		JsonObject o = new JsonObject();
		o.add("content", entry(path, false));
		o.add("commit", commitJson(c).get("commit"));
		Services.send(ex, exists ? 200 : 201, "application/json", o.toString());
	}

	private static void error(HttpExchange ex, int status, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("message", message);
		Services.send(ex, status, "application/json", o.toString());
	}
}
