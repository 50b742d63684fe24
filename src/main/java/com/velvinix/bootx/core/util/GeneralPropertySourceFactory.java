/*
 * Turns a YAML resource into a Spring PropertySource, with YamlPropertiesFactoryBean flattening
 * nested keys into Properties.
 */
package com.velvinix.bootx.core.util;

import java.io.IOException;
import java.util.Properties;

import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

/**
 * 读取YAML配置文件的PropertySourceFactory
 */
public class GeneralPropertySourceFactory implements PropertySourceFactory {

    @Override
    public PropertySource<?> createPropertySource(String name, EncodedResource resource) throws IOException {
        YamlPropertiesFactoryBean factory = new YamlPropertiesFactoryBean();
        factory.setResources(resource.getResource());
        Properties properties = factory.getObject();
        // With no explicit name, the resource's description becomes the source name.
        String sourceName = name != null ? name : resource.getResource().getDescription();
        // If the factory yields null, an empty Properties is used so a source is still returned.
        return new PropertiesPropertySource(sourceName, properties != null ? properties : new Properties());
    }
}
