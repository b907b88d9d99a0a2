/*
 * Renders a Thymeleaf template into an HTML body and sends it as a UTF-8 multipart mail through
 * JavaMailSender. sendThymeleafEmail checks and cleans the recipient and fills in a default
 * subject. It then calls setContext to render the template found at the MailTemplateType path, and
 * builds the message with MimeMessageHelper. A missing recipient and a MessagingException are only
 * logged, so the caller gets no signal that nothing was sent.
 */
package com.spring.eco.global.infra.mail;

import com.spring.eco.global.infra.mail.model.JavaEmailMessage;
import com.spring.eco.global.infra.mail.model.MailTemplateType;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Slf4j
@Component
@RequiredArgsConstructor
public class ThymeleafMailSender {
    private final JavaMailSender javaMailSender;
    private final SpringTemplateEngine templateEngine;
    private final EnvironmentUtil env;

    public void sendThymeleafEmail(@NonNull JavaEmailMessage emailMessage, @NonNull MailTemplateType type) {
        MimeMessage mimeMessage = javaMailSender.createMimeMessage();

        // A null or empty recipient ends the call with only a log line, and no exception is
        // thrown.
        if(EcoStringUtil.isEmpty(emailMessage.getTo())) {
            log.error("메일 수신자가 없습니다.");
            return;
        }

        String to = emailMessage.getTo().strip().replaceAll(" ", "");
        String subject = emailMessage.getSubject();

        if(EcoStringUtil.isEmpty(subject)) {
            subject = "샘플포털 - 안내";
        }

        String contextHtml = setContext(emailMessage.getTemplateData(), type.getTemplatePath());

        if(contextHtml != null) {
            try {
                String from = this.env.getMailFromId() == null? "noreply@mailer.example" : this.env.getMailFromId();
                // The true flag makes the message multipart, and UTF-8 lets non-ASCII subjects and
                // bodies encode correctly.
                MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMessage, true, StandardCharsets.UTF_8.name());

                messageHelper.setFrom(from);
                messageHelper.setSubject(subject);
                messageHelper.setTo(to);
                // The true flag marks the rendered text as HTML rather than plain text.
                messageHelper.setText(contextHtml, true);

                javaMailSender.send(mimeMessage);

                log.info("mail send success");
            } catch (MessagingException e) {
                log.error("failed to mail send", e);
            }
        }
    }

    /**
     * A null or empty map leaves the context without variables, so the template renders with all
     * its expressions unbound.
     */
    public String setContext(Map<String, Object> templateData, @NonNull String templatePath) {
        Context context = new Context();

        if(templateData != null && !templateData.isEmpty()) {
            context.setVariables(templateData);
        }

        return templateEngine.process(templatePath, context);
    }
}
