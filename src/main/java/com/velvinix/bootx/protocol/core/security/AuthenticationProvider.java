/*
 * Takes a credential request and returns it authenticated, or throws.
 */
package com.velvinix.bootx.protocol.core.security;

public interface AuthenticationProvider {

	Authentication authenticate(Authentication authentication) throws AuthenticationException;
}
