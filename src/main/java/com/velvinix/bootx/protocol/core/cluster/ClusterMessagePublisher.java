package com.velvinix.bootx.protocol.core.cluster;

/**
 * 集群消息发布
 *
 */

public interface ClusterMessagePublisher {

    /**
     * 发布消息
     * @param clusterMessage 消息对象
     */
    void publish(ClusterMessage clusterMessage);
}
