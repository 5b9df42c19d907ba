package com.rennorio.jewelrycolumns.storage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns stored values into text: join for the score tables, checksum for the saved game.
 */
public class Formatter {

    /**
     * The values in order, each followed by a semicolon.
     */
    public static String join(Object... values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            text.append(value).append(';');
        }
        return text.toString();
    }

    /**
     * SHA-256 of the joined values, in hex, so a change to any value changes it.
     */
    public static String checksum(Object... values) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(join(values).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
