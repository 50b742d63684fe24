package com.velvinix.bootx.security.api.signature.exception;

/**
 * 签名无效异常
 *
 */
public class InvalidSignatureException extends SignatureException {
}
