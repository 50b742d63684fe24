/*
 * When bootx-starter.security.api.signature.enabled is true, imports
 * GlobalSignatureExceptionHandler into the context; otherwise nothing from this configuration is
 * registered.
 */
package com.velvinix.bootx.security.api.signature.autoconfigure;

import com.velvinix.bootx.security.api.signature.exception.GlobalSignatureExceptionHandler;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@ConditionalOnProperty(prefix = "bootx-starter.security.api.signature", name = "enabled", havingValue = "true")
@Import(GlobalSignatureExceptionHandler.class)
public class ApiSignatureAutoConfiguration {

}
