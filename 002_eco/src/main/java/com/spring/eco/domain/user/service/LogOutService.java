/*
 * Clears a user's auto-login token by writing a null autoLoginUuid for the given user key through
 * UserMapper.updateAutoLoginToken.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.user.mapper.UserMapper;
import com.spring.eco.domain.user.model.user.UserDto;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class LogOutService {

    private final UserMapper userMapper;

    public int deleteAutoLoginToken(final long cbUserKey) {

        UserDto userDto = new UserDto();
        userDto.setCbUserKey(cbUserKey);
        userDto.setAutoLoginUuid(null);

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        int result = userMapper.updateAutoLoginToken(baseDto);

        // A result of zero or less is only logged, not thrown, so callers must check the returned
        // count themselves.
        if (result <= 0) {
            log.error("자동 로그인 토큰 삭제에 실패하였습니다.");
        }

        return result;
    }

}
