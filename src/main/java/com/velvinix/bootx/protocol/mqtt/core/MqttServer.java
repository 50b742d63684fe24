/*
 * A Spring lifecycle bean that creates a Vert.x instance on start and deploys one MqttVerticle
 * carrying the port, DAO, authenticator and listeners, then closes Vert.x on stop. The
 * AtomicBoolean makes start and stop each take effect only on a real state change, so repeated
 * calls do nothing.
 */
package com.velvinix.bootx.protocol.mqtt.core;

import io.vertx.core.Vertx;
import io.vertx.core.VertxOptions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.SmartLifecycle;

@RequiredArgsConstructor
public class MqttServer implements SmartLifecycle {

    private final static Logger log = LoggerFactory.getLogger(MqttServer.class);

    private final int port;

    private final MqttEndpointDao mqttEndpointDao;

    private final MqttAuthentication mqttAuthentication;

    private final MqttConnectListener mqttConnectListener;

    private final MqttDisconnectListener mqttDisconnectListener;

    private final MqttMessageListener mqttMessageListener;

    private final MqttPingListener mqttPingListener;

    private Vertx vertx;

    private final AtomicBoolean work = new AtomicBoolean(false);

    @Override
    public void start() {
        if (work.compareAndSet(false,true)) {
            // The worker pool is set to 64 threads; deployVerticle returns before the server has
            // bound its port.
            vertx = Vertx.vertx(new VertxOptions().setWorkerPoolSize(64));
            vertx.deployVerticle(new MqttVerticle(port, mqttAuthentication, mqttEndpointDao, mqttConnectListener, mqttDisconnectListener, mqttMessageListener, mqttPingListener));
        }
    }

    @Override
    public void stop() {
        if (work.compareAndSet(true,false) && vertx != null) {
            vertx.close();
            // After closing, every endpoint still listed in the DAO is reported to the disconnect
            // listener, if one is set.
            List<ClientEndpoint> endpoints = mqttEndpointDao.endpoints();
            for (ClientEndpoint endpoint : endpoints) {
                if (mqttDisconnectListener != null) {
                    mqttDisconnectListener.onDisconnected(endpoint.getProductKey(), endpoint.getDeviceName());
                }
            }
        }
    }

    /**
     * Spring reads this flag to decide whether stop should be called.
     */
    @Override
    public boolean isRunning() {
        return work.get();
    }

}
