/*
 * Binds settings under the "springdoc" prefix into an OpenAPI Components object, which Spring Boot
 * fills through the setter and other code reads back through the getter.
 */
package com.velvinix.bootx.apidoc.autoconfigure;

import io.swagger.v3.oas.models.Components;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@ConfigurationProperties(prefix = "springdoc")
public class SpringDocExtensionProperties {

	/**
	 * Treats Components as a nested group, so its own fields bind from sub-properties such as
	 * springdoc.components.
	 */
	@NestedConfigurationProperty
	private Components components;

	public void setComponents(Components components) {
		this.components = components;
	}

	public Components getComponents() {
		return this.components;
	}
}
