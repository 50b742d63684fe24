/*
 * Delivers a message received from the cluster to the device connected to this node. It publishes
 * the payload as UTF-8 bytes on topic "/sub" with QoS 1, no duplicate flag and no retain flag.
 * When the DAO on this node holds no endpoint for the device, the message is dropped.
 */
package com.velvinix.bootx.protocol.mqtt.core;

import com.velvinix.bootx.protocol.core.cluster.ClusterMessage;
import com.velvinix.bootx.protocol.core.cluster.ClusterMessageListener;

import io.netty.handler.codec.mqtt.MqttQoS;
import io.vertx.core.buffer.Buffer;
import io.vertx.mqtt.MqttEndpoint;

import java.nio.charset.StandardCharsets;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public class MqttClusterMessageListener implements ClusterMessageListener {
    private final static Logger log = LoggerFactory.getLogger(MqttClusterMessageListener.class);
    private final MqttEndpointDao mqttEndpointDao;

    @Override
    public void onMessage(ClusterMessage message) {
        MqttEndpoint mqttEndpoint = mqttEndpointDao.get(message.getProductKey(), message.getDeviceName());
        if (mqttEndpoint != null){
            try {
                mqttEndpoint.publish("/sub", Buffer.buffer(message.getPayload().getBytes(StandardCharsets.UTF_8)), MqttQoS.AT_LEAST_ONCE, false, false);
            } catch (Exception e){
                // Publish failures are only logged, so the exception does not propagate to the
                // caller.
                log.error("",e);
            }
        }
    }
}
