package com.spring.eco.global.utils.spring;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class ServletRequestUtilTest {

    @Test
    void clientIpFollowsHeaderOrder() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("10.0.0.9");
        assertThat(ServletRequestUtil.getClientIP(request)).isEqualTo("10.0.0.9");
        request.addHeader("HTTP_X_FORWARDED_FOR", "10.0.0.5");
        request.addHeader("Proxy-Client-IP", "unknown");
        assertThat(ServletRequestUtil.getClientIP(request)).isEqualTo("10.0.0.5");
        request.addHeader("X-Forwarded-For", "1.2.3.4, 10.0.0.1");
        assertThat(ServletRequestUtil.getClientIP(request)).isEqualTo("1.2.3.4, 10.0.0.1");
        request = new MockHttpServletRequest();
        request.setRemoteAddr("");
        assertThat(ServletRequestUtil.getClientIP(request)).isEqualTo("unknown");
    }

    @Test
    void browserVersionAndOs() {
        agent("Mozilla/5.0 (Windows NT 10.0; Win64) AppleWebKit/537.36 Chrome/120.0.6099.71 Safari/537.36", "Chrome", "120.0.6099.71", "Windows");
        agent("Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 Chrome/118.0 Whale/3.23.214.10 Mobile Safari/537.36", "Whale", "3.23.214.10", "Android");
        agent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) Chrome/119.0 Safari/537.36 OPR/105.0.0.0", "Opera", "105.0.0.0", "Mac OS X");
        agent("Mozilla/5.0 (iPhone; CPU iPhone OS 17_1 like Mac OS X) Version/17.1 Mobile/15E148 Safari/604.1", "Safari", "604.1", "iPhone");
        agent("Mozilla/5.0 (iPhone; CPU iPhone OS 17_1 like Mac OS X) AppleWebKit/605.1.15 CriOS/119.0.6045.169 Mobile/15E148 Safari/604.1", "Chrome", "119.0.6045.169", "iPhone");
        agent("Opera/9.80 (Windows NT 6.1; U; en) Presto/2.12.388 Version/12.16", "Opera", "9.80", "Windows");
        agent("Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko", "IE", "11.0", "Windows");
        agent("Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)", "IE", "10.0", "Windows");
        agent("Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0", "Firefox", "121.0", "Linux");
        agent("curl/8.0", "Other Browser", "Unknown version", "Other OS");
    }

    private static void agent(String agent, String browser, String version, String os) {
        assertThat(ServletRequestUtil.getClientBrowserType(agent)).isEqualTo(browser);
        assertThat(ServletRequestUtil.getClientBrowserVersion(agent, browser)).isEqualTo(version);
        assertThat(ServletRequestUtil.getClientOs(agent)).isEqualTo(os);
    }

    @Test
    void safeUrlAndServiceUrl() {
        assertThat(ServletRequestUtil.isSafeURL("https://home.example.com/a?b=c")).isTrue();
        assertThat(ServletRequestUtil.isSafeURL("//evil.example.com")).isFalse();
        assertThat(ServletRequestUtil.isSafeURL("https://a.example.com/\r\nSet-Cookie: x=1")).isFalse();

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setScheme("https");
        request.setServerName("lib.example.com");
        request.setServerPort(443);
        request.setContextPath("/eco");
        assertThat(ServletRequestUtil.getServiceURL(request)).isEqualTo("https://lib.example.com/eco");
        request.setServerPort(8443);
        assertThat(ServletRequestUtil.getServiceURL(request)).isEqualTo("https://lib.example.com:8443/eco");
    }
}
