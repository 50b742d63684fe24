package com.velvinix.bootx.security.api.crypto.exception;

/**
 * 缺少参数异常.
 *
 */
public class MissingArgumentException extends ApiCryptoException  {}
