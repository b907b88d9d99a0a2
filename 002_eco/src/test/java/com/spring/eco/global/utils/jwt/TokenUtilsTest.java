/*
 * Checks login JWTs end to end. ServletResponseUtil writes a token for a LoginUser into the
 * cbamtkn cookie, and TokenUtils, set with the test secret, reads its claims back. The test also
 * covers the expiry and signature failures. It then shows that SSOTokenUtil signs a five-minute
 * token with the raw bytes of the site key.
 */
package com.spring.eco.global.utils.jwt;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.domain.user.model.code.UserStatus;
import com.spring.eco.global.model.LoginSessionUser;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.utils.jwt.model.SSOUser;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureException;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class TokenUtilsTest {

    private final TokenUtils<LoginUser> tokenUtils = new TokenUtils<>();

    @Test
    void loginTokenRoundTripExpiryAndTamper() throws Exception {
        // getClaims accepts the cookie's token, so the separately created ServletResponseUtil
        // signs with a key this secret verifies.
        tokenUtils.setSecretKey("token-utils-test-secret");
        LoginSessionUser session = new LoginSessionUser();
        session.setUuid(31L);
        session.setLevelCode(UserLevel.values()[0].getCode());
        session.setUserStatusCode(UserStatus.values()[0].getCode());
        LoginUser user = LoginUser.of(session);
        MockHttpServletResponse response = new MockHttpServletResponse();

        new ServletResponseUtil<>(new ObjectMapper()).refreshHeaderTokenAndCookie(response, 1800, user);

        String header = response.getHeader("Set-Cookie");
        assertThat(header).startsWith("cbamtkn=").contains("Max-Age=1800", "Path=/", "HttpOnly");
        // The token is the cookie value between the name and the first semicolon.
        String token = header.substring("cbamtkn=".length(), header.indexOf(';'));
        Claims claims = tokenUtils.getClaims(token);
        assertThat(claims.getSubject()).isEqualTo("31");
        assertThat(claims.get("uLevel")).isEqualTo(UserLevel.values()[0].getCode());
        // A Max-Age of 1800 seconds becomes an expiry 1,800,000 ms ahead; the 10-second lower
        // bound allows for the time spent since the token was made.
        assertThat(claims.getExpiration().getTime() - System.currentTimeMillis()).isBetween(1_790_000L, 1_800_000L);

        String expired = tokenUtils.generateJwtToken(user, new Date(System.currentTimeMillis() - 1_000));
        assertThatThrownBy(() -> tokenUtils.getClaims(expired)).isInstanceOf(ExpiredJwtException.class);
        String[] parts = token.split("\\.");
        // Takes the header and signature of the valid token and the payload of the expired one, so
        // the signature no longer matches. SignatureException is expected, not
        // ExpiredJwtException.
        String tampered = parts[0] + "." + expired.split("\\.")[1] + "." + parts[2];
        assertThatThrownBy(() -> tokenUtils.getClaims(tampered)).isInstanceOf(SignatureException.class);
    }

    @Test
    void ssoTokenIsSignedWithSiteKeyForFiveMinutes() {
        String token = SSOTokenUtil.generateJwtToken(new SSOUser(909L), "site-key");
        // The key is passed as raw bytes, so the site key string is used as it is, not
        // base64-decoded.
        Claims claims = Jwts.parser().setSigningKey("site-key".getBytes()).parseClaimsJws(token).getBody();
        assertThat(claims.getSubject()).isEqualTo("909");
        // Expiry minus issued-at is exactly 300,000 ms, which is five minutes.
        assertThat(claims.getExpiration().getTime() - claims.getIssuedAt().getTime()).isEqualTo(300_000L);
        assertThatThrownBy(() -> Jwts.parser().setSigningKey("other-key".getBytes()).parseClaimsJws(token))
                .isInstanceOf(SignatureException.class);
    }
}
