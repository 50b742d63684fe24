/*
 * Publishes a ClusterMessage on the configured Hazelcast topic through the shared
 * HazelcastTemplate, so members subscribed to that topic receive it.
 */
package com.velvinix.bootx.protocol.core.cluster;

import com.velvinix.bootx.protocol.core.autoconfigure.ClusterProperties;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@AllArgsConstructor
public class HazelcastClusterMessagePublisher implements ClusterMessagePublisher {

    private final ClusterProperties clusterProperties;

    private final HazelcastTemplate hazelcastTemplate;

    @Override
    public void publish(ClusterMessage clusterMessage) {
        // Exceptions from Hazelcast reach the caller, unlike in the Redis publisher, which only
        // logs them.
        this.hazelcastTemplate.publish(clusterProperties.getTopic(), clusterMessage);
    }
}
