/*
 * Turns the three API crypto rejection exceptions into a failed R response. Each handler logs the
 * request URI and the exception at error level, then returns code 403 with a generic rejection
 * message. @Order(100) places this advice among other controller advices, and lower values are
 * consulted first.
 */
package com.velvinix.bootx.security.api.crypto.exception;

import com.velvinix.bootx.web.model.R;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局接口加密异常处理.
 *
 */
@RestControllerAdvice
@Order(100)
public class GlobalApiCryptoExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalApiCryptoExceptionHandler.class);

    /**
     * Missing argument, unknown client and a bad decrypted body all give the same reply, so the
     * caller cannot tell which check failed. Only the log message differs, and the 403 code is
     * carried inside the R body.
     */
    @ExceptionHandler(MissingArgumentException.class)
    public R<Void> handleMissingArgumentException(final MissingArgumentException e, final HttpServletRequest request) {
        log.error("请求地址 [{}]，参数缺失，请求被拒绝。", request.getRequestURI(), e);
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");
    }

    @ExceptionHandler(UnknownClientException.class)
    public R<Void> handleUnknownClientException(final UnknownClientException e, final HttpServletRequest request) {
        log.error("请求地址 [{}]，未知客户端，请求被拒绝。", request.getRequestURI(), e);
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");

    }

    @ExceptionHandler(InvalidDecryptBodyException.class)
    public R<Void> handleInvalidDecryptBodyException(final InvalidDecryptBodyException e, final HttpServletRequest request) {
        log.error("请求地址 [{}]，报文异常，请求被拒绝。", request.getRequestURI(), e);
        return R.fail(HttpStatus.FORBIDDEN.value(), "请求被拒绝");
    }

}
