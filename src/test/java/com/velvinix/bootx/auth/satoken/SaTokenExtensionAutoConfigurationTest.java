package com.velvinix.bootx.auth.satoken;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.dev33.satoken.SaManager;
import cn.dev33.satoken.dao.SaTokenDaoForRedisson;
import cn.dev33.satoken.jwt.StpLogicJwtForSimple;
import cn.dev33.satoken.stp.StpUtil;

import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * dao.type is given in lowercase; the property condition ignores case, so the Redisson DAO is
 * still registered.
 */
@SpringBootTest(classes = SaTokenExtensionAutoConfigurationTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "sa-token.extension.enabled=true", "sa-token.extension.enable-jwt=true", "sa-token.extension.dao.type=redis",
        "sa-token.extension.security.excludes=/open/**", "sa-token.jwt-secret-key=bootx-test-jwt-secret"})
class SaTokenExtensionAutoConfigurationTest {

    @RestController
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {

        @GetMapping("/open/login")
        String login() {
            StpUtil.login(1001);
            return StpUtil.getTokenValue();
        }

        @GetMapping("/hello")
        String hello() {
            // Runs only after the filter accepted the token, so getLoginId resolves to the account
            // that logged in.
            return "hello " + StpUtil.getLoginId();
        }
    }

    @Autowired
    TestRestTemplate rest;

    @Autowired
    RedissonClient redissonClient;

    @Test
    void filterGuardsEveryPathButTheExcludedOnes() {
        String refused = get("/hello", null);
        // The refusal body is SaResult text with code 500 and a message mentioning the token; the
        // space after the colon must match SaResult's output exactly.
        assertTrue(refused.contains("\"code\": 500") && refused.contains("token"), refused);

        String token = get("/open/login", null);
        // A JWT has three dot-separated parts, so three pieces show the token came from JWT mode.
        assertEquals(3, token.split("\\.").length, token);
        assertEquals("hello 1001", get("/hello", token));

        assertInstanceOf(StpLogicJwtForSimple.class, StpUtil.getStpLogic());
        assertInstanceOf(SaTokenDaoForRedisson.class, SaManager.getSaTokenDao());
        // A login session key for id 1001 under the satoken prefix shows that the Redisson DAO
        // wrote to Redis.
        assertTrue(redissonClient.getKeys().countExists("satoken:login:session:1001") > 0);
    }

    private String get(String path, String token) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            // Sends the token in the satoken header; without a token the request goes out bare and
            // the filter refuses it.
            headers.set("satoken", token);
        }
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
    }
}
