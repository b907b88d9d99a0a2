package com.spring.eco.page.users;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.global.config.security.LoginTestSupport;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.jwt.constant.SSOInfo;

import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/**
 * SSO pages, SSO to a partner site, SSO logout.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SSOControllerTest extends LoginTestSupport {

    private static final String CHAUM_MAIN = "https://www.sitehost.example/ggl/main";

    @Autowired
    private JwtTokenService jwtTokenService;

    @Test
    void ssoPageRendersTheMoveFormWithAFreshState() throws Exception {
        MockHttpSession session = new MockHttpSession();
        MvcResult result = mvc.perform(get("/page/sso").session(session)
                        .param("token", "tk1").param("rd", "%2Fmy%2Fpage").param("type", "chaum")
                        .header("referer", "https://www.sitehost.example/x"))
                .andExpect(status().isOk())
                .andExpect(view().name("thymeleaf/sso/move"))
                .andExpect(model().attribute("rd", "/my/page"))
                .andReturn();

        String state = (String) result.getModelAndView().getModel().get("state");
        assertThat(state).isNotBlank().isEqualTo(session.getAttribute(SSOInfo.SSO_CSRF_SESSION_NAME));
        assertThat(result.getResponse().getContentAsString())
                .contains("action=\"/api/link/login\"", "value=\"tk1\"", "value=\"/my/page\"", "value=\"" + state + "\"",
                        "value=\"https://www.sitehost.example/x\"", "value=\"chaum\"");

        String next = (String) mvc.perform(get("/page/sso").session(session)).andReturn()
                .getModelAndView().getModel().get("state");
        assertThat(next).isNotEqualTo(state).isEqualTo(session.getAttribute(SSOInfo.SSO_CSRF_SESSION_NAME));

        mvc.perform(get("/page/sso/result")).andExpect(status().isOk()).andExpect(view().name("thymeleaf/sso/result"));
    }

    @Test
    void loggedInUserGoesToThePartnerWithASignedToken() throws Exception {
        long key = insertUser();
        String location = mvc.perform(get("/page/sso/ebook").param("rd", "/list?page=2&sort=new").cookie(loginCookie(key, 60_000)))
                .andExpect(status().isFound())
                .andReturn().getResponse().getRedirectedUrl();

        String prefix = "http://ebook.sitehost.example/ebook/login/sso?token=";
        assertThat(location).startsWith(prefix).endsWith("&redirectUrl=/list?page%3D2%26sort%3Dnew");
        String token = location.substring(prefix.length(), location.indexOf("&redirectUrl="));
        String subject = Jwts.parser().setSigningKey(SSOInfo.EBOOK_KEY.getBytes(StandardCharsets.UTF_8))
                .parseClaimsJws(token).getBody().getSubject();
        assertThat(subject).isEqualTo(String.valueOf(key));
    }

    @Test
    void anonymousUserGoesToThePartnerPageAndBadTargetsToThe404Page() throws Exception {
        mvc.perform(get("/page/sso/home").param("rd", "/x"))
                .andExpect(redirectedUrl("http://www.sitehost.example/home/x"));
        mvc.perform(get("/page/sso/home").param("rd", ".evil.example/home"))
                .andExpect(redirectedUrl("/error?statusCode=404"));
        mvc.perform(get("/page/sso/nosuchsite"))
                .andExpect(redirectedUrl("/error?statusCode=404"));
    }

    @Test
    void ssoLogoutChecksTheTokenAgainstTheLoggedInUser() throws Exception {
        long key = insertUser();
        Cookie login = loginCookie(key, 60_000);
        String own = jwtTokenService.generateCyberAccessTokenV2(key + 1, YesOrNo.NO, 60_000);
        String other = jwtTokenService.generateCyberAccessTokenV2(key + 2, YesOrNo.NO, 60_000);

        mvc.perform(get("/page/sso/logout")).andExpect(redirectedUrl("/logout"));
        mvc.perform(get("/page/sso/logout").cookie(login))
                .andExpect(redirectedUrl(CHAUM_MAIN + "?ggcyber-logout=GCL03"));
        mvc.perform(get("/page/sso/logout").param("token", own + "x").cookie(login))
                .andExpect(redirectedUrl(CHAUM_MAIN + "?ggcyber-logout=GCL01"));
        mvc.perform(get("/page/sso/logout").param("token", other).cookie(login))
                .andExpect(redirectedUrl(CHAUM_MAIN + "?ggcyber-logout=GCL02"));

        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/page/sso/logout").param("token", own).cookie(login).session(session))
                .andExpect(redirectedUrl(CHAUM_MAIN));
        assertThat(session.isInvalid()).isTrue();
    }
}
