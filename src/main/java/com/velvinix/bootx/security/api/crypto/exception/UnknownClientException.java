package com.velvinix.bootx.security.api.crypto.exception;

/**
 * 未知客户端异常.
 *
 */
public class UnknownClientException extends ApiCryptoException{}
