package com.spring.eco.global.config.spring;

import lombok.Getter;
import lombok.Setter;

/**
 * custom.* settings (bound in SpringBeanConfiguration).
 */
@Getter
@Setter
public class CustomProperty {
    private String kmcDomainCode;
}
