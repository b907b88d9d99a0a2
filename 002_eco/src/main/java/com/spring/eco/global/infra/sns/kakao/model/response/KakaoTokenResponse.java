package com.spring.eco.global.infra.sns.kakao.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 카카오 접근 토큰 DTO
 */
@Getter
@Setter
public class KakaoTokenResponse {

    /*
     * 사용자 액세스 토큰 값입니다.
     */
    String access_token;

    /*
     * 토큰 타입, bearer 로 고정입니다.
     */
    String token_type;

    /*
     * 사용자 리프레시 토큰 값입니다.
     */
    String refresh_token;

    /*
     * 액세스 토큰 만료 시간(초)입니다.
     */
    Integer expires_in;

    /*
     * 리프레시 토큰 만료 시간(초)입니다.
     */
    Integer refresh_token_expires_in;

}
