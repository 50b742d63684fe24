/*
 * Stores secrets unchanged and compares a raw secret with a stored one byte for byte.
 */
package com.velvinix.bootx.protocol.core.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DefaultSecretEncoder implements SecretEncoder {

    @Override
    public String encode(CharSequence rawSecret) {
        // No transformation is applied: encode("abc") returns "abc".
        return rawSecret.toString();
    }

    @Override
    public boolean matches(CharSequence rawSecret, String encodedSecret) {
        if (encodedSecret == null) {
            return false;
        }
        // Both sides become UTF-8 bytes, and a different length or any differing byte gives false.
        return MessageDigest.isEqual(rawSecret.toString().getBytes(StandardCharsets.UTF_8),
                encodedSecret.getBytes(StandardCharsets.UTF_8));
    }
}
