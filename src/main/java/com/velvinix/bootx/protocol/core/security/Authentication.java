/*
 * Carries a device's product key, name, secret and authenticated flag.
 */
package com.velvinix.bootx.protocol.core.security;

public interface Authentication {

	String getProductKey();

	String getDeviceName();

	String getDeviceSecret();

	boolean isAuthenticated();

	void setAuthenticated(boolean authenticated);

}
