/*
 * Registers the bound custom and mail property beans and a JavaMailSender built from the mail
 * settings, then checks at startup that the required settings are present. The sender and the
 * startup check read the properties through the bean methods, so both see the container-managed
 * bound instances rather than fresh unbound objects.
 */
package com.spring.eco.global.config;

import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.config.spring.MailProperty;

import io.jsonwebtoken.lang.Assert;

import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;

@Configuration
@Slf4j
public class SpringBeanConfiguration implements InitializingBean {

  /**
   * The only TLS protocol enabled for the STARTTLS upgrade.
   */
  private static final String MAIL_SSL_PROTOCOL = "TLSv1.2";

  /**
   * custom key property
   *
   * @return CustomProperty
   */
  @Bean
  @ConfigurationProperties("custom")
  public CustomProperty customProperty() {
    return new CustomProperty();
  }

  @Bean
  @ConfigurationProperties("mail")
  public MailProperty mailProperty() {
    return new MailProperty();
  }

  /**
   * JavaMailSender
   *
   * @return JavaMailSender
   */
  @Bean
  public JavaMailSender getJavaMailSender() {
    final JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
    final MailProperty mailProperty = mailProperty();
    mailSender.setHost(mailProperty.getHost());
    mailSender.setPort(mailProperty.getPort());
    // The configured id becomes the SMTP login name.
    mailSender.setUsername(mailProperty.getId());
    mailSender.setPassword(mailProperty.getPassword());

    // Passed to mail.smtp.timeout, the socket read timeout in milliseconds.
    final int timeout = mailProperty.getPropTimeout();
    final Properties props = mailSender.getJavaMailProperties();
    props.put("mail.transport.protocol", "smtp");
    // Requires SMTP authentication with the username and password set above.
    props.put("mail.smtp.auth", "true");
    // STARTTLS whenever the server offers it, with the protocol below
    props.put("mail.smtp.starttls.enable", "true");
    props.put("mail.smtp.ssl.protocols", MAIL_SSL_PROTOCOL);
    props.put("mail.smtp.timeout", timeout);

    mailSender.setJavaMailProperties(props);
    return mailSender;
  }

  @Override
  public void afterPropertiesSet() {
    // Each assertion throws IllegalArgumentException on a null value, which fails initialization
    // of this configuration and so stops application startup.
    final CustomProperty customProperty = customProperty();
    Assert.notNull(customProperty.getKmcDomainCode(), "KMC 도메인 코드가 등록되지 않았습니다.");

    final MailProperty mailProperty = mailProperty();
    Assert.notNull(mailProperty.getHost(), "mail host 가 등록되지 않았습니다.");
    Assert.notNull(mailProperty.getId(), "mail id 가 등록되지 않았습니다.");
    Assert.notNull(mailProperty.getPassword(), "mail password 가 등록되지 않았습니다.");


  }
}
