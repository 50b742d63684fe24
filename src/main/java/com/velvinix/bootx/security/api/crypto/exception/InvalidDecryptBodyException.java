package com.velvinix.bootx.security.api.crypto.exception;

/**
 * 无效的解密体异常.
 *
 */
public class InvalidDecryptBodyException extends ApiCryptoException{}
