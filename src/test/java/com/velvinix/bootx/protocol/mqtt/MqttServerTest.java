/*
 * Drives the MQTT server end to end with real Vert.x clients against a context on a free port. For
 * an accepted device, connect, publish, ping and disconnect each reach the listeners and the
 * endpoint store. Bad credentials are refused, and closing a context reports connected devices as
 * disconnected. The first two tests share one server; the third starts and closes its own.
 */
package com.velvinix.bootx.protocol.mqtt;

import static com.velvinix.bootx.protocol.mqtt.MqttTestSupport.await;
import static com.velvinix.bootx.protocol.mqtt.MqttTestSupport.client;
import static com.velvinix.bootx.protocol.mqtt.MqttTestSupport.freePort;
import static io.netty.handler.codec.mqtt.MqttConnectReturnCode.CONNECTION_REFUSED_BAD_USER_NAME_OR_PASSWORD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinix.bootx.protocol.mqtt.MqttTestSupport.Recorder;
import com.velvinix.bootx.protocol.mqtt.core.MqttEndpointDao;

import io.netty.handler.codec.mqtt.MqttQoS;
import io.vertx.core.buffer.Buffer;
import io.vertx.mqtt.MqttClient;
import io.vertx.mqtt.MqttConnectionException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class MqttServerTest {

    static int port;

    static ConfigurableApplicationContext context;

    @BeforeAll
    static void startServer() throws Exception {
        port = freePort();
        // start returns only once the port accepts connections, so tests may connect at once.
        context = MqttTestSupport.start(port);
    }

    @AfterAll
    static void stopServer() {
        context.close();
    }

    @Test
    void acceptedDeviceReachesEveryListener() throws Exception {
        // Recorder is the listener bean; next() returns its events in arrival order and fails
        // after 10 seconds without one.
        Recorder recorder = context.getBean(Recorder.class);
        MqttEndpointDao dao = context.getBean(MqttEndpointDao.class);
        BlockingQueue<Object> acks = new LinkedBlockingQueue<>();
        // One queue collects every completion: publish and unsubscribe give message ids, subscribe
        // gives the SUBACK message.
        MqttClient client = client("p1#d1", "s1")
                .publishCompletionHandler(acks::add)
                .subscribeCompletionHandler(acks::add)
                .unsubscribeCompletionHandler(acks::add);

        await(client.connect(port, "localhost"));
        assertEquals("connect p1#d1", recorder.next());
        // The endpoint store holds the live connection under product key and device name, taken
        // from the username split at #.
        assertNotNull(dao.get("p1", "d1"));

        // QoS 1 completes on PUBACK and QoS 2 on the PUBREC, PUBREL and PUBCOMP exchange, so
        // matching message ids show the server finished both handshakes.
        int messageId = await(client.publish("/up", Buffer.buffer("hello"), MqttQoS.AT_LEAST_ONCE, false, false));
        assertEquals("message p1#d1 hello", recorder.next());
        assertEquals(messageId, acks.poll(10, TimeUnit.SECONDS));
        messageId = await(client.publish("/up", Buffer.buffer("twice"), MqttQoS.EXACTLY_ONCE, false, false));
        assertEquals("message p1#d1 twice", recorder.next());
        assertEquals(messageId, acks.poll(10, TimeUnit.SECONDS));

        // ping returns no future to await, so the listener event is the only sign the server
        // handled it.
        client.ping();
        assertEquals("ping p1#d1", recorder.next());

        await(client.subscribe("/sub", 1));
        assertNotNull(acks.poll(10, TimeUnit.SECONDS));
        await(client.unsubscribe("/sub"));
        assertNotNull(acks.poll(10, TimeUnit.SECONDS));

        await(client.disconnect());
        assertEquals("disconnect p1#d1", recorder.next());
        // Disconnect removes the endpoint, so the lookup now returns null.
        assertNull(dao.get("p1", "d1"));
    }

    @Test
    void unknownDisabledWrongSecretOrMalformedUsernameIsRefused() {
        // Cases in order: unknown device, disabled device with its correct secret, wrong secret,
        // username without #, and username with two #.
        String[][] refused = {{"p1#nobody", "s1"}, {"p1#off", "s2"}, {"p1#d1", "wrong"}, {"p1d1", "s1"}, {"p1#d1#x", "s1"}};
        for (String[] credentials : refused) {
            ExecutionException e = assertThrows(ExecutionException.class,
                    () -> await(client(credentials[0], credentials[1]).connect(port, "localhost")));
            // Every case gives the same CONNACK code; the username labels which case failed.
            assertEquals(CONNECTION_REFUSED_BAD_USER_NAME_OR_PASSWORD, assertInstanceOf(MqttConnectionException.class, e.getCause()).code(), credentials[0]);
        }
    }

    @Test
    void stopTellsDisconnectListenerOfConnectedDevices() throws Exception {
        // A separate context, so closing it leaves the shared server running for the other tests.
        int otherPort = freePort();
        ConfigurableApplicationContext other = MqttTestSupport.start(otherPort);
        Recorder recorder = other.getBean(Recorder.class);
        await(client("p1#d1", "s1").connect(otherPort, "localhost"));
        assertEquals("connect p1#d1", recorder.next());

        other.close();
        // Reads the raw queue instead of next(), since the disconnect event must already be
        // recorded when close returns.
        assertTrue(recorder.events.contains("disconnect p1#d1"));
    }
}
