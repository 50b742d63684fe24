/*
 * Checks that every auto-configuration of this project listed in the AutoConfiguration imports
 * file is actually applied. A full context is started with each property-guarded module switched
 * on.
 */
package com.velvinix.bootx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinix.bootx.security.api.crypto.core.ClientDetailsProvider;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.annotation.ImportCandidates;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * These flags satisfy the ConditionalOnProperty guards of the MQTT, crypto, signature and Sa-Token
 * modules, which would otherwise be skipped.
 */
@SpringBootTest(classes = AutoConfigurationImportsTest.App.class, properties = {
        "bootx-starter.protocol.mqtt.enabled=true", "bootx-starter.protocol.mqtt.port=0",
        "bootx-starter.security.api.crypto.enabled=true", "bootx-starter.security.api.signature.enabled=true",
        "sa-token.extension.enabled=true"})
class AutoConfigurationImportsTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {

        @Bean
        ClientDetailsProvider clientDetailsProvider() {
            // Returns null for every appKey; only the presence of a ClientDetailsProvider bean
            // matters here.
            return appKey -> null;
        }
    }

    @Autowired
    ApplicationContext context;

    @Test
    void everyListedAutoConfigurationIsApplied() throws Exception {
        // Reads the candidates that Spring Boot loads from the classpath imports file for
        // AutoConfiguration and keeps only this project's entries.
        List<String> listed = ImportCandidates.load(AutoConfiguration.class, getClass().getClassLoader()).getCandidates()
                .stream().filter(name -> name.startsWith("com.velvinix.bootx.")).toList();
        // The count is fixed at 7, so listing or removing an auto-configuration means updating
        // this number; the list is printed when it fails.
        assertEquals(7, listed.size(), listed.toString());
        for (String name : listed) {
            // An applied configuration class is itself a bean, so no bean of that type means its
            // conditions did not match.
            assertTrue(context.getBeanNamesForType(Class.forName(name)).length > 0, name);
        }
    }
}
