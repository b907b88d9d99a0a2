/*
 * Runs UserLogService and LogOutService in the full application context and reads their rows back
 * through JdbcTemplate. Random keys make each test find only its own rows. The tests cover an
 * update-log row built from a ServiceLogger, an access-log row that must survive the caller's
 * rollback, and clearing of the auto-login token. The transaction manager is injected only to wrap
 * a call in an outer transaction.
 */
package com.spring.eco.domain.user.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.spring.eco.domain.user.model.logs.AccessLogger;
import com.spring.eco.domain.user.util.ServiceLogger;
import com.spring.eco.global.model.ServiceLog;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * UserLogService and LogOutService on the app's beans against MariaDB.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UserLogServiceTest {

    @Autowired
    UserLogService userLogService;

    @Autowired
    LogOutService logOutService;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * The same key range as the other service tests, so that left-behind rows rarely collide.
     */
    private static long newKey() {
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);
    }

    @Test
    void insertUserUpdateLoggingStoresTheBuiltRow() {
        long key = newKey();
        MockHttpServletRequest request = new MockHttpServletRequest();
        // No forwarded header is set, so worker_ip is expected to come from the remote address.
        request.setRemoteAddr("192.168.0.7");

        userLogService.insertUserUpdateLogging(new ServiceLogger(ServiceLog.USER_INFO_CHANGE, key, "id" + key, "홍길동", request));

        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM cb_user_update_log WHERE user_key = ?", key);
        assertThat(log).containsEntry("user_id", "id" + key).containsEntry("log_contents", "회원정보 수정")
            .containsEntry("worker_name", "홍길동").containsEntry("worker_ip", "192.168.0.7");
    }

    @Test
    void accessLogIsKeptWhenTheCallersTransactionRollsBack() {
        long key = newKey();
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page/sso");
        // The agent string contains both a Chrome and a Safari token, and the expected browser is
        // Chrome, with Windows as the OS.
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0) Chrome/120.0 Safari/537.36");
        request.addHeader("X-Forwarded-For", "10.0.0.9");

        // The outer transaction is marked rollback-only after the insert, yet the row is still
        // expected afterwards, which holds only if insertAccessLogging commits apart from the
        // caller's transaction.
        new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
            userLogService.insertAccessLogging(new AccessLogger(key, "id" + key, request));
            status.setRollbackOnly();
        });

        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM cb_access_log WHERE user_key = ?", key);
        assertThat(log).containsEntry("access_url", "/page/sso").containsEntry("access_ip", "10.0.0.9")
            .containsEntry("access_browser", "Chrome").containsEntry("access_os", "Windows");
    }

    @Test
    void deleteAutoLoginTokenClearsTheUsersToken() {
        long key = newKey();
        // The minimal row has just the key and the token, so every other cb_user column must be
        // nullable or defaulted.
        jdbc.update("INSERT INTO cb_user (cb_user_key, auto_login_uuid) VALUES (?, 'token-uuid')", key);

        // The first call updates one row; a second call with an unused key matches nothing and
        // returns 0.
        assertThat(logOutService.deleteAutoLoginToken(key)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT auto_login_uuid FROM cb_user WHERE cb_user_key = ?", String.class, key)).isNull();
        assertThat(logOutService.deleteAutoLoginToken(newKey())).isZero();
    }
}
