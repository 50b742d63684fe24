/*
 * Callback that receives each PUBLISH payload from a device as a string.
 */
package com.velvinix.bootx.protocol.mqtt.core;

public interface MqttMessageListener {

    void onMessage(String productKey, String deviceName, String payload);

}
