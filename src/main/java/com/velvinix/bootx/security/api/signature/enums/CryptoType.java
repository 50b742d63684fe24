/*
 * The six HMAC algorithms a signature can be computed with.
 */
package com.velvinix.bootx.security.api.signature.enums;

public enum CryptoType {
    HmacMD5, HmacSHA1, HmacSHA224, HmacSHA256, HmacSHA384, HmacSHA512
}
