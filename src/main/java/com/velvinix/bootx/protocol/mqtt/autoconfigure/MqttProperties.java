/*
 * Binds the bootx-starter.protocol.mqtt settings: the server stays off unless enabled is set, and
 * it uses port 1883 when no port is given.
 */
package com.velvinix.bootx.protocol.mqtt.autoconfigure;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Setter
@Getter
@ConfigurationProperties(prefix = "bootx-starter.protocol.mqtt")
public class MqttProperties {

    /**
     * 是否启用
     */
    private boolean enabled = false;

    /**
     * 端口
     */
    private int port = 1883;

}
