/*
 * Lists the two backends a cluster message store can use.
 */
package com.velvinix.bootx.protocol.core.enums;

/**
 * 集群消息存储类型定义
 *
 */
public enum ClusterMessageDaoType {

    REDIS,
    HAZELCAST;

}
