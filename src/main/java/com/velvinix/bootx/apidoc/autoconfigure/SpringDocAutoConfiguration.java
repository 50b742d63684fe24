/*
 * Registers a default OpenAPI bean whose components section comes from the bound
 * SpringDocExtensionProperties, so components declared under springdoc.components appear in the
 * published API document.
 */
package com.velvinix.bootx.apidoc.autoconfigure;

import io.swagger.v3.oas.models.OpenAPI;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * SpringDoc扩展自动配置：将springdoc.components写入OpenAPI文档
 */
@AutoConfiguration
@EnableConfigurationProperties(SpringDocExtensionProperties.class)
public class SpringDocAutoConfiguration {

	/**
	 * Backs off when the application defines its own OpenAPI bean, and then the configured
	 * components are not added here.
	 */
	@Bean
	@ConditionalOnMissingBean
	public OpenAPI openApi(SpringDocExtensionProperties properties) {
		return new OpenAPI().components(properties.getComponents());
	}
}
