/*
 * Empty configuration class; it declares no beans and registers no interceptors.
 */
package com.spring.eco.global.config.db;

import org.springframework.context.annotation.Configuration;

@Configuration
public class MyBatisInterceptorConfig {
}
