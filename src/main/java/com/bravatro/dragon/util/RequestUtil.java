package com.bravatro.dragon.util;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

/**
 * Signs request content and builds signed request bodies.
 */
public class RequestUtil {
    private static final String SIGN_SALT = "dragon-merge-sign";

    /**
     * MD5, in hex, of the content and the salt.
     */
    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((content + SIGN_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new token for each request.
     */
    public static String generateToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The signed params of the given JSON, as JSON: content, sign and p.
     */
    public static String buildRequestBody(String data) {
        String content = ContentCipher.encrypt(data);
        HashMap<String, String> body = new HashMap<>();
        body.put("content", content);
        body.put("sign", sign(content));
        body.put("p", generateToken());
        return new Gson().toJson(body);
    }
}
