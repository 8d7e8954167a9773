/*
 * Turns the login SMS text into URL-safe Base64 on one line, using '-' and '_' for '+' and '/'
 * with no line breaks, so it fits a text message.
 */
package cn.cmgame.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the login SMS's payload: URL-safe Base64 of its UTF-8 text, which SMS carries as is.
 */
public final class MessageCodec {
    private MessageCodec() {
    }

    public static String encodeMessage(String message) {
        return Base64.encodeToString(message.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
