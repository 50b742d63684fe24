/*
 * Offers static Redisson bucket helpers that look up the RedissonClient from the Spring context on
 * every call, so the context must be started first.
 */
package com.velvinix.bootx.cache.redisson.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.time.Duration;

import org.redisson.api.RedissonClient;

/**
 * Redis工具类（基于Redisson）
 */
public class RedisUtils {

    private static RedissonClient client() {
        return SpringUtil.getBean(RedissonClient.class);
    }

    /**
     * 写入缓存并设置有效期
     */
    public static <T> void set(String key, T value, Duration duration) {
        // The value expires after the given duration.
        client().<T>getBucket(key).set(value, duration);
    }

    /**
     * 获取缓存
     */
    public static <T> T get(String key) {
        return client().<T>getBucket(key).get();
    }

    /**
     * 是否存在key
     */
    public static boolean exists(String key) {
        return client().getBucket(key).isExists();
    }

    /**
     * 以“:”拼接key
     */
    public static String formatKey(Object... parts) {
        // For example, formatKey("user", 42) gives "user:42".
        return StrUtil.join(":", parts);
    }
}
