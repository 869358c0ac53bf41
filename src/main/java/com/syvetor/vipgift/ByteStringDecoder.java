/*
 * Returns the data bytes read as UTF-8 text; malformed byte sequences become replacement
 * characters.
 */
package com.syvetor.vipgift;

import java.nio.charset.StandardCharsets;

/**
 * Turns the app's hidden strings back into text. It decodes nothing: the data bytes are the text.
 */
public final class ByteStringDecoder {
    private ByteStringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
