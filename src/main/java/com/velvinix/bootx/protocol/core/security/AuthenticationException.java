/*
 * Unchecked base exception for a failed authentication, carrying a message and optionally the
 * underlying cause.
 */
package com.velvinix.bootx.protocol.core.security;

public class AuthenticationException extends RuntimeException {

    public AuthenticationException(String msg) {
        super(msg);
    }

    public AuthenticationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
