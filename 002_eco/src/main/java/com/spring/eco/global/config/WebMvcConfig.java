package com.spring.eco.global.config;

import com.spring.eco.domain.common.controller.ApiPrefixController;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The "/api" prefix of @ApiPrefixController controllers, and the RestTemplate SimpleAPI uses
 * (plain JDK HttpURLConnection, so the JVM's proxy and trust-store settings apply).
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        configurer.addPathPrefix("/api", HandlerTypePredicate.forAnnotation(ApiPrefixController.class));
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
