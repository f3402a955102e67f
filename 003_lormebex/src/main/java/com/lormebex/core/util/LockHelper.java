package com.lormebex.core.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the password of the application lock.
 */
public final class LockHelper {

    private LockHelper() {
    }

    /** Returns the SHA-256 hash of salt and password in hex. */
    public static String hashPassword(String password, String salt)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The salt is digested before the password; the reverse order gives a different hash that
        // stored values won't match.
        digest.update(salt.getBytes("UTF-8"));
        return CryptoUtil.toHex(digest.digest(password.getBytes("UTF-8")));
    }
}
