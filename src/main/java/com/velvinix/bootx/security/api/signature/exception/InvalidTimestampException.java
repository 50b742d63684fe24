package com.velvinix.bootx.security.api.signature.exception;

/**
 * 时间戳无效异常
 *
 */
public class InvalidTimestampException extends SignatureException {
}
