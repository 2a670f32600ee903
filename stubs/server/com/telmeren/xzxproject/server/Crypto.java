/*
 * Backend replacement (the real backend can't be had): the crypto the app's requests carry.
 * AES/ECB/PKCS5Padding with the key string's UTF-8 bytes copied into exactly 16 bytes
 * (Arrays.copyOf: truncated or zero-padded), Base64 standard alphabet, as the app's AESUtil does;
 * pay passwords are MD5(pwd + "xzx") upper-case hex, compared as sent.
 */
package com.telmeren.xzxproject.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    /** Key of the token, userId and sign headers and of the new login password (FindPwdActivity). */
    public static final String HEADER_KEY = "AES_KEY_PLACEHOLDER";
    /** Key of LoginRequestBean.pwd (LoginActivity). */
    public static final String LOGIN_KEY = "REPLACE_WITH_KEY";

    private Crypto() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(raw, "AES"));
        return c;
    }

    public static String encrypt(String key, String plain) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    /** The plain text, or null when the value is missing or does not decrypt with the key. */
    public static String decrypt(String key, String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.getMimeDecoder().decode(base64.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5Upper(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pay-password hash the app sends for a plain pay password. */
    public static String payHash(String plain) {
        return md5Upper(plain + "xzx");
    }
}
