/*
 * Marker for listener containers, whose start and stop Spring's lifecycle drives through
 * SmartLifecycle.
 */
package com.velvinix.bootx.protocol.core.cluster;

import org.springframework.context.SmartLifecycle;

public interface ClusterMessageListenerContainer extends SmartLifecycle {
}
