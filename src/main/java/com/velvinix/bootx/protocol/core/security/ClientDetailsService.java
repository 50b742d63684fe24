/*
 * Finds a device's stored details by product key and device name.
 */
package com.velvinix.bootx.protocol.core.security;

public interface ClientDetailsService {
    public ClientDetails loadClient(String productKey, String deviceName);
}
