/*
 * Converts raw device secrets to stored form and checks them against it.
 */
package com.velvinix.bootx.protocol.core.security;

public interface SecretEncoder {
    public String encode(CharSequence rawSecret);

    public boolean matches(CharSequence rawSecret, String encodedSecret);
}
