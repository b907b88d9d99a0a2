package com.spring.eco.global.config;

import com.spring.eco.domain.common.controller.ApiPrefixController;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.web.firewall.HttpStatusRequestRejectedHandler;
import org.springframework.security.web.firewall.RequestRejectedHandler;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The "/api" prefix of @ApiPrefixController controllers, the RestTemplate SimpleAPI uses
 * (plain JDK HttpURLConnection, so the JVM's proxy and trust-store settings apply), and the
 * answer to a path the security firewall refuses ("..", encoded "." or "/"): 404, not 500.
 * The image and attachment views return a bare Resource, whose type then comes from the file's
 * extension instead of the Accept header (which gave text/html or application/json for a PNG).
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        configurer.addPathPrefix("/api", HandlerTypePredicate.forAnnotation(ApiPrefixController.class));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
        configurer.favorPathExtension(true);
    }

    @Bean
    public RequestRejectedHandler requestRejectedHandler() {
        return new HttpStatusRequestRejectedHandler(HttpStatus.NOT_FOUND.value());
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
