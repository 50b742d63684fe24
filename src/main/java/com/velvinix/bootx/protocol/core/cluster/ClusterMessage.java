/*
 * Message carried between cluster nodes: product key, device name and a string payload. Hazelcast
 * sends it by Java serialization, Redis as JSON text.
 */
package com.velvinix.bootx.protocol.core.cluster;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * 集群消息对象
 *
 */

@Setter
@Getter
public class ClusterMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 产品Key
     */
    private String productKey;

    /**
     * 设备名
     */
    private String deviceName;

    /**
     * 消息负载
     */
    private String payload;
}
