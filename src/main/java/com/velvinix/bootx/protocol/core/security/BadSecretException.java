/*
 * Thrown when the presented device secret is missing or does not match.
 */
package com.velvinix.bootx.protocol.core.security;

public class BadSecretException extends AuthenticationException {

    public BadSecretException(String msg) {
        super(msg);
    }

    public BadSecretException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
