/*
 * Puts the three encryptors behind a CryptoType switch and adds Base64 on the cipher side. encrypt
 * returns the ciphertext as a Base64 string, and decrypt takes Base64-encoded bytes and returns
 * the raw plaintext bytes. The encryptors are static single instances, so the AES and DES ones use
 * the shared symmetric cache.
 */
package com.velvinix.bootx.security.api.crypto.util;

import cn.hutool.core.codec.Base64;

import com.velvinix.bootx.security.api.crypto.encryptor.AesEncryptor;
import com.velvinix.bootx.security.api.crypto.encryptor.DesEncryptor;
import com.velvinix.bootx.security.api.crypto.encryptor.IEncryptor;
import com.velvinix.bootx.security.api.crypto.encryptor.RsaEncryptor;
import com.velvinix.bootx.security.api.crypto.enums.CryptoType;

/**
 * 接口加解密工具.
 *
 */
public class ApiEncryptUtil {


    private final static AesEncryptor ENCRYPTOR_AES = new AesEncryptor();

    private final static DesEncryptor ENCRYPTOR_DES = new DesEncryptor();
    private final static RsaEncryptor ENCRYPTOR_RSA = new RsaEncryptor();

    /**
     * 加密
     *
     * @param cryptoType 加密类型
     * @param plainBytes 明文字节
     * @param secret      密钥
     * @return 加密后的数据
     */
    public static String encrypt(CryptoType cryptoType, final byte[] plainBytes, final String secret) throws Exception {
        IEncryptor encryptor = getEncryptor(cryptoType);
        return Base64.encode(encryptor.encrypt(plainBytes, secret));
    }

    /**
     * 解密
     *
     * @param cryptoType 加密类型
     * @param cipherBytes 密文字节
     * @param secret      密钥
     * @return 解密后的数据
     */
    public static byte[] decrypt(CryptoType cryptoType, final byte[] cipherBytes, final String secret) throws Exception {
        IEncryptor encryptor = getEncryptor(cryptoType);
        // The input is decoded from Base64 before decryption, which reverses encrypt's encoding.
        // Passing the bytes of encrypt's result string back in returns the original plaintext.
        return encryptor.decrypt(Base64.decode(cipherBytes), secret);
    }

    /**
     * 获取加密器
     *
     * @param cryptoType 加密类型
     * @return 加密器
     */
    private static IEncryptor getEncryptor(CryptoType cryptoType) {
        IEncryptor encryptor;
        // AES and DES map to their own encryptors, and RSA falls to the default branch. A null
        // cryptoType makes the switch throw NullPointerException.
        switch (cryptoType) {
            case AES:
                encryptor = ENCRYPTOR_AES;
                break;
            case DES:
                encryptor = ENCRYPTOR_DES;
                break;
            default:
                encryptor = ENCRYPTOR_RSA;
        }
        return encryptor;
    }
}
