package com.spring.eco.global.config.security;

import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.global.code.AuthConstants;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.utils.jwt.TokenUtils;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * A user row of its own per test and its login cookie, made by the project's TokenUtils.
 */
public abstract class LoginTestSupport {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected UserService userService;

    @Autowired
    private DispatcherServlet dispatcherServlet;

    @Autowired
    private ServletContext servletContext;

    /**
     * HttpRequestEndPointChecker asks the context's DispatcherServlet, which a running server
     * initialises before its first request; MockMvc runs a servlet of its own.
     */
    @BeforeEach
    void initDispatcherServlet() throws ServletException {
        if (dispatcherServlet.getHandlerMappings() == null) {
            dispatcherServlet.init(new MockServletConfig(servletContext));
        }
    }

    /** Inserts a user (cb_new_user_key = key + 1) and returns its cb_user_key. */
    protected long insertUser() {
        long key = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000_000L);
        jdbc.update("INSERT INTO cb_user (cb_user_key, cb_new_user_key, cb_user_id, cb_user_name, user_level_code,"
                + " user_status_code, password_change_date, agree_terms_yn, agree_terms_date)"
                + " VALUES (?, ?, ?, '테스트', '1', 'OK', NOW(), 'Y', NOW())", key, key + 1, "u" + key);
        return key;
    }

    protected Cookie loginCookie(long key, long validMillis) throws Exception {
        LoginUser user = LoginUser.of(userService.getLoginSessionUser(key));
        String token = new TokenUtils<LoginUser>().generateJwtToken(user, new Date(System.currentTimeMillis() + validMillis));
        return new Cookie(AuthConstants.JWT_KEY_NAME, token);
    }
}
