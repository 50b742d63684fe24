package com.velvinix.bootx.protocol.core.security;

public interface Authentication {

	public abstract String getProductKey();

	public abstract String getDeviceName();

	public abstract String getDeviceSecret();

	public abstract boolean isAuthenticated();

	public abstract void setAuthenticated(boolean authenticated);

}
