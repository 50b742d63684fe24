/*
 * Registers the cluster messaging beans for one of two transports, picked by the
 * bootx-starter.protocol.cluster.type property. The Hazelcast group builds one HazelcastTemplate
 * and hands it to both a publisher and a listener container. The Redis group builds a publisher on
 * the StringRedisTemplate and a listener container on the RedisConnectionFactory.
 * ClusterProperties gives every bean the same topic name, and the bundled
 * default-protocol-cluster.yml is added as a property source whose values can fill these settings.
 * A type other than the two listed enables neither group.
 */
package com.velvinix.bootx.protocol.core.autoconfigure;

import com.velvinix.bootx.core.util.GeneralPropertySourceFactory;
import com.velvinix.bootx.protocol.core.cluster.ClusterMessageListener;
import com.velvinix.bootx.protocol.core.cluster.HazelcastClusterMessageListenerContainer;
import com.velvinix.bootx.protocol.core.cluster.HazelcastClusterMessagePublisher;
import com.velvinix.bootx.protocol.core.cluster.HazelcastTemplate;
import com.velvinix.bootx.protocol.core.cluster.RedisClusterMessageListenerContainer;
import com.velvinix.bootx.protocol.core.cluster.RedisClusterMessagePublisher;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * The outer class only turns on ClusterProperties binding and the default property file; each
 * nested class is a separate conditional configuration, so at most one transport's beans are
 * created.
 */
@Slf4j
@AutoConfiguration
@EnableConfigurationProperties(ClusterProperties.class)
@PropertySource(value = "classpath:default-protocol-cluster.yml",factory = GeneralPropertySourceFactory.class)
public class ClusterAutoConfiguration {

    /**
     * Hazelcast Cluster
     */
    @AutoConfiguration
    @ConditionalOnProperty(prefix = "bootx-starter.protocol.cluster",name = "type",havingValue = "hazelcast")
    public static class Hazelcast {

        /**
         * Skipped if the application defines its own; constructing it starts a Hazelcast member,
         * and the publisher and container below both take this same instance.
         */
        @Bean
        @ConditionalOnMissingBean
        public HazelcastTemplate hazelcastTemplate(){
            return new HazelcastTemplate();
        }

        /**
         * The bean name matches the Redis publisher's, so an application bean named
         * clusterMessagePublisher replaces whichever transport is active.
         */
        @Bean(name = "clusterMessagePublisher")
        @ConditionalOnMissingBean(name = "clusterMessagePublisher")
        public HazelcastClusterMessagePublisher hazelcastClusterMessagePublisher(ClusterProperties clusterProperties, HazelcastTemplate hazelcastTemplate){
            return new HazelcastClusterMessagePublisher(clusterProperties, hazelcastTemplate);
        }

        @Bean
        @ConditionalOnMissingBean
        public HazelcastClusterMessageListenerContainer hazelcastClusterMessageListenerContainer(ClusterProperties clusterProperties, HazelcastTemplate hazelcastTemplate, ObjectProvider<ClusterMessageListener> clusterMessageListener){
            // getIfAvailable yields null when no ClusterMessageListener bean is defined, and that
            // null is what the container receives as its callback.
            return new HazelcastClusterMessageListenerContainer(clusterProperties, hazelcastTemplate, clusterMessageListener.getIfAvailable());
        }

        /**
         * Runs once after this nested configuration is constructed, which happens only when the
         * Hazelcast condition matched.
         */
        @PostConstruct
        public void postConstruct() {
            log.debug("[Bootx Starter] - Auto Configuration 'Protocol-Core-Hazelcast' completed initialization.");
        }
    }


    /**
     * Redis Cluster
     */
    @AutoConfiguration
    @ConditionalOnProperty(prefix = "bootx-starter.protocol.cluster",name = "type",havingValue = "redis")
    public static class Redis {

        /**
         * Same bean name as the Hazelcast publisher, for the same override rule.
         */
        @Bean(name = "clusterMessagePublisher")
        @ConditionalOnMissingBean(name = "clusterMessagePublisher")
        public RedisClusterMessagePublisher redisClusterMessagePublisher(ClusterProperties clusterProperties, StringRedisTemplate redisTemplate, ObjectProvider<ObjectMapper> objectMapper){
            // Messages are written as JSON with the context ObjectMapper; getIfAvailable gives
            // null when none is defined.
            return new RedisClusterMessagePublisher(clusterProperties, redisTemplate, objectMapper.getIfAvailable());
        }

        @Bean
        @ConditionalOnMissingBean
        public RedisClusterMessageListenerContainer redisClusterMessageListenerContainer(ClusterProperties clusterProperties, ObjectProvider<ObjectMapper> objectMapper, ObjectProvider<RedisConnectionFactory> redisConnectionFactory, ObjectProvider<ClusterMessageListener> clusterMessageListener){
            // The container subscribes through the RedisConnectionFactory itself, not through a
            // template; each provider resolves to null when its bean is absent.
            return new RedisClusterMessageListenerContainer(clusterProperties, objectMapper.getIfAvailable(), redisConnectionFactory.getIfAvailable(), clusterMessageListener.getIfAvailable());
        }

        /**
         * Runs only when the Redis condition matched.
         */
        @PostConstruct
        public void postConstruct() {
            log.debug("[Bootx Starter] - Auto Configuration 'Protocol-Core-Redis' completed initialization.");
        }
    }
}
