/*
 * Holds the settings under the bootx-starter.security.api.crypto prefix, which both body advices
 * read on each request: the header name carrying the client key, the algorithm, and the URL
 * patterns to skip.
 */
package com.velvinix.bootx.security.api.crypto.autoconfigure;

import com.velvinix.bootx.security.api.crypto.enums.CryptoType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * api加解密配置参数
 */
@ConfigurationProperties(prefix = "bootx-starter.security.api.crypto")
public class ApiCryptoProperties {

    private boolean enabled = false;

    /**
     * 哪些字段是appKey
     */
    private String appKey = "appKey";

    /**
     * 使用哪种加密算法
     */
    private CryptoType crypto = CryptoType.AES;

    /**
     * 排除Urls
     */
    private final List<String> excludeUrls = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public void setCrypto(CryptoType crypto) {
        this.crypto = crypto;
    }

    public boolean isEnabled() {
        return enabled;
    }
    public String getAppKey() {
        return appKey;
    }
    public CryptoType getCrypto() {
        return crypto;
    }
    public List<String> getExcludeUrls() {
        return excludeUrls;
    }
}
