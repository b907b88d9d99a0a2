package com.spring.eco.global.infra.sns.naver.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 네이버 토큰 갱신 DTO
 */
@Getter
@Setter
public class RefreshTokenResponse {

    /*
     * 사용자 인증이 성공했을 때 발급받은 접근 토큰입니다.
     */
    String access_token;

    /*
     * 접근 토큰의 타입을 의미합니다. 네이버의 접근 토큰은 타입이 모두 Bearer입니다.
     */
    String token_type;

    /*
     * 접근 토큰의 유효 기간(초)을 의미합니다. 토큰의 남은 유효 시간을 정확하게 계산하려면 expires_in 값을 토큰의 발급 시각에 더해서 로컬 PC 시간과 비교해야 합니다.
     */
    Integer expires_in;

    /*
     * 실패이면 error 값을 반환합니다. 자세한 내용은 인증 오류 코드를 참고하세요.
     */
    String error;

    /*
     * 실패일 때 error 값과 함께 반환되는 error_description입니다.
     */
    String error_description;

}
