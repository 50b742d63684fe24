/*
 * Callback fired when a device's connection closes or when the server stops.
 */
package com.velvinix.bootx.protocol.mqtt.core;

public interface MqttDisconnectListener {

    void onDisconnected(String productKey, String deviceName);

}
