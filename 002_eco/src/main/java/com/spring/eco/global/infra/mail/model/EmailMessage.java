/*
 * Mutable mail data built with Lombok's builder; templateData supplies the variables put into the
 * template.
 */
package com.spring.eco.global.infra.mail.model;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class EmailMessage implements JavaEmailMessage {
    private String to;
    private String subject;
    private String text;
    private Map<String, Object> templateData;
}
