/*
 * Stored record of a device, found by product key and device name.
 */
package com.velvinix.bootx.protocol.core.security;

public interface ClientDetails {
	public String getProductKey();

	public String getDeviceName();

	public String getDeviceSecret();

	public boolean isEnabled();
}
