/*
 * Runs both Redis-backed AuthStateCache implementations against a Redis server on localhost:6379.
 * It reads the stored entries through Redisson to check the key format, the default lifetime and
 * expiry after a custom timeout.
 */
package com.velvinix.bootx.auth.justauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinix.bootx.auth.justauth.cache.JustAuthRedisStateCache;
import com.velvinix.bootx.auth.justauth.core.AuthStateCacheRedisImpl;

import java.util.UUID;
import java.util.stream.Stream;

import me.zhyd.oauth.cache.AuthStateCache;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = JustAuthStateCacheTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.NONE,
        properties = {"spring.data.redis.host=localhost", "spring.data.redis.port=6379"})
class JustAuthStateCacheTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    RedissonClient redissonClient;

    // Both implementations go through one parameterized test, so they must share the same key
    // prefix and the same default lifetime.
    static Stream<AuthStateCache> caches() {
        return Stream.of(new JustAuthRedisStateCache(), new AuthStateCacheRedisImpl());
    }

    @ParameterizedTest
    @MethodSource("caches")
    void stateIsKeptInRedisForThreeMinutes(AuthStateCache cache) {
        // A random key keeps entries left in the shared Redis by earlier runs from affecting the
        // first containsKey check.
        String key = UUID.randomUUID().toString();
        assertFalse(cache.containsKey(key));

        cache.cache(key, "state-1");
        assertEquals("state-1", cache.get(key));
        assertTrue(cache.containsKey(key));

        // Reads the entry directly, bypassing the cache, to pin the storage key as
        // SOCIAL_AUTH_STATE: followed by the state key.
        RBucket<String> stored = redissonClient.getBucket("SOCIAL_AUTH_STATE:" + key);
        assertEquals("state-1", stored.get());
        long ttl = stored.remainTimeToLive();
        // The default lifetime is three minutes, 180000 ms; the 10-second window allows for time
        // already passed since the entry was cached.
        assertTrue(ttl > 170_000 && ttl <= 180_000, "ttl " + ttl);
    }

    @Test
    void stateExpiresAfterTimeout() throws InterruptedException {
        AuthStateCache cache = new AuthStateCacheRedisImpl();
        String key = UUID.randomUUID().toString();
        // The timeout here is in milliseconds: 300 ms, and the 600 ms sleep below waits twice that
        // before checking expiry.
        cache.cache(key, "state-2", 300);
        assertTrue(cache.containsKey(key));

        Thread.sleep(600);
        assertFalse(cache.containsKey(key));
        // An expired key gives null from get instead of throwing.
        assertNull(cache.get(key));
    }
}
