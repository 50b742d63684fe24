/*
 * Registry of live MQTT endpoints, keyed by product key and device name and shared by the server
 * and the cluster listener.
 */
package com.velvinix.bootx.protocol.mqtt.core;

import io.vertx.mqtt.MqttEndpoint;

import java.util.List;

public interface MqttEndpointDao {

    void add(String productKey, String deviceName, MqttEndpoint mqttEndpoint);

    MqttEndpoint get(String productKey, String deviceName);

    void remove(String productKey, String deviceName);

    List<ClientEndpoint> endpoints();

}
