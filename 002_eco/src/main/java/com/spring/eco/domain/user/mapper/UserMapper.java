/*
 * MyBatis mapper for the user row. Each statement takes a BaseDto wrapping a UserDto, except the
 * session lookup, which takes any payload. Each returns a row, a single string, or an affected-row
 * count.
 */
package com.spring.eco.domain.user.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.global.model.LoginSessionUser;

import org.apache.ibatis.annotations.Mapper;

/**
 * Statements keyed on data.cbUserKey, except the updateUserInfo group (getUserEmail, updateUserInfo,
 * existPostUser, updatePostUser), which keys on the logged-in userKey.
 */
@Mapper
public interface UserMapper {

    MybatisString getUserBirth(BaseDto<UserDto> baseDto);

    int updateUserBirth(BaseDto<UserDto> baseDto);

    int updateUserAuthMe(BaseDto<UserDto> baseDto);

    UserVo getUserInfoByKey(BaseDto<UserDto> baseDto);

    UserVo getPrivateUserInfoByKey(BaseDto<UserDto> baseDto);

    UserVo getUserInfoByEmail(BaseDto<UserDto> baseDto);

    int updateUserPhoneNum(BaseDto<UserDto> baseDto);

    int updateUserAgree(BaseDto<UserDto> baseDto);

    int updateUserModifyDate(BaseDto<UserDto> baseDto);

    MybatisString getUserEmail(BaseDto<UserDto> baseDto);

    int updateUserInfo(BaseDto<UserDto> baseDto);

    int existPostUser(BaseDto<UserDto> baseDto);

    int updatePostUser(BaseDto<UserDto> baseDto);

    int updateAutoLoginToken(BaseDto<UserDto> baseDto);

    /**
     * The wildcard payload lets a caller pass a BaseDto with no data, such as the key-only Void
     * one UserService builds.
     */
    LoginSessionUser getLoginSessionUser(BaseDto<?> baseDto);
}
