/*
 * Subscribes the ClusterMessageListener to the configured Hazelcast topic while the Spring context
 * runs. start registers a topic listener and keeps its registration id; stop removes the listener
 * with that id and then shuts down the Hazelcast instance. The started flag lets each transition
 * happen once, so a repeated start or stop does nothing.
 */
package com.velvinix.bootx.protocol.core.cluster;

import com.velvinix.bootx.protocol.core.autoconfigure.ClusterProperties;
import com.hazelcast.topic.Message;
import com.hazelcast.topic.MessageListener;
import lombok.RequiredArgsConstructor;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * hazelcast
 *
 */

@RequiredArgsConstructor
public class HazelcastClusterMessageListenerContainer implements ClusterMessageListenerContainer {

    private final AtomicBoolean started = new AtomicBoolean();

    private final ClusterProperties clusterProperties;

    private final HazelcastTemplate hazelcastTemplate;

    private final ClusterMessageListener clusterMessageListener;

    private UUID registrationId;

    /**
     * 启动监听
     */
    @Override
    public void start() {
        // Only the caller that flips false to true registers, so a second start adds no duplicate
        // listener.
        if (started.compareAndSet(false, true)) {
            this.registrationId = this.hazelcastTemplate.getTopic(clusterProperties.getTopic())
                    .addMessageListener(new MessageListener<>() {
                        @Override
                        public void onMessage(Message<ClusterMessage> message) {
                            // Each received topic message is unwrapped and passed straight to the
                            // configured listener.
                            clusterMessageListener.onMessage(message.getMessageObject());
                        }
                    });
        }
    }

    /**
     * 注销监听
     */
    @Override
    public void stop() {
        if (started.compareAndSet(true, false)) {
            this.hazelcastTemplate.getTopic(clusterProperties.getTopic()).removeMessageListener(registrationId);
            // Shutting down the instance also ends publishing through the HazelcastTemplate shared
            // with the publisher bean.
            this.hazelcastTemplate.close();
        }
    }

    @Override
    public boolean isRunning() {
        return started.get();
    }
}
