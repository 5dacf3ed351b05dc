/*
 * Builds a request token by hashing the session id, nonce and stop id joined with colons, and
 * returns the digest as lowercase hex.
 */
package com.meltalin.common.compare;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The X-Ss-Auth-Token of a request: hex SHA-256 of "sessionId:nonce:stopId".
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(String sessionId, String nonce, String stopId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // UTF-8 is fixed, so the same input gives the same bytes, and the same hash, on every
            // device.
            byte[] hash = digest.digest((sessionId + ":" + nonce + ":" + stopId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps leading zeros, so each byte gives two characters and the token is
                // always 64 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
