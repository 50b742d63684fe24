/*
 * Reuses Spring Data Redis's RedisMessageListenerContainer, which already provides the lifecycle
 * methods, and subscribes one callback to the configured topic in the constructor. Each received
 * body is read as JSON into a ClusterMessage and handed to the ClusterMessageListener.
 */
package com.velvinix.bootx.protocol.core.cluster;

import com.velvinix.bootx.protocol.core.autoconfigure.ClusterProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.extern.slf4j.Slf4j;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

@Slf4j
public class RedisClusterMessageListenerContainer extends RedisMessageListenerContainer implements ClusterMessageListenerContainer {

    public RedisClusterMessageListenerContainer(
            ClusterProperties clusterProperties,
            ObjectMapper objectMapper,
            RedisConnectionFactory connectionFactory,
            ClusterMessageListener clusterMessageListener) {

        setConnectionFactory(connectionFactory);
        // PatternTopic treats the topic name as a glob pattern, so wildcard characters in it match
        // several channels.
        addMessageListener((message, pattern) -> {
            try {
                clusterMessageListener.onMessage(objectMapper.readValue(message.getBody(), ClusterMessage.class));
            } catch (Exception e) {
                // Parse or listener errors are only logged, so one bad message does not end the
                // subscription.
                log.error("",e);
            }
        }, PatternTopic.of(clusterProperties.getTopic()));
    }
}
