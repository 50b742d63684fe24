/*
 * Wraps one Hazelcast member, started when the template is constructed, and gives typed access to
 * its topics for publishing and subscribing until close shuts the member down.
 */
package com.velvinix.bootx.protocol.core.cluster;

import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.topic.ITopic;

public class HazelcastTemplate {

    private final HazelcastInstance hazelcastInstance;

    public HazelcastTemplate() {
        // Every template built starts a member of its own, which keeps running until close is
        // called.
        this.hazelcastInstance = Hazelcast.newHazelcastInstance();
    }

    public ITopic<ClusterMessage> getTopic(String topic) {
        return this.hazelcastInstance.getTopic(topic);
    }

    public void publish(String topic, ClusterMessage data) {
        getTopic(topic).publish(data);
    }

    public void close(){
        this.hazelcastInstance.shutdown();
    }

}
