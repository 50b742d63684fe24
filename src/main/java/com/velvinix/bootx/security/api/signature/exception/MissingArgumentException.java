package com.velvinix.bootx.security.api.signature.exception;

/**
 * 缺失必须的签名参数异常
 *
 */
public class MissingArgumentException extends SignatureException {
}
