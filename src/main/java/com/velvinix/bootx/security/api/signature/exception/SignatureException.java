package com.velvinix.bootx.security.api.signature.exception;

/**
 * 签名异常
 *
 */
public class SignatureException extends RuntimeException {
}
