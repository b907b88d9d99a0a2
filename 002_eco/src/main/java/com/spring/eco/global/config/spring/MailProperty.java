package com.spring.eco.global.config.spring;

import lombok.Getter;
import lombok.Setter;

/**
 * mail.* settings (bound in SpringBeanConfiguration). propTimeout is in milliseconds.
 */
@Getter
@Setter
public class MailProperty {
    private String host;
    private int port;
    private String id;
    private String password;
    private int propTimeout;
}
