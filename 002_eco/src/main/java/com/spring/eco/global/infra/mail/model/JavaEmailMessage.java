/*
 * Read-only mail fields that ThymeleafMailSender reads to address, title and fill a message.
 */
package com.spring.eco.global.infra.mail.model;

import java.util.Map;

public interface JavaEmailMessage {
    String getSubject();
    String getTo();
    String getText();
    Map<String, Object> getTemplateData();
}
