/*
 * Registers the API crypto support only when bootx-starter.security.api.crypto.enabled is "true".
 * It binds ApiCryptoProperties and imports the request-decrypting advice, the response-encrypting
 * advice and the crypto exception handler, so both advices share one properties bean. The advices
 * also take a ClientDetailsProvider through their constructors, which this class does not declare.
 */
package com.velvinix.bootx.security.api.crypto.autoconfigure;

import com.velvinix.bootx.security.api.crypto.core.ApiDecryptRequestBodyAdvice;
import com.velvinix.bootx.security.api.crypto.core.ApiEncryptResponseBodyAdvice;
import com.velvinix.bootx.security.api.crypto.exception.GlobalApiCryptoExceptionHandler;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@ConditionalOnProperty(prefix = "bootx-starter.security.api.crypto", name = "enabled", havingValue = "true")
@EnableConfigurationProperties(ApiCryptoProperties.class)
@Import({ApiEncryptResponseBodyAdvice.class, ApiDecryptRequestBodyAdvice.class, GlobalApiCryptoExceptionHandler.class})
public class ApiCryptoAutoConfiguration {

}
