/*
 * Starts a web server on a random port and fetches /v3/api-docs, confirming that a security scheme
 * declared only through springdoc.components properties shows up in the published document.
 */
package com.velvinix.bootx.apidoc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The lowercase value apikey binds to the scheme type enum, which the document writes back as
 * apiKey, as checked below.
 */
@SpringBootTest(classes = SpringDocAutoConfigurationTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "springdoc.components.security-schemes.api-key.type=apikey",
        "springdoc.components.security-schemes.api-key.in=header",
        "springdoc.components.security-schemes.api-key.name=X-Api-Key"})
class SpringDocAutoConfigurationTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    TestRestTemplate rest;

    @Test
    void configuredSecuritySchemeIsInApiDocs() throws Exception {
        // The JSON pointer gives a missing node rather than null when the scheme is absent, so
        // path(...).asText() yields empty text and each assertion fails with a readable mismatch.
        JsonNode scheme = new ObjectMapper().readTree(rest.getForObject("/v3/api-docs", String.class))
                .at("/components/securitySchemes/api-key");
        assertEquals("apiKey", scheme.path("type").asText());
        assertEquals("header", scheme.path("in").asText());
        assertEquals("X-Api-Key", scheme.path("name").asText());
    }
}
