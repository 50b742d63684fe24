package com.velvinix.bootx.protocol.core.security;

/**
 * AuthenticationException subtype with a message only, for a client that could not be found.
 */
public class ClientNotFoundException extends AuthenticationException {

    public ClientNotFoundException(String msg) {
        super(msg);
    }
}
