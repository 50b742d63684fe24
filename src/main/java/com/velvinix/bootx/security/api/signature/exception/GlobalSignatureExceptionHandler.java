/*
 * Maps each of the five signature-check exceptions to a failure result with code 403 and the same
 * generic message, after logging the request URI and the exception at error level. Every branch
 * answers identically, so the client cannot tell a missing argument from a reused nonce, an
 * unknown client, a bad timestamp or a bad signature. Only the server log records which check
 * failed. @Order(100) sets this advice's precedence relative to other exception-handling advice.
 */
package com.velvinix.bootx.security.api.signature.exception;

import com.velvinix.bootx.web.model.R;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 签名异常全局处理
 *
 */
@RestControllerAdvice
@Order(100)
public class GlobalSignatureExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalSignatureExceptionHandler.class);

    /**
     * 处理缺失请求参数异常
     *
     * @param e       异常信息
     * @param request 请求对象
     * @return
     */
    @ExceptionHandler(value = MissingArgumentException.class)
    public R<Void> handleMissingArgumentException(MissingArgumentException e, HttpServletRequest request) {
        // Passing the exception as the extra trailing argument after the single placeholder makes
        // SLF4J print its stack trace.
        log.error("请求地址 [{}]，签名异常，请求被拒绝。", request.getRequestURI(), e);
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");
    }

    /**
     * 处理随机数已存在异常
     *
     * @param e       异常信息
     * @param request 请求对象
     * @return
     */
    @ExceptionHandler(value = ExistsNonceException.class)
    public R<Void> handleNonceExistsException(ExistsNonceException e, HttpServletRequest request) {
        // Reported to the client exactly as a missing argument is.
        log.error("请求地址 [{}]，随机数已存在，请求被拒绝。", request.getRequestURI(), e);
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");
    }

    /**
     * 未知的客户端异常
     *
     * @param e
     * @return {@link R}
     */
    @ExceptionHandler(UnknownClientException.class)
    public R<Void> handleUnknownClientException(UnknownClientException e, HttpServletRequest request) {
        log.error("请求地址 [{}]，未知客户端，请求被拒绝。", request.getRequestURI(), e);
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");
    }

    /**
     * 处理时间戳无效异常
     *
     * @param e       异常信息
     * @param request 请求对象
     * @return
     */
    @ExceptionHandler(value = InvalidTimestampException.class)
    public R<Void> handleInvalidTimestampException(InvalidTimestampException e, HttpServletRequest request) {
        log.error("请求地址 [{}]，无效时间戳，请求被拒绝。", request.getRequestURI(), e);
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");
    }

    /**
     * 处理签名无效异常
     *
     * @param e       异常信息
     * @param request 请求对象
     * @return
     */
    @ExceptionHandler(value = InvalidSignatureException.class)
    public R<Void> handleInvalidSignatureException(InvalidSignatureException e, HttpServletRequest request) {
        log.error("请求地址 [{}]，无效签名，请求被拒绝。", request.getRequestURI(), e);
        // Same 403 and message as the handlers above; changing one alone would reveal which check
        // failed.
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");
    }
}
