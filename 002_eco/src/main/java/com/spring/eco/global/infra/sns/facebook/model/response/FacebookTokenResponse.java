package com.spring.eco.global.infra.sns.facebook.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 페이스북 접근 토큰 DTO
 */
@Getter
@Setter
public class FacebookTokenResponse {

    /*
     * 접근 토큰입니다.
     */
    String access_token;

    /*
     * 토큰 타입, bearer 입니다.
     */
    String token_type;

    /*
     * 접근 토큰 만료 시간(초)입니다.
     */
    Long expires_in;

}
