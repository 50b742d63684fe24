/*
 * Starts two MQTT nodes that share a cluster transport, connects a device to one and publishes a
 * downlink from the other, showing the message reaches the device. It runs once with Hazelcast on
 * its default topic and once with Redis on a topic the application sets.
 */
package com.velvinix.bootx.protocol.mqtt;

import static com.velvinix.bootx.protocol.mqtt.MqttTestSupport.await;
import static com.velvinix.bootx.protocol.mqtt.MqttTestSupport.client;
import static com.velvinix.bootx.protocol.mqtt.MqttTestSupport.freePort;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvinix.bootx.protocol.core.cluster.ClusterMessage;
import com.velvinix.bootx.protocol.core.cluster.ClusterMessagePublisher;

import io.vertx.mqtt.MqttClient;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.context.ConfigurableApplicationContext;

class ClusterDownlinkTest {

    /**
     * hazelcast使用默认主题(default-protocol-cluster.yml)，redis使用应用配置覆盖的主题
     */
    @ParameterizedTest
    @CsvSource({"hazelcast, Bootx-Protocol-Cluster, ''", "redis, bootx-test-topic, bootx-test-topic"})
    void messagePublishedOnAnotherNodeReachesConnectedDevice(String type, String expectedTopic, String topic) throws Exception {
        // An empty topic column passes no topic property, so the node falls back to its default
        // topic.
        String[] cluster = topic.isEmpty()
                ? new String[] {"bootx-starter.protocol.cluster.type=" + type}
                : new String[] {"bootx-starter.protocol.cluster.type=" + type, "bootx-starter.protocol.cluster.topic=" + topic};
        int port = freePort();
        try (ConfigurableApplicationContext deviceNode = MqttTestSupport.start(port, cluster);
             ConfigurableApplicationContext otherNode = MqttTestSupport.start(freePort(), cluster)) {
            // Confirms the topic the environment resolves, whether the default or the override.
            assertEquals(expectedTopic, otherNode.getEnvironment().getProperty("bootx-starter.protocol.cluster.topic"));

            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            // Username p1#d1 with secret s1 matches the enabled device in MqttTestSupport, so the
            // connection is accepted; the handler joins topic and payload with a space.
            MqttClient client = client("p1#d1", "s1").publishHandler(m -> received.add(m.topicName() + " " + m.payload()));
            await(client.connect(port, "localhost"));
            // Downlinks for the device arrive on /sub, the topic the assertion below expects.
            await(client.subscribe("/sub", 1));

            ClusterMessage message = new ClusterMessage();
            message.setProductKey("p1");
            message.setDeviceName("d1");
            message.setPayload("turn-on");
            ClusterMessagePublisher publisher = otherNode.getBean(ClusterMessagePublisher.class);
            String downlink = null;
            // Publishes up to 20 times, waiting 500 ms after each, about 10 seconds in all, so
            // messages sent before the device node is listening on the cluster topic do not fail
            // the test.
            for (int i = 0; i < 20 && downlink == null; i++) {
                publisher.publish(message);
                downlink = received.poll(500, TimeUnit.MILLISECONDS);
            }
            // A null here means no downlink arrived within the retries.
            assertEquals("/sub turn-on", downlink);
            await(client.disconnect());
        }
    }
}
