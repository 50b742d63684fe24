package com.velvinix.bootx.apidoc.autoconfigure;

import io.swagger.v3.oas.models.Components;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@ConfigurationProperties("springdoc")
public class SpringDocExtensionProperties {

    @Getter
    @Setter
    @NestedConfigurationProperty
    private Components components;
}
