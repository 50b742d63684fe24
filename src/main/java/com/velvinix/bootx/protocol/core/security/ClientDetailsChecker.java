/*
 * Applies one check to loaded device details and signals rejection by throwing.
 */
package com.velvinix.bootx.protocol.core.security;

public interface ClientDetailsChecker {

	void check(ClientDetails toCheck);
}
