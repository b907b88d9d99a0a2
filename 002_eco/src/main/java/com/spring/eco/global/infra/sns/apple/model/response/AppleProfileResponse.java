package com.spring.eco.global.infra.sns.apple.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : Apple 인가 코드 토큰 응답 DTO (id_token 에 사용자 식별자 포함)
 */
@Getter
@Setter
public class AppleProfileResponse {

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
     * 새 접근 토큰을 받을 때 쓰는 리프레시 토큰입니다.
     */
    String refresh_token;

    /*
     * 사용자 식별 정보 (sub) 를 담은 JWT 입니다.
     */
    String id_token;

}
