/*
 * Computes a hex HMAC of the given data keyed with secretKey, picking the DigestUtil routine that
 * matches the CryptoType.
 */
package com.velvinix.bootx.security.api.signature.util;

import com.velvinix.bootx.security.api.signature.enums.CryptoType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签名工具箱
 *
 */
public final class SignatrueUtil {

    private static final Logger log = LoggerFactory.getLogger(SignatrueUtil.class);

    /**
     * <p>
     * 根据秘钥和加密算法,对参数加密生成签名
     * </p>
     *
     * @param crypto       加密算法
     * @param data 请求实体
     * @param secretKey    密钥
     * @return 十六进制签名, 未知算法时为 null
     */
    public static String encrypt(CryptoType crypto, String data, String secretKey) {
        // The branches cover all six CryptoType constants, so the final else is reached only when
        // crypto is null.
        if (crypto == CryptoType.HmacMD5) {
            return DigestUtil.hmacMd5Hex(data, secretKey);
        } else if (crypto == CryptoType.HmacSHA1) {
            return DigestUtil.hmacSha1Hex(data, secretKey);
        } else if (crypto == CryptoType.HmacSHA224) {
            return DigestUtil.hmacSha224Hex(data, secretKey);
        } else if (crypto == CryptoType.HmacSHA256) {
            // Reference comparison with == is sound because enum constants are singletons.
            return DigestUtil.hmacSha256Hex(data, secretKey);
        } else if (crypto == CryptoType.HmacSHA384) {
            return DigestUtil.hmacSha384Hex(data, secretKey);
        } else if (crypto == CryptoType.HmacSHA512) {
            return DigestUtil.hmacSha512Hex(data, secretKey);
        } else {
            log.warn("unknown crypto: {}.", crypto);
            // Callers get null rather than an exception here and must check for it before
            // comparing signatures.
            return null;
        }
    }


}
