/*
 * Runs the MQTT listener inside Vert.x and admits only devices whose username has the form
 * "productKey#deviceName" and whose password MqttAuthentication accepts. Accepted endpoints are
 * stored in the DAO and wired to handlers. These handlers forward publishes and pings to the
 * optional listeners, acknowledge QoS 1 and QoS 2 flows, and on close remove the endpoint and
 * notify the disconnect listener. Each helper splits the username again every time an identifier
 * is needed.
 */
package com.velvinix.bootx.protocol.mqtt.core;

import com.velvinix.bootx.core.util.StringUtil;
import com.velvinix.bootx.protocol.core.security.ClientAuthentication;

import io.netty.handler.codec.mqtt.MqttConnectReturnCode;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.vertx.core.AbstractVerticle;
import io.vertx.mqtt.MqttEndpoint;
import io.vertx.mqtt.MqttServerOptions;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public class MqttVerticle extends AbstractVerticle {

    private final static Logger log = LoggerFactory.getLogger(MqttVerticle.class);

    private final int port;

    private final MqttAuthentication mqttAuthentication;

    private final MqttEndpointDao mqttEndpointDao;

    private final MqttConnectListener mqttConnectListener;

    private final MqttDisconnectListener mqttDisconnectListener;

    private final MqttMessageListener mqttMessageListener;

    private final MqttPingListener mqttPingListener;

    @Override
    public void start() throws Exception {
        // Caps incoming MQTT messages at 65535 bytes.
        io.vertx.mqtt.MqttServer.create(vertx, new MqttServerOptions().setMaxMessageSize(65535))
                .endpointHandler(endpoint -> {
                    if (!authenticateEndpoint(endpoint)){
                        endpoint.reject(MqttConnectReturnCode.CONNECTION_REFUSED_BAD_USER_NAME_OR_PASSWORD);
                    } else {
                        // Registration and the connect callback both happen before accept sends
                        // CONNACK; accept(false) reports that no session is present.
                        mqttEndpointDao.add(getProductKey(endpoint), getDeviceName(endpoint), endpoint);
                        if (mqttConnectListener != null){
                            mqttConnectListener.onConnected(getProductKey(endpoint), getDeviceName(endpoint));
                        }
                        endpoint.accept(false);
                        configureEndpoint(endpoint);
                    }
                })
                .listen(port, result -> {
                    if (result.succeeded()) {
                        log.info("Mqtt server started on port {}", port);
                    } else {
                        log.error("Mqtt server start failed", result.cause());
                    }
                });
    }

    private void configureEndpoint(MqttEndpoint endpoint){
        endpoint.closeHandler(v -> {
            mqttEndpointDao.remove(getProductKey(endpoint), getDeviceName(endpoint));
            if (mqttDisconnectListener != null){
                mqttDisconnectListener.onDisconnected(getProductKey(endpoint), getDeviceName(endpoint));
            }
        });
        // QoS 0 needs no reply. QoS 1 is answered with PUBACK and QoS 2 with PUBREC, and
        // publishReleaseHandler answers the later PUBREL with PUBCOMP. The listener runs before
        // the acknowledgement is sent.
        endpoint.publishHandler(m -> {
                    if (mqttMessageListener != null) {
                        mqttMessageListener.onMessage(getProductKey(endpoint), getDeviceName(endpoint), m.payload().toString());
                    }

                    if (m.qosLevel() == MqttQoS.AT_LEAST_ONCE) {
                        // Send PUBACK
                        endpoint.publishAcknowledge(m.messageId());
                    } else if (m.qosLevel() == MqttQoS.EXACTLY_ONCE) {
                        // Send PUBREC
                        endpoint.publishReceived(m.messageId());
                    }
                })
                .publishReleaseHandler(endpoint::publishComplete);
        endpoint.subscribeHandler(m -> {
            // Grants each requested subscription at the QoS the client asked for, in request
            // order, which is the order SUBACK requires.
            List<MqttQoS> grantedQosLevels = new ArrayList<>();
            m.topicSubscriptions().forEach(s -> grantedQosLevels.add(s.qualityOfService()));
            endpoint.subscribeAcknowledge(m.messageId(), grantedQosLevels);
        });
        endpoint.unsubscribeHandler(m -> endpoint.unsubscribeAcknowledge(m.messageId()));
        endpoint.pingHandler(v -> {
            if (mqttPingListener != null) {
                mqttPingListener.onPing(getProductKey(endpoint), getDeviceName(endpoint));
            }
        });
    }

    /**
     * Returns false when StringUtil.isAnyBlank flags an identifier or the secret, and also when
     * any exception is thrown, which is logged. Otherwise the result is read from the
     * isAuthenticated flag of the ClientAuthentication passed in, not from the object that
     * authentication returns.
     */
    private boolean authenticateEndpoint(MqttEndpoint mqttEndpoint){
        try {
            String productKey = getProductKey(mqttEndpoint);
            String deviceName = getDeviceName(mqttEndpoint);
            String deviceSecret = getDeviceSecret(mqttEndpoint);

            if (StringUtil.isAnyBlank(productKey,deviceName,deviceSecret)) {
                return false;
            }

            ClientAuthentication authentication = new ClientAuthentication(productKey, deviceName, deviceSecret);
            mqttAuthentication.authentication(authentication);
            return authentication.isAuthenticated();
        } catch (Exception e){
            log.error("", e);
        }
        return false;
    }

    private String getProductKey(MqttEndpoint mqttEndpoint){
        String username = mqttEndpoint.auth().getUsername();
        String[] array = username.split("#");
        // For "pk1#dev1" the array has two parts. "pk1", "pk1#" and "pk1#a#b" split into one, one
        // and three parts, so each gives null.
        if (array.length != 2) {
           return null;
        }
        return array[0];
    }

    private String getDeviceName(MqttEndpoint mqttEndpoint){
        String username = mqttEndpoint.auth().getUsername();
        String[] array = username.split("#");
        if (array.length != 2) {
            return null;
        }
        return array[1];
    }

    private String getDeviceSecret(MqttEndpoint mqttEndpoint){
        return mqttEndpoint.auth().getPassword();
    }
}
