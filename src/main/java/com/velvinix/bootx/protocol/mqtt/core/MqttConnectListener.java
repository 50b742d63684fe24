/*
 * Callback fired after a device passes authentication and before its CONNACK is sent.
 */
package com.velvinix.bootx.protocol.mqtt.core;

public interface MqttConnectListener {

    void onConnected(String productKey, String deviceName);

}
