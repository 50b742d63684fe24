/*
 * Encrypts each non-null controller return value before it is written, for requests whose URL is
 * not excluded. beforeBodyWrite serializes the body with the shared ObjectMapper and loads the
 * client's keys using the same header rule as the request side. It then switches the response
 * content type to plain text and returns the cipher string from ApiEncryptUtil in place of the
 * object. Any failure in these steps is logged and replaced by an R failure result.
 */
package com.velvinix.bootx.security.api.crypto.core;

import cn.hutool.core.collection.CollUtil;

import com.velvinix.bootx.security.api.crypto.autoconfigure.ApiCryptoProperties;
import com.velvinix.bootx.security.api.crypto.enums.CryptoType;
import com.velvinix.bootx.security.api.crypto.util.ApiEncryptUtil;
import com.velvinix.bootx.security.api.crypto.util.UrlUtil;
import com.velvinix.bootx.web.model.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.micrometer.common.lang.NonNull;
import io.micrometer.common.lang.Nullable;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * api加密切片
 */
@Slf4j
@ControllerAdvice
@RequiredArgsConstructor
public class ApiEncryptResponseBodyAdvice implements ResponseBodyAdvice<Object> {

    private final ApiCryptoProperties properties;
    private final ClientDetailsProvider clientDetailsProvider;
    /**
     * Serializes the return value itself, so the encrypted payload is the object's JSON form, not
     * the output of the converter Spring selected.
     */
    private final ObjectMapper objectMapper;

    @Override
    public boolean supports(
            @NonNull MethodParameter returnType,
            @NonNull Class<? extends HttpMessageConverter<?>> converterType
    ) {
        // Uses the same exclusion rule as the request side, so an excluded URL is neither
        // decrypted nor encrypted.
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        if (servletRequestAttributes != null) {
            //排除不加密的链接
            return UrlUtil.notMatch(servletRequestAttributes.getRequest(), properties.getExcludeUrls());
        }
        return false;
    }

    /**
     * 加密返回体
     */
    @Override
    public Object beforeBodyWrite(
            @Nullable Object body,
            @NonNull MethodParameter returnType,
            @NonNull MediaType selectedContentType,
            @NonNull Class<? extends HttpMessageConverter<?>> selectedConverterType,
            @NonNull ServerHttpRequest request,
            @NonNull ServerHttpResponse response
    ) {

        // A null body is returned without a key lookup or any change to the content type.
        if (body == null){
            return null;
        }
        try {
            // 获取appKey
            String appKey = this.getAppKey(request);
            // 获取加密方式
            CryptoType cryptoType = properties.getCrypto();

            // 查询密钥
            ClientDetails clientDetails = clientDetailsProvider.load(appKey);
            // Set because the body becomes a cipher string rather than JSON.
            response.getHeaders().setContentType(MediaType.TEXT_PLAIN);
            // 加密
            byte[] apiResultByte = objectMapper.writeValueAsBytes(body);
            return this.encrypt(apiResultByte, cryptoType, clientDetails);
        } catch (Exception e) {
            log.error("",e);
            // Failures don't propagate. The client receives an R object carrying 403 as a value,
            // and this code does not set the HTTP status; the cause appears only in the log.
            return R.fail(HttpStatus.FORBIDDEN.value(),"请求被拒绝");
        }
    }

    /**
     * 加密
     * @param apiResultByte 返回体内容
     * @param cryptoType 加密算法
     * @param clientDetails 密钥信息
     */
    private String encrypt(byte[] apiResultByte, CryptoType cryptoType, ClientDetails clientDetails) throws Exception {
        String secret = null;
        // AES and DES use the shared secret; RSA encrypts with the client's public key, and the
        // request side decrypts with the matching private key.
        if (cryptoType == CryptoType.AES || cryptoType == CryptoType.DES){
            secret = clientDetails.getAppSecret();
        }else if (cryptoType == CryptoType.RSA){
            secret = clientDetails.getPublicKey();
        }
        return ApiEncryptUtil.encrypt(cryptoType,apiResultByte, secret);
    }

    /**
     * 获取appKey
     * @param request 请求数据
     */
    private String getAppKey(ServerHttpRequest request){
        // First value of the configured header, or null when it is absent.
        List<String> list = request.getHeaders().get(properties.getAppKey());
        return CollUtil.isNotEmpty(list)?list.get(0):null;
    }
}
