/*
 * Holds the credentials a device presents. The product key, name and secret are fixed at
 * construction. The authenticated flag is the only mutable state, and a provider sets it after all
 * checks pass.
 */
package com.velvinix.bootx.protocol.core.security;

public class ClientAuthentication implements Authentication {
    /**
     * Starts false, so a newly built request is not treated as authenticated.
     */
    private boolean authenticated = false;
    private final String productKey;
    private final String deviceName;
    private final String deviceSecret;

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public String getProductKey() {
        return productKey;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String getDeviceSecret() {
        return deviceSecret;
    }

    public ClientAuthentication(String productKey, String deviceName, String deviceSecret) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.deviceSecret = deviceSecret;
    }
}
