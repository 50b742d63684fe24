/*
 * Registers the MQTT server and its collaborators as Spring beans, and does so only when the
 * property bootx-starter.protocol.mqtt.enabled is "true". Each bean is conditional on no bean of
 * its type already existing, so an application can replace any one of them. A single
 * MqttEndpointDao instance is shared by the cluster listener and the server, so messages from
 * other nodes reach the sockets opened on this node. Listener beans are optional and are passed on
 * as null when none is defined.
 */
package com.velvinix.bootx.protocol.mqtt.autoconfigure;

import com.velvinix.bootx.protocol.core.security.ClientDetailsService;
import com.velvinix.bootx.protocol.mqtt.core.MqttAuthentication;
import com.velvinix.bootx.protocol.mqtt.core.MqttClusterMessageListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttConnectListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttDisconnectListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttEndpointDao;
import com.velvinix.bootx.protocol.mqtt.core.MqttEndpointDaoMemoryImpl;
import com.velvinix.bootx.protocol.mqtt.core.MqttMessageListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttPingListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttServer;

import jakarta.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
@EnableConfigurationProperties(value = {MqttProperties.class})
@ConditionalOnProperty(prefix = "bootx-starter.protocol.mqtt", name = "enabled", havingValue = "true")
public class MqttAutoConfiguration {
    private final static Logger log = LoggerFactory.getLogger(MqttAutoConfiguration.class);

    @Bean
    @ConditionalOnMissingBean
    public MqttEndpointDao mqttEndpointDao(){
        // The default store keeps endpoints in this JVM's memory only.
        return new MqttEndpointDaoMemoryImpl();
    }


    @Bean
    @ConditionalOnMissingBean
    public MqttClusterMessageListener mqttClusterMessageListener(MqttEndpointDao mqttEndpointDao){
        return new MqttClusterMessageListener(mqttEndpointDao);
    }


    @Bean
    @ConditionalOnMissingBean
    public MqttAuthentication mqttAuthentication(ObjectProvider<ClientDetailsService> clientDetailsService){
        // getIfAvailable yields null when no ClientDetailsService bean exists, so the
        // authenticator may be built without one.
        return new MqttAuthentication(clientDetailsService.getIfAvailable());
    }

    @Bean
    @ConditionalOnMissingBean
    public MqttServer mqttServer(MqttProperties mqttProperties, MqttEndpointDao mqttEndpointDao, MqttAuthentication mqttAuthentication
    , ObjectProvider<MqttConnectListener> mqttConnectListener
    , ObjectProvider<MqttDisconnectListener> mqttDisconnectListener
    , ObjectProvider<MqttMessageListener> mqttMessageListener
    , ObjectProvider<MqttPingListener> mqttPingListener){
        // Each listener is null when absent, and the server and verticle check for null before
        // every callback; the port comes from MqttProperties.
        return new MqttServer(mqttProperties.getPort(),mqttEndpointDao,mqttAuthentication,mqttConnectListener.getIfAvailable(),mqttDisconnectListener.getIfAvailable(),mqttMessageListener.getIfAvailable(),mqttPingListener.getIfAvailable());
    }

    @PostConstruct
    public void postConstruct(){
        // Runs once after this configuration bean is built and logs at debug level only.
        log.debug("[Bootx Starter] - Auto Configuration 'Protocol-Mqtt' completed initialization.");
    }

}
