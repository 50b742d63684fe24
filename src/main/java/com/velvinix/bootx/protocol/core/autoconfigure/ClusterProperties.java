/*
 * Binds the bootx-starter.protocol.cluster settings: the topic or channel name that publishers and
 * listeners must share, and the transport type. Both fields keep their in-code defaults when
 * nothing is bound.
 */
package com.velvinix.bootx.protocol.core.autoconfigure;

import com.velvinix.bootx.protocol.core.enums.ClusterMessageDaoType;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Setter
@Getter
@ConfigurationProperties(prefix = "bootx-starter.protocol.cluster")
public class ClusterProperties {

    /**
     * 消息主题
     */
    private String topic = "Bootx-Protocol-Cluster";

    /**
     * 类型
     */
    private ClusterMessageDaoType type = ClusterMessageDaoType.HAZELCAST;

}
