package com.velvinix.bootx.protocol.core.security;

/**
 * AuthenticationException subtype with a message only, so callers can catch it apart from other
 * failures.
 */
public class DisabledException extends AuthenticationException {

    public DisabledException(String msg) {
        super(msg);
    }
}
