package com.lormebex.core.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the library password kept for the automatic login with AES-GCM. The key is made once
 * for the user and kept in a file only the user can read ("~/.lormebex/krcy.key", or the file
 * the system property "lormebex.keyfile" names).
 */
public final class KrCy {

    /**
     * GCM also authenticates the data, so a wrong key or altered text makes doFinal fail.
     */
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * A fresh 12-byte IV is drawn for each encryption and stored in front of the ciphertext.
     */
    private static final int IV_LENGTH = 12;
    private static KrCy instance;

    /**
     * One generator serves for both the IVs and a new key.
     */
    private final SecureRandom random = new SecureRandom();
    private SecretKey key;

    private KrCy() {
    }

    public static synchronized KrCy getInstance() {
        if (instance == null) {
            instance = new KrCy();
        }
        return instance;
    }

    /** Returns the text encrypted, in Base64. */
    public String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // doFinal appends a 16-byte tag: a 5-byte text gives 12 + 5 + 16 = 33 bytes, which is
            // 44 Base64 characters.
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv)
                    .put(encrypted).array());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Can't encrypt", e);
        }
    }

    /**
     * Returns the text an {@link #encrypt(String)} of this user gave; a text that is no such
     * result is returned as it is.
     */
    public String decrypt(String text) {
        try {
            byte[] data = Base64.getDecoder().decode(text);
            // Data no longer than the IV holds no ciphertext, so it is returned unchanged.
            if (data.length <= IV_LENGTH) {
                return text;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException | IOException e) {
            return text;
        }
    }

    /**
     * Synchronized so that two threads do not both create the key file.
     */
    private synchronized SecretKey key() throws IOException, GeneralSecurityException {
        if (key == null) {
            // The property is read only on first use; after that the key is cached and later
            // changes to the property have no effect.
            Path file = Paths.get(System.getProperty("lormebex.keyfile",
                    Paths.get(System.getProperty("user.home"), ".lormebex", "krcy.key").toString()));
            if (Files.exists(file)) {
                // The file's bytes are used as the key as they are; a length other than 16, 24 or
                // 32 makes init fail, so encrypt throws and decrypt returns its input.
                key = new SecretKeySpec(Files.readAllBytes(file), "AES");
            } else {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                // Creates a 256-bit key, written as its 32 raw bytes.
                generator.init(256, random);
                key = generator.generateKey();
                Files.createDirectories(file.toAbsolutePath().getParent());
                Files.write(file, key.getEncoded());
                try {
                    Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rw-------"));
                } catch (UnsupportedOperationException e) {
                    // a file system without POSIX permissions keeps the user's defaults
                }
            }
        }
        return key;
    }
}
