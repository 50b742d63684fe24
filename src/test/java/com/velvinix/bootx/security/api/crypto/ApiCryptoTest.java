package com.velvinix.bootx.security.api.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvinix.bootx.security.api.crypto.core.ApiDecryptRequestBodyAdvice;
import com.velvinix.bootx.security.api.crypto.core.ClientDetails;
import com.velvinix.bootx.security.api.crypto.core.ClientDetailsProvider;
import com.velvinix.bootx.security.api.crypto.core.HttpInputMessageWrapper;
import com.velvinix.bootx.security.api.crypto.enums.CryptoType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each CryptoType gets its own node, started on first use and closed after all tests.
 */
class ApiCryptoTest {

    /**
     * The echo returns the map as it was parsed, key order included, so exact string comparison
     * works.
     */
    static final String JSON = "{\"name\":\"lamp\",\"on\":true}";

    /**
     * 16 characters: AES uses all 16 bytes as a 128-bit key, and DES uses only the first 8.
     */
    static final String APP_SECRET = "0123456789abcdef";

    /**
     * 服务端密钥对（请求用其公钥加密）与客户端密钥对（响应用其公钥加密）
     */
    static final KeyPair SERVER = rsaKeyPair(), CLIENT = rsaKeyPair();

    /**
     * Counts handler calls, to prove refused requests never reach the controller.
     */
    static final AtomicInteger CALLS = new AtomicInteger();

    static final Map<CryptoType, ConfigurableApplicationContext> NODES = new EnumMap<>(CryptoType.class);

    static final ObjectMapper MAPPER = new ObjectMapper();

    record Client(String getAppKey, String getAppSecret, String getPublicKey, String getPrivateKey) implements ClientDetails {
    }

    @RestController
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {

        @Bean
        ClientDetailsProvider clientDetailsProvider() {
            // The server side holds the client's public key to encrypt responses and the server's
            // private key to decrypt requests.
            Client client = new Client("app-1", APP_SECRET, base64(CLIENT.getPublic()), base64(SERVER.getPrivate()));
            // Any other app key yields null.
            return appKey -> client.getAppKey().equals(appKey) ? client : null;
        }

        /**
         * Both paths hit the same handler. Only /open/echo is excluded from decryption.
         */
        @PostMapping({"/echo", "/open/echo"})
        Map<String, Object> echo(@RequestBody Map<String, Object> body) {
            CALLS.incrementAndGet();
            return body;
        }
    }

    @AfterAll
    static void stopNodes() {
        NODES.values().forEach(ConfigurableApplicationContext::close);
    }

    @ParameterizedTest
    @EnumSource(CryptoType.class)
    void encryptedBodyRoundTrip(CryptoType crypto) throws Exception {
        HttpResponse<String> response = post(crypto, "/echo", "app-1", encrypt(crypto, JSON));

        // The encrypted response is plain text whose content is a JSON string of Base64
        // ciphertext.
        assertEquals("text/plain", response.headers().firstValue("Content-Type").orElse(null));
        assertEquals(JSON, decrypt(crypto, response.body()));

        // 流报告无可读字节时照样解密
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-App-Key", "app-1");
        // Routing through a channel hides the ByteArrayInputStream, which would otherwise report
        // its full length as available.
        InputStream body = Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(encrypt(crypto, JSON).getBytes())));
        // This calls the advice directly, without HTTP. The null method parameter is accepted on
        // this path.
        HttpInputMessage message = NODES.get(crypto).getBean(ApiDecryptRequestBodyAdvice.class)
                .beforeBodyRead(new HttpInputMessageWrapper(body, headers), null, Map.class, MappingJackson2HttpMessageConverter.class);
        assertEquals(JSON, StreamUtils.copyToString(message.getBody(), StandardCharsets.UTF_8));
    }

    @Test
    void excludedPathPassesInPlainText() throws Exception {
        // No app key and a plain body are accepted only because the path is excluded.
        assertEquals(JSON, post(CryptoType.AES, "/open/echo", null, JSON).body());
    }

    @Test
    void missingOrUnknownAppKeyAndUndecryptableBodyAreRefused() throws Exception {
        // Valid AES ciphertext, so the first two refusals can only come from the app key.
        String body = encrypt(CryptoType.AES, JSON);
        int calls = CALLS.get();

        // With no known client there is no key to encrypt with, so these refusals arrive as plain
        // JSON.
        assertRefused(post(CryptoType.AES, "/echo", null, body).body());
        assertRefused(post(CryptoType.AES, "/echo", "app-x", body).body());
        // 已知客户端的拒绝应答同样加密返回
        assertRefused(decrypt(CryptoType.AES, post(CryptoType.AES, "/echo", "app-1", "bm90IGEgY2lwaGVy").body()));
        // None of the refused requests reached the handler.
        assertEquals(calls, CALLS.get());
    }

    private static void assertRefused(String json) throws Exception {
        Map<?, ?> r = MAPPER.readValue(json, Map.class);
        // Jackson reads small JSON numbers as Integer, so 403 compares equal.
        assertEquals(403, r.get("code"));
        assertEquals("请求被拒绝", r.get("msg"));
    }

    private static HttpResponse<String> post(CryptoType crypto, String path, String appKey, String body) throws Exception {
        // server.port=0 picks a random port, which is read back from local.server.port. The
        // app-key property names the header that carries the app key.
        ConfigurableApplicationContext node = NODES.computeIfAbsent(crypto, c -> new SpringApplicationBuilder(App.class).run(
                "--server.port=0", "--bootx-starter.security.api.crypto.enabled=true", "--bootx-starter.security.api.crypto.crypto=" + c,
                "--bootx-starter.security.api.crypto.app-key=X-App-Key", "--bootx-starter.security.api.crypto.exclude-urls=/open/**"));
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + node.getEnvironment().getProperty("local.server.port") + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
        if (appKey != null) {
            request.header("X-App-Key", appKey);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String encrypt(CryptoType crypto, String plain) throws Exception {
        // For RSA the request is encrypted with the server's public key. For AES and DES the key
        // argument is ignored and APP_SECRET is used.
        Cipher cipher = cipher(crypto, Cipher.ENCRYPT_MODE, SERVER.getPublic());
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 应答体为JSON字符串形式的Base64密文
     */
    private static String decrypt(CryptoType crypto, String body) throws Exception {
        Cipher cipher = cipher(crypto, Cipher.DECRYPT_MODE, CLIENT.getPrivate());
        // The JSON string is unquoted first, then Base64-decoded, then decrypted.
        return new String(cipher.doFinal(Base64.getDecoder().decode(MAPPER.readValue(body, String.class))), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(CryptoType crypto, int mode, Key rsaKey) throws Exception {
        // The enum's string form doubles as the JCA algorithm name. RSA uses PKCS1 padding and the
        // block ciphers use PKCS5.
        Cipher cipher = Cipher.getInstance(crypto + (crypto == CryptoType.RSA ? "/ECB/PKCS1Padding" : "/ECB/PKCS5Padding"));
        // DES needs an 8-byte key. AES takes all 16 bytes of the secret.
        int keyLength = crypto == CryptoType.DES ? 8 : APP_SECRET.length();
        cipher.init(mode, crypto == CryptoType.RSA ? rsaKey : new SecretKeySpec(APP_SECRET.getBytes(StandardCharsets.UTF_8), 0, keyLength, crypto.name()));
        return cipher;
    }

    private static KeyPair rsaKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // With a 2048-bit key and PKCS1 padding, plaintext is limited to 256 - 11 = 245 bytes.
            // The 25-byte JSON fits.
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            // The checked exception is wrapped because this runs in a static field initializer.
            throw new IllegalStateException(e);
        }
    }

    private static String base64(Key key) {
        // Public keys encode as X.509 and private keys as PKCS#8, then both are Base64-encoded.
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }
}
