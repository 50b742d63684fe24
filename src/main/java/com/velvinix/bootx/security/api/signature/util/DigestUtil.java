/*
 * Computes HMAC digests of a string as hexadecimal text. Each public method fixes one JCA
 * algorithm name and delegates to a single helper, which keys Hutool's HMac with the UTF-8 bytes
 * of the secret.
 */
package com.velvinix.bootx.security.api.signature.util;

import cn.hutool.crypto.digest.HMac;

import java.nio.charset.StandardCharsets;

/**
 * HMAC摘要工具箱
 *
 */
public final class DigestUtil {

    public static String hmacMd5Hex(String data, String secretKey) {
        return hmacHex("HmacMD5", data, secretKey);
    }

    public static String hmacSha1Hex(String data, String secretKey) {
        return hmacHex("HmacSHA1", data, secretKey);
    }

    public static String hmacSha224Hex(String data, String secretKey) {
        return hmacHex("HmacSHA224", data, secretKey);
    }

    public static String hmacSha256Hex(String data, String secretKey) {
        return hmacHex("HmacSHA256", data, secretKey);
    }

    public static String hmacSha384Hex(String data, String secretKey) {
        return hmacHex("HmacSHA384", data, secretKey);
    }

    public static String hmacSha512Hex(String data, String secretKey) {
        return hmacHex("HmacSHA512", data, secretKey);
    }

    /**
     * 十六进制小写HMAC
     */
    private static String hmacHex(String algorithm, String data, String secretKey) {
        // A new HMac is built on every call, so no state is shared between calls; a null secretKey
        // throws NullPointerException at getBytes before any hashing.
        return new HMac(algorithm, secretKey.getBytes(StandardCharsets.UTF_8)).digestHex(data);
    }
}
