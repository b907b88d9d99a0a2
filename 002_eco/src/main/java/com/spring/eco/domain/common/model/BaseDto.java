package com.spring.eco.domain.common.model;

import javax.servlet.http.HttpSession;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Carries a request's data together with the logged-in user's key and the page to read, as one
 * mapper parameter; session is the request's session (SimpleCaptcha reads the captcha from it).
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BaseDto<T> {
    T data;
    long userKey;
    Pagination pagination;
    HttpSession session;
}
