/*
 * Decrypts request bodies before Spring's message converter parses them. supports() turns the
 * advice on for a request unless the current servlet request matches a configured exclude pattern.
 * beforeBodyRead reads the whole cipher body and takes the client key from the header named by the
 * appKey setting. It then loads that client's keys from ClientDetailsProvider, decrypts with the
 * configured algorithm, and gives the converter a wrapper holding the plain bytes and the original
 * headers. A missing header, an unknown client and a decryption failure each raise their own
 * exception; the after-read and empty-body hooks return their input unchanged.
 */
package com.velvinix.bootx.security.api.crypto.core;

import cn.hutool.core.collection.CollUtil;

import com.velvinix.bootx.security.api.crypto.autoconfigure.ApiCryptoProperties;
import com.velvinix.bootx.security.api.crypto.enums.CryptoType;
import com.velvinix.bootx.security.api.crypto.exception.InvalidDecryptBodyException;
import com.velvinix.bootx.security.api.crypto.exception.MissingArgumentException;
import com.velvinix.bootx.security.api.crypto.exception.UnknownClientException;
import com.velvinix.bootx.security.api.crypto.util.ApiEncryptUtil;
import com.velvinix.bootx.security.api.crypto.util.UrlUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.jetbrains.annotations.NotNull;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.lang.NonNull;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdvice;

/**
 * api解密切片
 */
@Slf4j
@ControllerAdvice
@RequiredArgsConstructor
public class ApiDecryptRequestBodyAdvice implements RequestBodyAdvice {

    private final ApiCryptoProperties properties;
    /**
     * Queried on every non-empty request body; a null result is treated as an unknown client.
     */
    private final ClientDetailsProvider clientDetailsProvider;

    @Override
    public boolean supports(
            @NonNull MethodParameter methodParameter,
            @NonNull Type targetType,
            @NonNull Class<? extends HttpMessageConverter<?>> converterType
    ) {
        // The holder is null when no request is bound to the current thread; the advice then
        // declines.
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        if (servletRequestAttributes != null) {
            //排除不加密的链接
            return UrlUtil.notMatch(servletRequestAttributes.getRequest(), properties.getExcludeUrls());
        }
        return false;

    }

    /**
     * RequestBody 注解修饰的参数貌似即便在 body 为空的情况下也会调用该方法，所以这里判断下 body 是否有内容
     */
    @Override
    @NotNull
    public HttpInputMessage beforeBodyRead(HttpInputMessage inputMessage, @NonNull MethodParameter parameter, @NonNull Type targetType, @NonNull Class<? extends HttpMessageConverter<?>> converterType) throws IOException {
        InputStream body = inputMessage.getBody();
        // Reading to the end drains the original stream, so these bytes are the only copy of the
        // body from here on.
        byte[] cipherBytes = StreamUtils.copyToByteArray(body);
        // Zero bytes skip the key check and decryption, so a request without a body needs no
        // appKey header.
        if (cipherBytes.length == 0) {
            return inputMessage;
        }

        // 获取appKey
        String appKey = this.getAppKey(inputMessage);
        // Checked before the client lookup, so a missing header gives MissingArgumentException
        // rather than an unknown-client error.
        if (appKey == null){
            throw new MissingArgumentException();
        }
        // 获取加密方式
        CryptoType cryptoType = properties.getCrypto();
        // 查询密钥
        ClientDetails clientDetails = clientDetailsProvider.load(appKey);
        if (clientDetails == null) {
            throw new UnknownClientException();
        }

        // 解密
        try {
            // Any exception from key selection or decryption is logged and rethrown as
            // InvalidDecryptBodyException, so callers see one error type.
            byte[] decryptBytes = decrypt(cipherBytes, cryptoType, clientDetails);
            InputStream inputStream = new ByteArrayInputStream(decryptBytes);
            // Keeps the original headers so the content type and the appKey header still reach the
            // converter; only the body changes.
            return new HttpInputMessageWrapper(inputStream, inputMessage.getHeaders());
        } catch (Exception e) {
            log.error("", e);
            throw new InvalidDecryptBodyException();
        }
    }

    @NonNull
    @Override
    public Object afterBodyRead(@NonNull Object body, @NonNull HttpInputMessage inputMessage, @NonNull MethodParameter parameter, @NonNull Type targetType, @NonNull Class<? extends HttpMessageConverter<?>> converterType) {
        // Decryption is already done before conversion, so the converted object passes through as
        // is.
        return body;
    }

    @Override
    public Object handleEmptyBody(Object body, @NonNull HttpInputMessage inputMessage, @NonNull MethodParameter parameter, @NonNull Type targetType, @NonNull Class<? extends HttpMessageConverter<?>> converterType) {
        return body;
    }

    /**
     * 获取appKey
     * @param inputMessage 请求数据
     */
    private String getAppKey(HttpInputMessage inputMessage){
        // HttpHeaders lookup is case-insensitive and uses the configured name (default "appKey").
        // When the header repeats, only the first value counts; an absent or empty list gives
        // null.
        List<String> list = inputMessage.getHeaders().get(properties.getAppKey());
        return CollUtil.isNotEmpty(list)?list.get(0):null;
    }

    /**
     * 解密
     * @param cipherBytes 需要解密的密文字节数组
     * @param cryptoType 加密算法
     * @param clientDetails 客户端信息
     */
    private byte[] decrypt(byte[] cipherBytes, CryptoType cryptoType, ClientDetails clientDetails) throws Exception {
        String secret = null;
        // AES and DES use the shared app secret, while RSA decrypts with the client's private key;
        // the response side encrypts with the public key. Any other type leaves secret null.
        if (cryptoType == CryptoType.AES || cryptoType == CryptoType.DES){
            secret = clientDetails.getAppSecret();
        }else if (cryptoType == CryptoType.RSA){
            secret = clientDetails.getPrivateKey();
        }
        return ApiEncryptUtil.decrypt(cryptoType,cipherBytes, secret);
    }

}
