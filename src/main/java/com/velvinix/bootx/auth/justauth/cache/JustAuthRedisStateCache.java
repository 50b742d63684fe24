package com.velvinix.bootx.auth.justauth.cache;

import com.velvinix.bootx.cache.redisson.util.RedisUtils;

import java.time.Duration;

import me.zhyd.oauth.cache.AuthStateCache;

/**
 * 第三方登录回调状态缓存
 */
public class JustAuthRedisStateCache implements AuthStateCache {

    /**
     * RedisUtils.formatKey joins this prefix and the state key; the test reads them as
     * "SOCIAL_AUTH_STATE:" plus key. AuthStateCacheRedisImpl uses the same prefix, so both classes
     * share entries.
     */
    private static final String KEY_PREFIX = "SOCIAL_AUTH_STATE";

    /**
     * 写入缓存
     * @param key    缓存key
     * @param value  缓存内容
     */
    @Override
    public void cache(String key, String value) {
        // 180 seconds, the same three minutes as AuthStateCacheRedisImpl.
        RedisUtils.set(RedisUtils.formatKey(KEY_PREFIX,key), value, Duration.ofSeconds(180));
    }

    /**
     * 写入缓存
     * @param key      缓存key
     * @param value    缓存内容
     * @param timeout 指定缓存过期时间（毫秒）
     */
    @Override
    public void cache(String key, String value, long timeout) {
        // timeout is in milliseconds, not seconds.
        RedisUtils.set(RedisUtils.formatKey(KEY_PREFIX,key), value, Duration.ofMillis(timeout));
    }

    /**
     * 获取缓存内容
     * @param key 缓存key
     * @return 缓存内容
     */
    @Override
    public String get(String key) {
        return RedisUtils.get(RedisUtils.formatKey(KEY_PREFIX,key));
    }

    /**
     * 是否存在key，如果对应key的value值已过期，也返回false
     * @param key 缓存key
     * @return true：存在key，并且value没过期；其他：不存在key或者已过期
     */
    @Override
    public boolean containsKey(String key) {
        return RedisUtils.exists(RedisUtils.formatKey(KEY_PREFIX,key));
    }
}
