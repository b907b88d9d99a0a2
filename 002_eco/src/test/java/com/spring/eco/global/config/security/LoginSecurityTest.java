/*
 * Drives the whole security filter chain through MockMvc, using users and JWT cookies from
 * LoginTestSupport. A valid cookie puts the user into the session's security context and is
 * re-issued. Missing, expired and tampered cookies get a JSON not-logged-in answer, and the CSRF
 * token is issued by /csrf and required on POSTs. Unknown paths answer 404 before any login check,
 * a session login ends once the cookie is gone, and CORS is checked. Logout redirects with an
 * encrypted token built from the user's new key.
 */
package com.spring.eco.global.config.security;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.global.code.AuthConstants;
import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.utils.jwt.TokenUtils;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenResult;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Login cookie and security answers, CSRF token, logout.
 */
@SpringBootTest
@AutoConfigureMockMvc
class LoginSecurityTest extends LoginTestSupport {

    /**
     * Used only to decrypt the token carried in the logout redirect.
     */
    @Autowired
    private JwtTokenService jwtTokenService;

    /**
     * Reads the context that the chain stored under Spring Security's default session attribute;
     * the casts assume the principal is a LoginSecurityUser.
     */
    private static LoginUser sessionUser(MockHttpSession session) {
        SecurityContext context = (SecurityContext) session.getAttribute("SPRING_SECURITY_CONTEXT");
        return ((LoginSecurityUser) context.getAuthentication().getPrincipal()).getLoginUser();
    }

    @Test
    void validCookieIsTheLoggedInUserAndSlidesTheCookie() throws Exception {
        long key = insertUser();
        MockHttpSession session = new MockHttpSession();

        // The cookie is valid for only 60 seconds, and the response is also expected to carry the
        // security headers.
        MockHttpServletResponse response = mvc.perform(get("/health").session(session).cookie(loginCookie(key, 60_000)))
                .andExpect(status().isOk())
                .andExpect(header().string("Content-Security-Policy", org.hamcrest.Matchers.containsString("default-src 'self'")))
                .andExpect(header().string("X-XSS-Protection", "1; mode=block"))
                .andExpect(header().string("X-Frame-Options", "SAMEORIGIN"))
                .andReturn().getResponse();

        assertThat(sessionUser(session).getUuid()).isEqualTo(key);
        // uuid holds cb_user_key, while newUserKey holds the key + 1 that insertUser stored.
        assertThat(sessionUser(session).getNewUserKey()).isEqualTo(key + 1);
        Cookie slid = response.getCookie(AuthConstants.JWT_KEY_NAME);
        // The re-issued cookie gets 1800 seconds, whatever time the old one had left.
        assertThat(slid.getMaxAge()).isEqualTo(1800);
        assertThat(new TokenUtils<LoginUser>().getClaims(slid.getValue()).getSubject()).isEqualTo(String.valueOf(key));
    }

    /** /csrf gives the session's token; the protected POST passes CSRF with it and answers not-logged-in. */
    private ResultActions registWith(Cookie cookie) throws Exception {
        MockHttpSession session = new MockHttpSession();
        MockHttpServletResponse csrfResponse = mvc.perform(get("/csrf").session(session))
                .andExpect(status().isOk()).andReturn().getResponse();
        String csrf = csrfResponse.getContentAsString();
        // The token must be non-blank and appear identically in the body and in the header.
        assertThat(csrfResponse.getHeader("X-CSRF-TOKEN")).isNotBlank().isEqualTo(csrf);

        var request = post("/api/bbs/survey/regist").session(session).header("X-CSRF-TOKEN", csrf)
                .contentType("application/json").content("{}");
        // A null cookie sends the request with no login at all.
        return mvc.perform(cookie == null ? request : request.cookie(cookie));
    }

    @Test
    void withoutValidLoginTheProtectedApiAnswersNotLoggedInJson() throws Exception {
        long key = insertUser();
        String valid = loginCookie(key, 60_000).getValue();
        // The last three characters are replaced with "BBB" when the token ends in "A" and with
        // "AAA" otherwise, so the last character always changes; for example "…xyA" becomes
        // "…BBB", and the signature no longer matches.
        String tampered = valid.substring(0, valid.length() - 3) + (valid.endsWith("A") ? "BBB" : "AAA");

        // No cookie, a cookie that expired a second ago, and a tampered one must each get 401 with
        // code NL and no Set-Cookie, so a bad cookie is never refreshed.
        for (Cookie cookie : new Cookie[] {null, loginCookie(key, -1_000),
                new Cookie(AuthConstants.JWT_KEY_NAME, tampered)}) {
            registWith(cookie)
                    .andExpect(status().isUnauthorized())
                    .andExpect(jsonPath("$.code").value("NL"))
                    .andExpect(header().doesNotExist("Set-Cookie"));
        }
    }

    @Test
    void csrfHeaderIsRequiredOutsideTheListedPaths() throws Exception {
        // Even a valid login gets 403 with code NVC when the X-CSRF-TOKEN header is absent.
        mvc.perform(post("/api/bbs/survey/regist").cookie(loginCookie(insertUser(), 60_000))
                        .contentType("application/json").content("{}"))
                .andExpect(status().isForbidden())
                .andExpect(jsonPath("$.code").value("NVC"));
    }

    @Test
    void unknownPathsAnswerNotFoundEvenWhenLoginIsRequired() throws Exception {
        // Both an unknown path and one under a login-required prefix answer 404 rather than 401,
        // without any cookie.
        mvc.perform(get("/no/such/path")).andExpect(status().isNotFound());
        mvc.perform(get("/api/users/edit/none")).andExpect(status().isNotFound());
    }

    @Test
    void sessionLoginEndsWithItsCookie() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // This request only establishes the session login from the cookie.
        mvc.perform(get("/health").session(session).cookie(loginCookie(insertUser(), 60_000)));

        // The same session without the cookie gets 401 with code ED, and the stored context is
        // removed.
        mvc.perform(get("/api/bbs/survey/1/null").session(session))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.code").value("ED"));
        assertThat(session.getAttribute("SPRING_SECURITY_CONTEXT")).isNull();
    }

    @Test
    void corsAllowsOnlyThePartnerSites() throws Exception {
        // An allowed origin's preflight is answered 200 and echoed in Access-Control-Allow-Origin;
        // any other origin gets 403.
        mvc.perform(options("/api/bbs/survey").header("Origin", "https://www.sitehost.example")
                        .header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isOk())
                .andExpect(header().string("Access-Control-Allow-Origin", "https://www.sitehost.example"));
        mvc.perform(options("/api/bbs/survey").header("Origin", "https://evil.example")
                        .header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isForbidden());
    }

    @Test
    void logoutSendsTheChTokenOfTheUserAndDeletesTheCookies() throws Exception {
        long key = insertUser();
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/health").session(session).cookie(loginCookie(key, 60_000)));

        // Logout answers with a 302 redirect.
        MockHttpServletResponse response = mvc.perform(get("/logout").session(session))
                .andExpect(status().isFound())
                .andReturn().getResponse();

        String location = response.getRedirectedUrl();
        String prefix = "https://sso.example/ggl/cyber-sso-logout?target=ggcyber&token=";
        assertThat(location).startsWith(prefix);
        // The part after the fixed prefix must decrypt successfully, and it carries key + 1 (the
        // new user key), not cb_user_key.
        ChaumTokenResult result = jwtTokenService.decodeAndDecryptTokenV2(location.substring(prefix.length()));
        assertThat(result.isSuccess()).isTrue();
        assertThat(result.getUserKey()).isEqualTo(key + 1);
        assertThat(result.getIsDomin()).isEqualTo("N");
        // Both cookies are deleted with a max age of 0, and the session is invalidated.
        assertThat(response.getCookie(AuthConstants.JWT_KEY_NAME).getMaxAge()).isZero();
        assertThat(response.getCookie("curautologin").getMaxAge()).isZero();
        assertThat(session.isInvalid()).isTrue();
    }
}
