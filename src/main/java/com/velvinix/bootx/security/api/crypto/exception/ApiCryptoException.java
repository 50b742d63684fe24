package com.velvinix.bootx.security.api.crypto.exception;

/**
 * 接口加解密异常.
 *
 */
public class ApiCryptoException extends RuntimeException {}
