package com.velvinix.bootx.security.api.signature.exception;

/**
 * 未知的客户端异常
 *
 */
public class UnknownClientException extends SignatureException {
}
