package com.velvinix.bootx.security.api.signature.exception;

/**
 * 随机数已存在异常
 *
 */
public class ExistsNonceException extends SignatureException {
}
