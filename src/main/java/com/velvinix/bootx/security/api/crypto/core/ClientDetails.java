/*
 * Per-client key material: a shared secret for AES and DES, plus RSA public and private keys.
 */
package com.velvinix.bootx.security.api.crypto.core;

/**
 * 密钥详情
 */
public interface ClientDetails {

    String getAppKey();

    String getAppSecret();

    String getPublicKey();

    String getPrivateKey();

}
