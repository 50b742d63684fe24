/*
 * Encrypts with an RSA public key and decrypts with an RSA private key, each passed as the secret
 * string. Every call builds a new RSA object through SecureUtil.rsa, with nothing cached.
 */
package com.velvinix.bootx.security.api.crypto.encryptor;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.KeyType;

/**
 * RSA 加密
 *
 */
public class RsaEncryptor implements IEncryptor {

    @Override
    public byte[] encrypt(byte[] plainBytes, String secret) throws Exception {
        return SecureUtil.rsa(null,secret).encrypt(plainBytes, KeyType.PublicKey);
    }

    @Override
    public byte[] decrypt(byte[] cipherBytes, String secret) throws Exception {
        return SecureUtil.rsa(secret,null).decrypt(cipherBytes, KeyType.PrivateKey);
    }
}
