package com.spring.eco.global.infra.sns.apple.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : Apple 토큰 갱신 DTO
 */
@Getter
@Setter
public class RefreshTokenResponse {

    /*
     * 접근 토큰입니다.
     */
    String access_token;

    /*
     * 토큰 타입, Bearer 입니다.
     */
    String token_type;

    /*
     * 접근 토큰 만료 시간(초)입니다.
     */
    Integer expires_in;

    /*
     * 사용자 식별 정보 (sub) 를 담은 JWT 입니다.
     */
    String id_token;

}
