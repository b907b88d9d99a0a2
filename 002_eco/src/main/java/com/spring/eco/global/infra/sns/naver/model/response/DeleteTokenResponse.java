package com.spring.eco.global.infra.sns.naver.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 네이버 토큰 삭제 DTO
 */
@Getter
@Setter
public class DeleteTokenResponse {

    /*
     * 사용자 인증이 성공했을 때 발급받은 접근 토큰입니다.
     */
    String access_token;

    /*
     * 요청 처리 결과입니다. 성공하면 success 문자열을 반환합니다.
     */
    String result;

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
