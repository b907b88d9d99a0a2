/*
 * Stores user edit logs and access logs through LoggingMapper, turning each builder into its row
 * object with build() just before the insert.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.domain.user.mapper.LoggingMapper;
import com.spring.eco.domain.user.model.logs.AccessLogVo;
import com.spring.eco.domain.user.model.logs.AccessLogger;
import com.spring.eco.domain.user.model.user.UserUpdateLog;
import com.spring.eco.domain.user.util.ServiceLogger;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class UserLogService {

    private final LoggingMapper loggingMapper;

    /**
     * 사용자정보 수정 로그 저장
     *
     * @param logBuilder 수정 요청 사용자정보 builder
     */
    public void insertUserUpdateLogging(@NonNull final ServiceLogger logBuilder) {
        // This method declares no transaction of its own, unlike insertAccessLogging.
        final UserUpdateLog userUpdateLog = logBuilder.build();
        loggingMapper.insertUserUpdateLogging(userUpdateLog);
    }

    /**
     * 사용자 접속 로그 저장
     *
     * @param accessLoggerBuilder 접속 로그 builder
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void insertAccessLogging(@NonNull final AccessLogger accessLoggerBuilder) {
        // REQUIRES_NEW suspends any calling transaction and commits this insert on its own, so a
        // later rollback by the caller does not remove the access log.
        final AccessLogVo accessLogVo = accessLoggerBuilder.build();
        final int logResult = loggingMapper.insertAccessLogging(accessLogVo);
        // A row count of zero or less is only logged as a warning and never thrown, so callers
        // carry on even when no log row was written.
        if(0 >= logResult) {
            log.warn("로그인 및 접근 로그 기록 실패 [insertAccessLogging]");
        }

    }
}
