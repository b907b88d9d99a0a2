/*
 * MyBatis mapper that writes two log rows, the user update log and the access log; each insert
 * returns the affected row count.
 */
package com.spring.eco.domain.user.mapper;

import com.spring.eco.domain.user.model.logs.AccessLogVo;
import com.spring.eco.domain.user.model.user.UserUpdateLog;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LoggingMapper {

    int insertUserUpdateLogging(UserUpdateLog userUpdateLog);

    int insertAccessLogging(AccessLogVo accessLogVo);
}
