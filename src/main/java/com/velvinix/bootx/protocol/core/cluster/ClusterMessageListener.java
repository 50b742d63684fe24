package com.velvinix.bootx.protocol.core.cluster;

/**
 * 集群消息监听器
 *
 */

public interface ClusterMessageListener {

    /**
     * 订阅方收到消息的回调
     * @param clusterMessage 消息对象
     */
    void onMessage(ClusterMessage clusterMessage);
}
