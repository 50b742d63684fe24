/*
 * Holds settings that Spring Boot binds from the "bootx-starter.security.password" prefix: whether
 * password encoding is enabled (default true) and which encoder id to use (default "bcrypt").
 */
package com.velvinix.bootx.security.password.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 密码编码器配置属性
 */
@ConfigurationProperties("bootx-starter.security.password")
public class PasswordEncoderProperties {

    /** 是否开启密码编码 */
    private boolean enabled = true;

    /** 密码编码器ID */
    private String encodingId = "bcrypt";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The id is stored exactly as given, without any check.
     */
    public void setEncodingId(String encodingId) {
        this.encodingId = encodingId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getEncodingId() {
        return encodingId;
    }

}
