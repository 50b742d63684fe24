/*
 * Sends a ClusterMessage to the configured Redis channel as a JSON string through
 * StringRedisTemplate.
 */
package com.velvinix.bootx.protocol.core.cluster;

import com.velvinix.bootx.protocol.core.autoconfigure.ClusterProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.data.redis.core.StringRedisTemplate;

@Slf4j
@AllArgsConstructor
public class RedisClusterMessagePublisher implements ClusterMessagePublisher {

    private final ClusterProperties clusterProperties;

    private final StringRedisTemplate redisTemplate;

    private final ObjectMapper objectMapper;

    @Override
    public void publish(ClusterMessage clusterMessage) {
        try {
            // The message goes out on the channel named by the topic, where the listener
            // container's pattern subscription picks it up.
            this.redisTemplate.convertAndSend(clusterProperties.getTopic(), objectMapper.writeValueAsString(clusterMessage));
        } catch (Exception e) {
            // Serialization and Redis failures are logged and swallowed, so callers are not told
            // when a message was not sent.
            log.error("",e);
        }
    }
}
