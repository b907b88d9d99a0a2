/*
 * Supplies the Thymeleaf template path that ThymeleafMailSender renders as the mail body.
 */
package com.spring.eco.global.infra.mail.model;

public interface MailTemplateType {

    String getTemplatePath();

}
