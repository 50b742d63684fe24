/*
 * Checks the signature module's parts: SignatrueUtil.encrypt against the JDK Mac for every
 * CryptoType, TimeUtil.elapse in whole seconds, and that each signature exception thrown from a
 * controller becomes the same 403 body through the imported handler.
 */
package com.velvinix.bootx.security.api.signature;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvinix.bootx.security.api.signature.enums.CryptoType;
import com.velvinix.bootx.security.api.signature.exception.ExistsNonceException;
import com.velvinix.bootx.security.api.signature.exception.InvalidSignatureException;
import com.velvinix.bootx.security.api.signature.exception.InvalidTimestampException;
import com.velvinix.bootx.security.api.signature.exception.MissingArgumentException;
import com.velvinix.bootx.security.api.signature.exception.UnknownClientException;
import com.velvinix.bootx.security.api.signature.util.SignatrueUtil;
import com.velvinix.bootx.security.api.signature.util.TimeUtil;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.Map;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Enabling the signature property makes ApiSignatureAutoConfiguration import the global exception
 * handler.
 */
@SpringBootTest(classes = ApiSignatureTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "bootx-starter.security.api.signature.enabled=true")
class ApiSignatureTest {

    /**
     * 应用自己的签名校验所抛出的异常
     */
    static final Map<String, Supplier<RuntimeException>> REFUSALS = Map.of(
            "missing", MissingArgumentException::new,
            "nonce", ExistsNonceException::new,
            "client", UnknownClientException::new,
            "timestamp", InvalidTimestampException::new,
            "signature", InvalidSignatureException::new);

    @RestController
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {

        @GetMapping("/refuse/{reason}")
        String refuse(@PathVariable String reason) {
            // Looks up the factory for the path segment and throws a fresh exception on every
            // request.
            throw REFUSALS.get(reason).get();
        }
    }

    @Autowired
    TestRestTemplate rest;

    @Test
    void encryptGivesLowercaseHexHmacForEveryAlgorithm() throws Exception {
        for (CryptoType crypto : CryptoType.values()) {
            // CryptoType constant names double as JCA algorithm names for both Mac.getInstance and
            // SecretKeySpec.
            Mac mac = Mac.getInstance(crypto.name());
            mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), crypto.name()));
            // HexFormat.of() gives lowercase hex, so encrypt must return lowercase for equality.
            String expected = HexFormat.of().formatHex(mac.doFinal("a=1&b=2".getBytes(StandardCharsets.UTF_8)));
            assertEquals(expected, SignatrueUtil.encrypt(crypto, "a=1&b=2", "secret"), crypto.name());
        }
    }

    @Test
    void elapseGivesSecondsSinceMillis() {
        // 5400 ms elapsed must read as 5 whole seconds.
        assertEquals(5, TimeUtil.elapse(System.currentTimeMillis() - 5_400));
    }

    @Test
    void everySignatureExceptionIsRefused() {
        for (String reason : REFUSALS.keySet()) {
            // Every exception type yields the same body: code 403, the fixed message and null
            // data, serialized with fields in the order code, msg, data.
            assertEquals("{\"code\":403,\"msg\":\"请求被拒绝\",\"data\":null}", rest.getForObject("/refuse/" + reason, String.class), reason);
        }
    }
}
