/*
 * Selects the cipher that ApiEncryptUtil uses: DES, AES or RSA.
 */
package com.velvinix.bootx.security.api.crypto.enums;

/**
 * 加密类型
 */

public enum CryptoType {

    DES,
    AES,
    RSA;

}
