/*
 * Encrypts and decrypts byte arrays with a string secret using a symmetric algorithm that each
 * subclass supplies through getAlgorithm. Null or empty input returns an empty array without
 * building a cipher. Other input goes through getCrypto, which builds a SymmetricCrypto from the
 * secret's UTF-8 bytes and keeps it in a static cache shared by every subclass.
 */
package com.velvinix.bootx.security.api.crypto.encryptor;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.crypto.symmetric.SymmetricAlgorithm;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractSymmetricEncryptor implements IEncryptor {

    /**
     * 缓存对称加密器
     */
    private static final Map<String, SymmetricCrypto> CACHE = new ConcurrentHashMap<>();

    @Override
    public byte[] encrypt(byte[] plainBytes, String secret) throws Exception {
        if (ArrayUtil.isEmpty(plainBytes)) {
            return new byte[0];
        }
        return getCrypto(secret).encrypt(plainBytes);
    }


    @Override
    public byte[] decrypt(byte[] cipherBytes, String secret) throws Exception {
        if (ArrayUtil.isEmpty(cipherBytes)) {
            return new byte[0];
        }
        return getCrypto(secret).decrypt(cipherBytes);
    }

    /**
     * 获取对称加密器
     *
     * @param secret 密钥
     * @return 对称加密器
     */
    protected SymmetricCrypto getCrypto(String secret) {
        SymmetricAlgorithm algorithm = getAlgorithm();
        // The key joins the algorithm and the secret, so secret abc gives AES_abc or DES_abc, and
        // the two algorithms never share an entry.
        String key = algorithm + "_" + secret;
        if (CACHE.containsKey(key)) {
            return CACHE.get(key);
        }
        SymmetricCrypto symmetricCrypto = new SymmetricCrypto(algorithm, secret.getBytes(StandardCharsets.UTF_8));
        CACHE.put(key, symmetricCrypto);
        return symmetricCrypto;
    }

    /**
     * 获取加密算法
     *
     * @return 加密算法
     */
    protected abstract SymmetricAlgorithm getAlgorithm();


}
