/*
 * Spring service that loads a user's login data for LoginCheckFilter, wrapping the key in a
 * BaseDto for UserMapper.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.user.mapper.UserMapper;
import com.spring.eco.global.model.LoginSessionUser;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class UserService {

    private final UserMapper userMapper;

    /**
     * The user's login row by cb_user_key; null when there is none.
     */
    public LoginSessionUser getLoginSessionUser(final long cbUserKey) {
        // The key goes into BaseDto.userKey, and the Void type means the statement gets no data
        // payload beyond it.
        BaseDto<Void> baseDto = BaseDto.<Void>builder()
                .userKey(cbUserKey)
                .build();

        return userMapper.getLoginSessionUser(baseDto);
    }
}
