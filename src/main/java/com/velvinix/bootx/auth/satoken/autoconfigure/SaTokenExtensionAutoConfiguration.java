/*
 * Active only when sa-token.extension.enabled is true. It registers a servlet filter that requires
 * a Sa-Token login on every path except the configured excludes. JWT token logic and a
 * Redisson-backed token store are each added only when their own property is set.
 */
package com.velvinix.bootx.auth.satoken.autoconfigure;

import cn.dev33.satoken.dao.SaTokenDao;
import cn.dev33.satoken.dao.SaTokenDaoForRedisson;
import cn.dev33.satoken.filter.SaServletFilter;
import cn.dev33.satoken.jwt.StpLogicJwtForSimple;
import cn.dev33.satoken.stp.StpLogic;
import cn.dev33.satoken.stp.StpUtil;
import cn.dev33.satoken.util.SaResult;

import org.redisson.api.RedissonClient;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * Sa-Token-Extension 自动配置
 */
@AutoConfiguration
@ConditionalOnProperty(prefix = "sa-token.extension", name = "enabled", havingValue = "true")
@EnableConfigurationProperties(SaTokenExtensionProperties.class)
public class SaTokenExtensionAutoConfiguration {

    /**
     * Sa-Token全局鉴权过滤器：除排除路径外均校验登录
     */
    @Bean
    public SaServletFilter saServletFilter(SaTokenExtensionProperties properties) {
        // Without a security block the exclude list is empty, so every path then requires login.
        SaTokenSecurityProperties security = properties.getSecurity();
        // A failed check, such as a request with no token, is answered with SaResult.error
        // carrying the exception message instead of letting the exception propagate.
        return new SaServletFilter()
                .addInclude("/**")
                .addExclude(security != null ? security.getExcludes() : new String[0])
                .setAuth(obj -> StpUtil.checkLogin())
                .setError(e -> SaResult.error(e.getMessage()));
    }

    /**
     * JWT模式
     */
    @Bean
    @ConditionalOnProperty(prefix = "sa-token.extension", name = "enable-jwt", havingValue = "true")
    public StpLogic stpLogicJwt() {
        return new StpLogicJwtForSimple();
    }

    /**
     * Redis实现的Sa-Token-Dao
     */
    @Bean
    @ConditionalOnProperty(prefix = "sa-token.extension", name = "dao.type", havingValue = "REDIS")
    public SaTokenDao saTokenDao(RedissonClient redissonClient) {
        // The property condition compares havingValue without regard to case, so dao.type=redis
        // also matches; a RedissonClient bean must exist in the context.
        return new SaTokenDaoForRedisson(redissonClient);
    }
}
