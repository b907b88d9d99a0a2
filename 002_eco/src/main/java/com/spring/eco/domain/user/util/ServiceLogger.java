package com.spring.eco.domain.user.util;

import com.spring.eco.domain.user.model.user.UserUpdateLog;
import com.spring.eco.global.model.ServiceLog;
import com.spring.eco.global.utils.spring.ServletRequestUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the update log row of a change a user makes to his own record: the user is also the
 * worker (type CBWALLET), and the worker IP is the request's client IP.
 */
public class ServiceLogger {

    private static final String WORKER_TYPE_CBWALLET = "CBWALLET";

    private final ServiceLog serviceLog;
    private final long userKey;
    private final String userId;
    private final String userName;
    private final HttpServletRequest request;

    public ServiceLogger(final ServiceLog serviceLog,
                         final long userKey,
                         final String userId,
                         final String userName,
                         final HttpServletRequest request) {
        this.serviceLog = serviceLog;
        this.userKey = userKey;
        this.userId = userId;
        this.userName = userName;
        this.request = request;
    }

    public UserUpdateLog build() {
        final UserUpdateLog userUpdateLog = new UserUpdateLog();
        userUpdateLog.setUserKey(userKey);
        userUpdateLog.setUserId(userId);
        userUpdateLog.setLogContents(serviceLog.getLogContents());
        userUpdateLog.setWorkerId(userId);
        userUpdateLog.setWorkerName(userName);
        userUpdateLog.setWorkerIp(ServletRequestUtil.getClientIP(request));
        userUpdateLog.setWorkerType(WORKER_TYPE_CBWALLET);
        return userUpdateLog;
    }
}
