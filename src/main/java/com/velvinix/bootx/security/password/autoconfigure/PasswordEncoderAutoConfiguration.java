/*
 * Enabled unless bootx-starter.security.password.enabled is explicitly false, and supplies a
 * PasswordEncoder only when the application has none. New hashes carry the configured encoding id
 * as a {id} prefix. Matching reads the prefix of the stored hash and hands the check to the bcrypt
 * or pbkdf2 encoder.
 */
package com.velvinix.bootx.security.password.autoconfigure;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.DelegatingPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.crypto.password.Pbkdf2PasswordEncoder;

/**
 * 密码编码器自动配置
 */
@AutoConfiguration
@EnableConfigurationProperties(PasswordEncoderProperties.class)
@ConditionalOnProperty(prefix = "bootx-starter.security.password", name = "enabled", havingValue = "true", matchIfMissing = true)
public class PasswordEncoderAutoConfiguration {

    /**
     * 以encodingId编码、可校验已知各算法的密码编码器
     */
    @Bean
    @ConditionalOnMissingBean
    public PasswordEncoder passwordEncoder(PasswordEncoderProperties properties) {
        // Both ids stay registered whatever encodingId is, so hashes made under the other id still
        // verify after the setting changes.
        Map<String, PasswordEncoder> encoders = new HashMap<>();
        encoders.put("bcrypt", new BCryptPasswordEncoder());
        encoders.put("pbkdf2", Pbkdf2PasswordEncoder.defaultsForSpringSecurity_v5_8());
        // DelegatingPasswordEncoder rejects an encodingId that is not a key of this map with
        // IllegalArgumentException, so only bcrypt or pbkdf2 lets the context start.
        return new DelegatingPasswordEncoder(properties.getEncodingId(), encoders);
    }

}
