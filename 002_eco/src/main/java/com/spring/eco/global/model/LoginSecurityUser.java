package com.spring.eco.global.model;

import java.util.Collections;

import org.springframework.security.core.userdetails.User;

/**
 * Spring Security principal of a logged-in user. The user name is the user's unique identifier,
 * so the session registry (one session per user) sees the same principal on every login; the
 * password is LoginUser's throwaway string.
 */
public class LoginSecurityUser extends User {

    private static final long serialVersionUID = 1L;

    private final LoginUser loginUser;

    public LoginSecurityUser(final LoginUser loginUser) {
        super(loginUser.getUniqueIdentifier(), loginUser.getSimpleHashPw(), Collections.emptyList());
        this.loginUser = loginUser;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }
}
