package com.spring.eco.global.utils.spring;

import static org.assertj.core.api.Assertions.assertThat;

import com.spring.eco.global.utils.encryption.aes.AesEncryptUtil;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseCookie;
import org.springframework.mock.web.MockHttpServletRequest;

class CookieAesTest {

    @Test
    void aesRoundTripKeyPaddingAndIv() throws Exception {
        String plain = "한글 text 123";
        String enc = AesEncryptUtil.encrypt(plain, "short-key");
        assertThat(AesEncryptUtil.decrypt(enc, "short-key\0\0")).isEqualTo(plain);
        String key32 = "0123456789abcdef0123456789abcdef";
        assertThat(AesEncryptUtil.decrypt(AesEncryptUtil.encrypt(plain, key32 + "X"), key32)).isEqualTo(plain);
        String encIv = AesEncryptUtil.encrypt(plain, "short-key", "0000000000000000");
        assertThat(encIv).isNotEqualTo(enc);
        assertThat(AesEncryptUtil.decrypt(encIv, "short-key", "0000000000000000")).isEqualTo(plain);
    }

    @Test
    void saveIdCookieRoundTrip() {
        ResponseCookie cookie = CookieUtil.createSaveIdCookie("user01", 3600, "/");
        assertThat(cookie.toString()).startsWith("cyberusersaveid=")
                .contains("Path=/page/login", "Max-Age=3600", "Secure", "HttpOnly", "SameSite=Strict");
        assertThat(CookieUtil.createSaveIdCookie("user01", 1, "/eco").getPath()).isEqualTo("/eco/page/login");

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie(cookie.getName(), cookie.getValue()));
        assertThat(CookieUtil.getDecryptSaveId(CookieUtil.getStringSaveIdCookie(request))).isEqualTo("user01");

        assertThat(CookieUtil.createSaveIdCookie("User01", 1, null)).isNull();
        assertThat(CookieUtil.getDecryptSaveId("AAAA")).isEmpty();
    }

    @Test
    void autoLoginAndExpiry() {
        assertThat(CookieUtil.createAutoLoginTokenCookie("tok", (short) 7).getMaxAge().getSeconds()).isEqualTo(604800);
        assertThat(CookieUtil.createAutoLoginTokenCookie("tok", (short) 1001)).isNull();
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertThat(CookieUtil.getAutoLoginTokenCookie(request)).isNull();
        request.setCookies(new Cookie("curautologin", "tok"));
        assertThat(CookieUtil.getAutoLoginTokenCookie(request)).isEqualTo("tok");
        assertThat(CookieUtil.expireCookie("curautologin", "/").toString()).isEqualTo(
                "curautologin=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Secure; SameSite=Strict");
    }
}
