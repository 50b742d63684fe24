package com.velvinix.bootx.security.api.crypto.encryptor;

/**
 * A byte-in, byte-out contract that takes the key as a string on every call, so one instance can
 * serve many keys.
 */
public interface IEncryptor {

    /**
     * 加密
     *
     * @param plainBytes   明文字节
     * @param encryptKey   加密密钥
     * @return 加密后的密文
     * @throws Exception 异常
     */
    byte[] encrypt(final byte[] plainBytes, final String encryptKey) throws Exception;

    /***
     * 解密
     *
     * @param cipherBytes  密文字节
     * @param decryptKey   解密密钥
     * @return 解密后的数据
     * @throws Exception 异常
     */
    byte[] decrypt(final byte[] cipherBytes, final String decryptKey) throws Exception;
}
