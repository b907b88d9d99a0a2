/*
 * Lists mail kinds, each pairing a template file name with a subject; only the path belongs to
 * MailTemplateType.
 */
package com.spring.eco.global.infra.mail.model;

import lombok.Getter;

@Getter
public enum MailType implements MailTemplateType {
    FIND_ID("find-id", "샘플포털 - 아이디 찾기"),
    FIND_PW("find-pw", "샘플포털 - 임시비밀번호 안내"),
    TEST("test", "테스트");

    /**
     * Holds the bare file name only; the explicit getter adds the root, and Lombok generates no
     * getter of its own for it.
     */
    private final String templatePath;
    private final String subject;

    MailType(String templatePath, String subject) {
        this.templatePath = templatePath;
        this.subject = subject;
    }

    /**
     * Prefixes the shared root, e.g. FIND_ID gives "thymeleaf/email-template/find-id".
     */
    @Override
    public String getTemplatePath() {
        String rootPath = "thymeleaf/email-template/";
        return rootPath + this.templatePath;
    }
}
