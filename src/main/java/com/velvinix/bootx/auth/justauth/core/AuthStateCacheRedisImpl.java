/*
 * Stores OAuth login state strings in Redis for the JustAuth library, namespacing each key with a
 * fixed prefix through RedisUtils.formatKey so saves, reads and existence checks all hit the same
 * entry.
 */
package com.velvinix.bootx.auth.justauth.core;

import com.velvinix.bootx.cache.redisson.util.RedisUtils;

import java.time.Duration;

import me.zhyd.oauth.cache.AuthStateCache;

/**
 * AuthStateCache的Redis实现
 *
 */
public class AuthStateCacheRedisImpl implements AuthStateCache {

    private static final String KEY_PREFIX = "SOCIAL_AUTH_STATE";

    @Override
    public void cache(String key, String value) {
        // Without a caller timeout, entries expire after three minutes.
        RedisUtils.set(RedisUtils.formatKey(KEY_PREFIX, key), value, Duration.ofMinutes(3));
    }

    @Override
    public void cache(String key, String value, long timeout) {
        // The timeout is taken as milliseconds, so 180000 matches the three-minute default.
        RedisUtils.set(RedisUtils.formatKey(KEY_PREFIX, key), value, Duration.ofMillis(timeout));
    }

    @Override
    public String get(String key) {
        return RedisUtils.get(RedisUtils.formatKey(KEY_PREFIX, key));
    }

    @Override
    public boolean containsKey(String key) {
        return RedisUtils.exists(RedisUtils.formatKey(KEY_PREFIX, key));
    }

}
