package com.spring.eco.domain.user.util;

import com.spring.eco.global.model.LoginUser;

import java.security.Principal;

public class UserInfoUtil {

    /**
     * The logged-in user of the request, or null when nobody is logged in (no principal).
     */
    public static LoginUser getLoginUser(Principal principal) {
        return principal == null ? null : LoginUser.of(principal);
    }
}
