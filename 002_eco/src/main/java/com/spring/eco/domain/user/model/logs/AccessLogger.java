package com.spring.eco.domain.user.model.logs;

import com.spring.eco.global.utils.spring.ServletRequestUtil;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the access log row of a user's request: URL, client IP, browser and OS are read from the
 * request when build() is called.
 */
public class AccessLogger {

    private final long userKey;
    private final String userId;
    private final HttpServletRequest request;

    public AccessLogger(final long userKey, final String userId, final HttpServletRequest request) {
        this.userKey = userKey;
        this.userId = userId;
        this.request = request;
    }

    public AccessLogVo build() {
        final String userAgent = Optional.ofNullable(request.getHeader("User-Agent")).orElse("");

        final AccessLogVo accessLogVo = new AccessLogVo();
        accessLogVo.setUserKey(userKey);
        accessLogVo.setUserId(userId);
        accessLogVo.setAccessUrl(request.getRequestURI());
        accessLogVo.setAccessIp(ServletRequestUtil.getClientIP(request));
        accessLogVo.setAccessBrowser(ServletRequestUtil.getClientBrowserType(userAgent));
        accessLogVo.setAccessOs(ServletRequestUtil.getClientOs(userAgent));
        return accessLogVo;
    }
}
