package com.lormebex.api;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Duration;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.lormebex.core.util.CryptoUtil;
import com.lormebex.core.util.LogHelper;

/**
 * Hashes the credentials of collections and of the sync account, and sends requests to the sync
 * service.
 */
public enum PasswordHasher {
    INSTANCE;

    private static final int ITERATIONS = 10000;

    /** Returns the SHA-256 hash of the text in hex; no text (such as no sync account) has none. */
    public String hash(String text) {
        // Null text gives "", not the hash of an empty text.
        return text == null ? "" : CryptoUtil.getInstance().encode(text);
    }

    /** Returns the PBKDF2 hash of the password, salted with the user name, in hex. */
    public String hash(String user, String password) {
        try {
            // The user name is the salt, so the same user and password always give the same hash.
            // A 256-bit key gives 32 bytes, written as 64 hex digits.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), user.getBytes(StandardCharsets.UTF_8), ITERATIONS, 256);
            return CryptoUtil.toHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            // Thrown only when the Java runtime lacks PBKDF2WithHmacSHA256.
            throw new IllegalStateException("PBKDF2 is missing", e);
        }
    }

    /**
     * Posts the JSON body to the address, through the proxy of the preferences, and returns the
     * answer; "{}" when the service can't be reached.
     */
    public String request(String address, String body) {
        // A new client for each request, using the current proxy selector. Connecting is limited
        // to 20 seconds, and no limit is set on the answer.
        HttpClient client = HttpClient.newBuilder().proxy(ProxyConfig.INSTANCE.selector())
                .connectTimeout(Duration.ofSeconds(20)).build();
        HttpRequest request = HttpRequest.newBuilder(URI.create(address)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build();
        // The body is returned whatever the status. A failed or interrupted request gives "{}",
        // which parse reads as an empty map. An interrupt is flagged again for the caller.
        try {
            return client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
        } catch (IOException e) {
            LogHelper.logError("Can't reach " + address, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "{}";
    }
}
