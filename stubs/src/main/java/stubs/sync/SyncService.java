// Stands in for the sync service that lormebex's mobile sync talks to: one JSON POST per exchange, whose
// answer carries "RestResult" ("OK" or a word telling what failed). It keeps accounts (the password as a
// salted hash of what the client sends) with their devices, each device signed in by its own token, and the
// changes one device sends for another (the thoughts they name and the change log, per collection and
// device) until that device has taken them. The checks of a sync serial number and of a subscription
// bought in the mobile app's store always answer that nothing is paid. Everything lives in memory.
// Listens on 127.0.0.1, port from the first argument or -Dsync.port (default 8088, 0 picks a free one).
package stubs.sync;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SyncService {

	private static final String RESULT = "RestResult";

	private final HttpServer http;
	private final String baseUrl;
	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new HashMap<>();
	private long deliveries;

	static class Account {
		final String id = UUID.randomUUID().toString();
		byte[] salt;
		byte[] hash;
		final Map<String, Device> devices = new LinkedHashMap<>();
		final List<Map<String, Object>> waiting = new ArrayList<>();
	}

	static class Device {
		final String id = UUID.randomUUID().toString();
		final String token = UUID.randomUUID().toString();
		String name;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("sync.port", "8088"));
		System.out.println("lormebex sync service stand-in at " + new SyncService(port).getUrl());
	}

	public SyncService(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String getUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, Object> answer;
		try {
			Map<?, ?> request = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
					Map.class);
			synchronized (this) {
				answer = answer(ex.getRequestURI().getPath().replaceFirst("^/+", ""),
						request == null ? new HashMap<>() : request);
			}
		} catch (JsonParseException | ClassCastException | NullPointerException e) {
			answer = result("BAD_REQUEST");
		}
		byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private Map<String, Object> answer(String path, Map<?, ?> request) {
		String user = (String) request.get("username");
		Account account = user == null ? null : accounts.get(user);
		switch (path) {
		case "account/create":
			if (user == null || user.isBlank() || request.get("password") == null) {
				return result("BAD_REQUEST");
			}
			if (account != null) {
				return result("USER_EXISTS");
			}
			account = new Account();
			account.salt = new byte[16];
			random.nextBytes(account.salt);
			account.hash = hash((String) request.get("password"), account.salt);
			accounts.put(user, account);
			return register(account, (String) request.get("newDeviceName"));
		case "account/connect":
			if (account == null || request.get("password") == null
					|| !MessageDigest.isEqual(account.hash, hash((String) request.get("password"), account.salt))) {
				return result("INVALID_CREDENTIALS");
			}
			return register(account, (String) request.get("newDeviceName"));
		default:
		}
		Device caller = null;
		if (account != null) {
			for (Device device : account.devices.values()) {
				if (device.token.equals(request.get("token"))) {
					caller = device;
				}
			}
		}
		if (caller == null) {
			return result("UNAUTHORIZED");
		}
		Map<String, Object> answer = result("OK");
		Device device = account.devices.get(request.get("deviceId"));
		switch (path) {
		case "account/remove":
			accounts.remove(user);
			return answer;
		case "devices/list":
			List<Map<String, Object>> devices = new ArrayList<>();
			for (Device d : account.devices.values()) {
				devices.add(Map.of("deviceId", d.id, "deviceName", d.name));
			}
			answer.put("devices", devices);
			return answer;
		case "devices/rename":
			if (device == null) {
				return result("NOT_FOUND");
			}
			device.name = (String) request.get("deviceName");
			return answer;
		case "devices/remove":
			if (device == null) {
				return result("NOT_FOUND");
			}
			account.devices.remove(device.id);
			account.waiting.removeIf(d -> device.id.equals(d.get("deviceId")));
			return answer;
		case "sync/send":
			for (Object entry : (List<?>) request.get("changes")) {
				Map<String, Object> delivery = new HashMap<>();
				((Map<?, ?>) entry).forEach((key, value) -> delivery.put((String) key, value));
				if (account.devices.containsKey(delivery.get("deviceId"))) {
					delivery.put("deliveryId", "d" + ++deliveries);
					delivery.put("source_device_id", caller.id);
					account.waiting.add(delivery);
				}
			}
			return answer;
		case "sync/receive":
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> delivery : account.waiting) {
				if (caller.id.equals(delivery.get("deviceId"))) {
					mine.add(delivery);
				}
			}
			answer.put("changes", mine);
			return answer;
		case "sync/received":
			List<?> taken = (List<?>) request.get("changes");
			for (Iterator<Map<String, Object>> it = account.waiting.iterator(); it.hasNext();) {
				Map<String, Object> delivery = it.next();
				if (caller.id.equals(delivery.get("deviceId")) && taken.contains(delivery.get("deliveryId"))) {
					it.remove();
				}
			}
			return answer;
		case "subscription/serial":
		case "subscription/store":
			// nothing is ever paid here
			answer.put("snValid", false);
			return answer;
		default:
			return result("NOT_FOUND");
		}
	}

	private Map<String, Object> register(Account account, String deviceName) {
		Device device = new Device();
		device.name = deviceName == null || deviceName.isBlank() ? "Device " + (account.devices.size() + 1) : deviceName;
		account.devices.put(device.id, device);
		Map<String, Object> answer = result("OK");
		answer.put("accountId", account.id);
		answer.put("newDeviceId", device.id);
		answer.put("token", device.token);
		return answer;
	}

	private static Map<String, Object> result(String result) {
		Map<String, Object> answer = new HashMap<>();
		answer.put(RESULT, result);
		return answer;
	}

	private static byte[] hash(String password, byte[] salt) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
