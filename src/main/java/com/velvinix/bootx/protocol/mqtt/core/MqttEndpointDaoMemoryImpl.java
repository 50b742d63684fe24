/*
 * Keeps endpoints in a concurrent map under a composite string key, and rebuilds the product key
 * and device name from that key when listing.
 */
package com.velvinix.bootx.protocol.mqtt.core;

import io.vertx.mqtt.MqttEndpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MqttEndpointDaoMemoryImpl implements MqttEndpointDao {

    /**
     * Keys look like "pk1#dev1"; adding the same pair again replaces the earlier endpoint.
     */
    private final Map<String, MqttEndpoint> repos = new ConcurrentHashMap<>();

    @Override
    public void add(String productKey, String deviceName, MqttEndpoint mqttEndpoint) {
        repos.put(toKey(productKey,deviceName),mqttEndpoint);
    }

    @Override
    public MqttEndpoint get(String productKey, String deviceName) {
        return repos.get(toKey(productKey,deviceName));
    }

    @Override
    public void remove(String productKey, String deviceName) {
        repos.remove(toKey(productKey,deviceName));
    }

    @Override
    public List<ClientEndpoint> endpoints() {
        // Copies the keys first, so the list is built from a single pass over the map's key set.
        List<String> list = new ArrayList<>(repos.keySet());
        List<ClientEndpoint> endpoints = new ArrayList<>(list.size());
        for (String key : list) {
            endpoints.add(ClientEndpoint.builder().productKey(toProductKey(key)).deviceName(toDeviceName(key)).build());
        }
        return endpoints;
    }

    private String toKey(String productKey, String deviceName){
        return productKey + "#" + deviceName;
    }

    private String toProductKey(String key){
        // For "pk1#dev1", split gives ["pk1", "dev1"], so index 0 is the product key and index 1
        // is the device name.
        return key.split("#")[0];
    }

    private String toDeviceName(String key){
        return key.split("#")[1];
    }

}
