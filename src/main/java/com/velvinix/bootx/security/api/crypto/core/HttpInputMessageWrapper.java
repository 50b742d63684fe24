/*
 * Pairs a replacement body stream with existing headers, so the request advice can hand decrypted
 * bytes to the converter while keeping the original headers. It only holds the two references it
 * is given.
 */
package com.velvinix.bootx.security.api.crypto.core;

import java.io.InputStream;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;

/**
 * Wrapper
 */
public class HttpInputMessageWrapper implements HttpInputMessage {

    private final InputStream body;

    private final HttpHeaders headers;

    @Override
    public InputStream getBody() {
        return body;
    }

    @Override
    public HttpHeaders getHeaders() {
        return headers;
    }


    public HttpInputMessageWrapper(final InputStream body, final HttpHeaders headers) {
        this.body = body;
        this.headers = headers;
    }
}
