/*
 * Builds a CORS source for every path. It admits three https origins taken from EnvironmentUtil,
 * GET and POST, any request header, and credentials. The source is returned by a plain method, not
 * registered as a bean itself, so the security setup must call corsConfigurationSource() for it to
 * apply.
 */
package com.spring.eco.global.config.security.config;

import com.spring.eco.global.utils.spring.EnvironmentUtil;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

/**
 * CORS: besides this site's own pages (same origin), only the SSO partner sites of the settings
 * (https, custom.sso-domain-*) may call it.
 */
@Component
@RequiredArgsConstructor
public class CorsConfig {

    private final EnvironmentUtil env;

    public CorsConfigurationSource corsConfigurationSource() {
        CorsConfiguration configuration = new CorsConfiguration();
        // Exact origins are needed: with allowCredentials true, Spring refuses a wildcard origin,
        // and a partner page served over http will not match.
        configuration.setAllowedOrigins(List.of(
                "https://" + env.getEbookDomain(),
                "https://" + env.getHomePageDomain(),
                "https://" + env.getDeliveryBookDomain()));
        configuration.setAllowedMethods(List.of("GET", "POST"));
        configuration.setAllowedHeaders(List.of("*"));
        configuration.setAllowCredentials(true);

        UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        source.registerCorsConfiguration("/**", configuration);
        return source;
    }
}
