/*
 * Runs a Spring Boot web app that serves in-memory lookups for devices and one app key, plus an
 * endpoint that returns its JSON body unchanged. The ClientDetailsService bean finds a device by
 * product key and device name. The ClientDetailsProvider bean returns the single App only for its
 * exact key. Both lookups return null when nothing matches.
 */
package com.velvinix.bootx.example;

import com.velvinix.bootx.protocol.core.security.ClientDetails;
import com.velvinix.bootx.protocol.core.security.ClientDetailsService;
import com.velvinix.bootx.security.api.crypto.core.ClientDetailsProvider;

import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例应用：提供设备与appKey的查询，以及一个回显接口
 */
@RestController
@SpringBootApplication
public class ExampleApplication {

    /**
     * Components are named like getters, so the generated accessors are the methods
     * getProductKey(), isEnabled() and so on.
     */
    record Device(String getProductKey, String getDeviceName, String getDeviceSecret, boolean isEnabled) implements ClientDetails {
    }

    record App(String getAppKey, String getAppSecret, String getPublicKey, String getPrivateKey)
            implements com.velvinix.bootx.security.api.crypto.core.ClientDetails {
    }

    /**
     * The lookup matches only on product key and device name, so lamp-3 is still returned even
     * though isEnabled is false.
     */
    private static final List<Device> DEVICES = List.of(
            new Device("demo", "lamp-1", "lamp-1-secret", true),
            new Device("demo", "lamp-2", "lamp-2-secret", true),
            new Device("demo", "lamp-3", "lamp-3-secret", false));

    private static final App APP = new App("demo-app", "0123456789abcdef", null, null);

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public ClientDetailsService clientDetailsService() {
        // Devices are scanned in list order and the first match wins; a null productKey or
        // deviceName matches nothing and yields null.
        return (productKey, deviceName) -> DEVICES.stream()
                .filter(d -> d.getProductKey().equals(productKey) && d.getDeviceName().equals(deviceName))
                .findFirst().orElse(null);
    }

    @Bean
    public ClientDetailsProvider clientDetailsProvider() {
        // Calling equals on the stored key means a null appKey gives false and so null.
        return appKey -> APP.getAppKey().equals(appKey) ? APP : null;
    }

    @PostMapping("/echo")
    public Map<String, Object> echo(@RequestBody Map<String, Object> body) {
        // Returns the same parsed map, so the response echoes the request's keys and values.
        return body;
    }
}
