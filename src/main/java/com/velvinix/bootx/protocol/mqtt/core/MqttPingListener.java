/*
 * Callback fired on each PINGREQ from a connected device.
 */
package com.velvinix.bootx.protocol.mqtt.core;

public interface MqttPingListener {


    void onPing(String productKey, String deviceName);


}
