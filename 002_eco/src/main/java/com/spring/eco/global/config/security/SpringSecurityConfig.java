/*
 * Builds two Spring Security filter chains. The first, ordered 0, matches only static resource
 * paths and lets them through statelessly with framing allowed; the second, ordered 1, covers
 * every other request with security headers, session-based CSRF with exemptions, CORS, a
 * one-session limit, login-required paths, two custom filters, custom failure handling and logout.
 * The helper methods at the end are plain methods rather than beans, so each call creates a new
 * instance.
 */
package com.spring.eco.global.config.security;

import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.domain.user.service.LogOutService;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.global.code.AuthConstants;
import com.spring.eco.global.code.CookieKeys;
import com.spring.eco.global.config.HttpRequestEndPointChecker;
import com.spring.eco.global.config.security.config.CorsConfig;
import com.spring.eco.global.config.security.consts.CSPPolicy;
import com.spring.eco.global.config.security.filter.CustomAuthFilter;
import com.spring.eco.global.config.security.filter.LoginCheckFilter;
import com.spring.eco.global.config.security.handler.APIAuthorizationHandler;
import com.spring.eco.global.config.security.handler.CustomAccessDeniedHandler;
import com.spring.eco.global.config.security.handler.UnAuthResponseHandler;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.servlet.handler.CustomLogoutHandler;
import com.spring.eco.global.servlet.handler.ErrorResponseHandler;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;
import org.springframework.security.web.csrf.HttpSessionCsrfTokenRepository;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

@EnableWebSecurity
@Configuration
@RequiredArgsConstructor
@Slf4j
public class SpringSecurityConfig {

  /**
   * Ant patterns for the resource chain; each appears both at the root and under /cyber.
   */
  private static final String[] STATIC_RESOURCES = {
      "/favicon.ico",
      "/static/**",
      "/cyber/static/**",
      "/cyber/favicon.ico"
  };

  private final HttpRequestEndPointChecker endPointChecker;
  private final ServletResponseUtil<RestResponse> restResponseUtil;
  private final ServletResponseUtil<RestErrorResponse> restErrorResponseUtil;
  private final UnAuthResponseHandler unAuthResponseHandler;
  private final ErrorResponseHandler errorResponseHandler;
  private final CorsConfig corsConfiguration;
  private final APIAuthorizationHandler apiAuthorizationHandler;
  private final LogOutService logOutService;
  private final UserService userService;
  private final JwtTokenService jwtTokenService;

  /**
   * Security Resources Filter
   *
   * @param http HttpSecurity
   * @return SecurityFilterChain
   * @throws Exception Exception
   */
  @Bean
  @Order(0)
  public SecurityFilterChain resources(final HttpSecurity http) throws Exception {
    // requestMatchers() scopes this chain to the patterns above, so other requests fall through to
    // the next chain; form login and HTTP Basic are off and no session is created for these
    // requests.
    http.requestMatchers()
        .antMatchers(STATIC_RESOURCES)
        .and()
        .authorizeRequests()
        .anyRequest().permitAll()
        .and()
        .formLogin().disable()
        .httpBasic().disable()
        .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
    ;
    // Removes the X-Frame-Options header for static resources, unlike the sameOrigin setting of
    // the main chain.
    http.headers().frameOptions().disable();
    return http.build();
  }

  private final String[] ignoreCsrfUriArray = {
      "/error",
      "/logout",
      "/page/login",
      "/page/authme/inicis/result",
      "/page/authme/kmc/result",
      "/page/authme/callback",
      "/page/sns/login/callback",
      "/page/sns/login/apple/result",
      "/page/sns/login/facebook/result",
      "/page/sns/login/naver/result",
      "/page/sns/login/kakao/result",
      "/page/users/check-authme",
      "/page/users/check-authme/proc",
      "/page/popup",
      "/api/users/find-pw/by-authme",
      "/api/users/find-id/by-authme",
      "/api/users/edit/authme",
      "/page/users/signup/step4",
      "/api/overdrive/auth",
      "/api/audien/auth",
      "/api/kyobo/auth",
      "/api/bookers/auth",
      "/sso/**",
      "/page/sso",
      "/page/sso/**",
      "/api/link/login"
  };

  @Bean
  @Order(1)
  public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
    // The policy string is logged once, when this chain is built at startup.
    String cspPolicy = CSPPolicy.getPolicy();
    log.info("CSP Policy : {}", cspPolicy);
    // xssProtection().block(true) sends X-XSS-Protection with mode=block, and sameOrigin lets only
    // this site frame its pages.
    http.headers().contentSecurityPolicy(cspPolicy)
        .and()
        .xssProtection().block(true)
        .and()
        .frameOptions()
        .sameOrigin()
        .and()
        .csrf()
        .ignoringAntMatchers(ignoreCsrfUriArray)
        .csrfTokenRepository(httpSessionCsrfTokenRepository())
        .and()
        .cors().configurationSource(corsConfiguration.corsConfigurationSource())
        .and()
        .formLogin().disable()
        .httpBasic().disable()
    ;
    // On login the session id is changed while keeping session attributes; with one session
    // allowed and maxSessionsPreventsLogin false, a new login expires the user's older session
    // instead of being refused.
    http.sessionManagement().sessionFixation()
        .changeSessionId()
        .maximumSessions(1)
        .expiredSessionStrategy(event -> {
          event.getResponse().setStatus(HttpStatus.FORBIDDEN.value());
          event.getResponse().setHeader(HttpHeaders.LOCATION, "/page/login");
          event.getResponse()
              .sendRedirect(event.getRequest().getContextPath() + "/page/login");
        })
        .maxSessionsPreventsLogin(false);

    // Ant patterns that require an authenticated user; every other request is permitted by this
    // rule, so a path missing from this list is open.
    final String[] loginRequires = {
        "/page/users/edit",
        "/page/users/withdraw",
        "/page/users/check-password",
        "/page/users/change-password",
        "/page/users/private-agree",
        "/page/users/check-authme",
        "/page/qnaWrite",
        "/page/qna/edit",
        "/page/dream-box/regist",
        "/page/dream-box/modify",
        "/page/dream-box/result",

        "/api/users/change-pw",
        "/api/users/sns/**",
        "/api/bbs/qna/edit/**",
        "/api/users/edit/**",
        "/api/users/check-authme/proc",
        "/api/bbs/dream/reply/**",
        "/api/bbs/dream/add",
        "/api/bbs/dream/edit",
        "/api/bbs/dream/del",
        "/api/bbs/survey/regist",
        "/api/open-api",
        "/api/open-api/detail"
    };

    // Unauthenticated access to a listed path reaches customAuthenticationEntryPoint and a denial
    // reaches customAccessDeniedHandler; since UsernamePasswordAuthenticationFilter precedes
    // BasicAuthenticationFilter in Spring Security's filter order, LoginCheckFilter runs before
    // CustomAuthFilter.
    http
        .authorizeRequests()
        .antMatchers(loginRequires).authenticated()
        .anyRequest().permitAll()
        .and()
        .exceptionHandling()
        .authenticationEntryPoint(customAuthenticationEntryPoint())
        .accessDeniedHandler(customAccessDeniedHandler())
        .and()
        .addFilterBefore(LoginCheckFilter(), UsernamePasswordAuthenticationFilter.class)
        .addFilterBefore(customAuthFilter(), BasicAuthenticationFilter.class);
    ;

    // Logout runs the logout handlers, including CustomLogoutHandler and the cookie-clearing
    // handler added by deleteCookies, before the success handler builds the redirect.
    http.logout()
        .logoutUrl("/logout")
        // any method: SSOController redirects (GET) to /logout; logoutUrl alone matches only POST under CSRF
        .logoutRequestMatcher(new AntPathRequestMatcher("/logout"))
        .addLogoutHandler(logoutHandler())
        .logoutSuccessHandler((httpServletRequest, httpServletResponse, authentication) -> {
          // 302 Found; sendRedirect below sets the same status and Location again.
          httpServletResponse.setStatus(HttpStatus.FOUND.value());
          String redirectURI = httpServletRequest.getContextPath() + "/page/login";

          // When the request carries a ch-token attribute, the redirect goes to the external SSO
          // logout service with that token instead of the local login page.
          String token = (String) httpServletRequest.getAttribute("ch-token");
          // the token is masked in the log
          String loggedURI = redirectURI;
          if (token != null) {
            redirectURI = "https://sso.example/ggl/cyber-sso-logout?target=ggcyber&token="+ token;
            // Cuts the token off the end and appends a mask: with token "abc123" the logged URI
            // ends in "token=****".
            loggedURI = redirectURI.substring(0, redirectURI.length() - token.length()) + "****";
          }
          log.info("logout redirectURI: {}", loggedURI);
          httpServletResponse.setHeader(HttpHeaders.LOCATION, redirectURI);
          httpServletResponse.sendRedirect(redirectURI);
        })
        .deleteCookies(AuthConstants.JWT_KEY_NAME, CookieKeys.AUTO_LOGIN)
    ;

    return http.build();
  }

  /**
   * Keeps the CSRF token in the HTTP session under CSRF_TOKEN; clients send it back in the
   * X-CSRF-TOKEN header or the _globl_pfsa form parameter.
   */
  @Bean
  public HttpSessionCsrfTokenRepository httpSessionCsrfTokenRepository() {

    final HttpSessionCsrfTokenRepository repository = new HttpSessionCsrfTokenRepository();
    repository.setHeaderName("X-CSRF-TOKEN");
    repository.setParameterName("_globl_pfsa");
    repository.setSessionAttributeName("CSRF_TOKEN");
    return repository;
  }

  /**
   * Called once, when the main chain is built.
   */
  public LoginCheckFilter LoginCheckFilter() {
    return new LoginCheckFilter(userService, restResponseUtil);
  }

  public CustomAuthFilter customAuthFilter() {
    return new CustomAuthFilter(unAuthResponseHandler, apiAuthorizationHandler, restErrorResponseUtil);
  }

  public CustomAuthenticationEntryPoint customAuthenticationEntryPoint() {
    return new CustomAuthenticationEntryPoint(endPointChecker, unAuthResponseHandler, errorResponseHandler);
  }

  public CustomAccessDeniedHandler customAccessDeniedHandler() {
    return new CustomAccessDeniedHandler(endPointChecker, unAuthResponseHandler, errorResponseHandler);
  }

  public CustomLogoutHandler logoutHandler() {
    return new CustomLogoutHandler(logOutService, jwtTokenService);
  }

}
