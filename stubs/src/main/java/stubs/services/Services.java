// Starts the stand-ins of the outside services the cyderix plug-in uses beside its platform server, on one
// port of 127.0.0.1: the code hosting service that keeps the knowledge base of example scripts (KnowledgeBase,
// under repos/), the public translation service (Translator, under translator/) and the licence server
// (LicenseServer, under apis/v4/). Port from the first argument or -Dservices.port (default 8093, 0 picks a
// free one).
package stubs.services;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Services {
	private final HttpServer http;
	private final String baseUrl;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("services.port", "8093"));
		Services s = new Services(port);
		System.out.println("cyderix services stand-in at " + s.getUrl() + ": knowledge base " + s.getUrl()
				+ ", translator " + s.getUrl() + "translator/, licence server " + s.getUrl().replaceAll("/$", ""));
	}

	public Services(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/repos/", new KnowledgeBase());
		http.createContext("/translator/", new Translator());
		http.createContext("/", new LicenseServer());
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String getUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
	}

	static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			ex.getResponseBody().write(b);
		ex.close();
	}
}
