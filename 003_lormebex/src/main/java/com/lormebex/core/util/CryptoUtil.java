package com.lormebex.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a password into the form kept for comparison: its SHA-256 hash in hex.
 */
public final class CryptoUtil {

    private static final CryptoUtil INSTANCE = new CryptoUtil();

    private CryptoUtil() {
    }

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * UTF-8 bytes give the same hash on every platform. There is no salt, so equal texts give
     * equal results.
     */
    public String encode(String text) {
        return sha256(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Returns the SHA-256 hash of the bytes in hex. */
    static String sha256(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException("SHA-256 is missing", e);
        }
    }

    /** Returns the bytes in hex. */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // A negative byte is formatted as unsigned, so -1 gives "ff" and 10 gives "0a"; a
            // 32-byte digest gives 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
