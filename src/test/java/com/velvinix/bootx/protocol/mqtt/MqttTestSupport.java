/*
 * Shared MQTT test scaffolding. A Spring Boot app supplies two devices and a listener that records
 * every event. A launcher starts it on a given port with extra properties and waits for the socket
 * to open. Helpers create Vert.x clients, block on their futures and pick free ports, and one
 * Vert.x instance serves all clients.
 */
package com.velvinix.bootx.protocol.mqtt;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.velvinix.bootx.protocol.core.security.ClientDetails;
import com.velvinix.bootx.protocol.core.security.ClientDetailsService;
import com.velvinix.bootx.protocol.mqtt.core.MqttConnectListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttDisconnectListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttMessageListener;
import com.velvinix.bootx.protocol.mqtt.core.MqttPingListener;

import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.mqtt.MqttClient;
import io.vertx.mqtt.MqttClientOptions;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * 测试用：应用一方提供的设备与监听器，以及真实的MQTT客户端
 */
final class MqttTestSupport {

    /**
     * Created once per JVM and never closed; every client built by client() runs on it.
     */
    static final Vertx VERTX = Vertx.vertx();

    /**
     * Component names equal the getter names of ClientDetails, so the record's accessors implement
     * the interface with no extra code.
     */
    record Device(String getProductKey, String getDeviceName, String getDeviceSecret, boolean isEnabled) implements ClientDetails {
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class DeviceApp {

        @Bean
        ClientDetailsService clientDetailsService() {
            // Keyed by productKey#deviceName; p1#off exists but is disabled, which the refusal
            // test relies on.
            Map<String, Device> devices = Map.of(
                    "p1#d1", new Device("p1", "d1", "s1", true),
                    "p1#off", new Device("p1", "off", "s2", false));
            // An unknown pair gives null from Map.get, the not-found case.
            return (productKey, deviceName) -> devices.get(productKey + "#" + deviceName);
        }

        @Bean
        Recorder recorder() {
            return new Recorder();
        }
    }

    /**
     * 记录各监听器收到的事件
     */
    static class Recorder implements MqttConnectListener, MqttDisconnectListener, MqttMessageListener, MqttPingListener {

        /**
         * Unbounded and thread-safe, since listeners add from server threads while the test thread
         * polls.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onConnected(String productKey, String deviceName) {
            events.add("connect " + productKey + "#" + deviceName);
        }

        @Override
        public void onDisconnected(String productKey, String deviceName) {
            events.add("disconnect " + productKey + "#" + deviceName);
        }

        @Override
        public void onMessage(String productKey, String deviceName, String payload) {
            events.add("message " + productKey + "#" + deviceName + " " + payload);
        }

        @Override
        public void onPing(String productKey, String deviceName) {
            events.add("ping " + productKey + "#" + deviceName);
        }

        /**
         * Waits up to 10 seconds and fails the test instead of returning null.
         */
        String next() throws InterruptedException {
            String event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull(event, "no listener event");
            return event;
        }
    }

    /**
     * 以命令行参数启动，与应用自身的配置同级；服务端异步监听，等端口可连再返回
     */
    static ConfigurableApplicationContext start(int mqttPort, String... properties) throws InterruptedException {
        // Passed as command-line arguments; each extra property gets the -- prefix added below.
        List<String> args = new ArrayList<>(List.of("--bootx-starter.protocol.mqtt.enabled=true", "--bootx-starter.protocol.mqtt.port=" + mqttPort));
        Arrays.stream(properties).map(p -> "--" + p).forEach(args::add);
        ConfigurableApplicationContext context = new SpringApplicationBuilder(DeviceApp.class).web(WebApplicationType.NONE).run(args.toArray(String[]::new));
        // Polls up to 100 times with 100 ms pauses, about 10 seconds; if the port never opens the
        // context is still returned and later connects fail.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", mqttPort)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        return context;
    }

    static MqttClient client(String username, String password) {
        // Only credentials are set here; host and port are given at connect.
        return MqttClient.create(VERTX, new MqttClientOptions().setUsername(username).setPassword(password));
    }

    static <T> T await(Future<T> future) throws Exception {
        // Blocks for at most 10 seconds; a failed future surfaces as ExecutionException, whose
        // cause the refusal test inspects.
        return future.toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
    }

    static int freePort() throws IOException {
        // Binding port 0 lets the operating system choose a free port, which is read and then
        // released for the server to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
