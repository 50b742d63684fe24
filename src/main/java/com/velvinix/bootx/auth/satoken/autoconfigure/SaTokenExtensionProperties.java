package com.velvinix.bootx.auth.satoken.autoconfigure;

import com.velvinix.bootx.auth.satoken.autoconfigure.dao.SaTokenDaoProperties;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

/**
 * Sa-Token-Extension Properties
 */
@ConfigurationProperties("sa-token.extension")
@Setter
@Getter
public class SaTokenExtensionProperties {

    /**
     * 是否开启自动装配
     */
    private boolean enabled = false;

    /**
     * 是否启用JWT功能
     */
    private boolean enableJwt = false;

    /**
     * Sa-Token-Dao
     */
    @NestedConfigurationProperty
    private SaTokenDaoProperties dao;

    /**
     * Sa-Token全局鉴权过滤器
     */
    @NestedConfigurationProperty
    private SaTokenSecurityProperties security;

}
