/*
 * Sends mail through ThymeleafMailSender to a GreenMail SMTP server that the extension runs for
 * the test class. The tests check the subject, recipient, sender and rendered HTML of the
 * delivered message, and the fallback subject when none is given. setContext renders a template to
 * a string with its variables HTML-escaped, and a blank recipient sends nothing. Reading index 0
 * and the emptiness check assume the server holds no messages from earlier tests.
 */
package com.spring.eco.global.infra.mail;

import static org.assertj.core.api.Assertions.assertThat;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.spring.eco.global.infra.mail.model.EmailMessage;
import com.spring.eco.global.infra.mail.model.MailType;

import java.util.Map;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

/** GreenMail is the SMTP server at mail.host:mail.port of application.yml (localhost:3025). */
@SpringBootTest
@AutoConfigureMockMvc
class ThymeleafMailSenderTest {

    /**
     * With authentication disabled, the sender's configured login is accepted whatever account it
     * names.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP)
            .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

    @Autowired
    ThymeleafMailSender mailSender;

    /**
     * The sender address the mail is expected to come from.
     */
    @Value("${mail.id}")
    String from;

    @Test
    void sendsRenderedTemplateOverSmtp() throws Exception {
        // The recipient is padded with spaces, and the delivered address is expected to be
        // trimmed.
        mailSender.sendThymeleafEmail(EmailMessage.builder().to(" reader@example.com ").subject(MailType.FIND_ID.getSubject())
                .templateData(Map.of("userName", "홍길동", "userId", "hong77")).build(), MailType.FIND_ID);

        MimeMessage message = greenMail.getReceivedMessages()[0];
        assertThat(message.getSubject()).isEqualTo("샘플포털 - 아이디 찾기");
        assertThat(message.getAllRecipients()[0]).hasToString("reader@example.com");
        assertThat(message.getFrom()[0]).hasToString(from);
        assertThat(html(message)).contains("<span>홍길동</span>님의 아이디는 <strong>hong77</strong>");
    }

    @Test
    void defaultSubjectAndTheOtherTemplates() throws Exception {
        // No subject is set, so the default subject is expected.
        mailSender.sendThymeleafEmail(EmailMessage.builder().to("a@example.com")
                .templateData(Map.of("tempPassword", "Tmp!2345")).build(), MailType.FIND_PW);

        MimeMessage message = greenMail.getReceivedMessages()[0];
        assertThat(message.getSubject()).isEqualTo("샘플포털 - 안내");
        assertThat(html(message)).contains("<strong>Tmp!2345</strong>");
        // The "<b>" in the data is expected to come out as &lt;b&gt;, so template text is escaped.
        assertThat(mailSender.setContext(Map.of("text", "hi <b>"), MailType.TEST.getTemplatePath())).contains("<p>hi &lt;b&gt;</p>");
    }

    @Test
    void emptyRecipientSendsNothing() {
        // A recipient that is blank after trimming sends nothing and throws nothing.
        mailSender.sendThymeleafEmail(EmailMessage.builder().to(" ").templateData(Map.of("text", "x")).build(), MailType.TEST);

        assertThat(greenMail.getReceivedMessages()).isEmpty();
    }

    private static String html(MimeMessage message) throws Exception {
        // The message is multipart; its first part is itself multipart, and that part's first body
        // is the HTML string.
        Multipart related = (Multipart) ((Multipart) message.getContent()).getBodyPart(0).getContent();
        return (String) related.getBodyPart(0).getContent();
    }
}
