package com.spring.eco.global.infra.sns.naver.model.response;

import com.spring.eco.global.infra.sns.naver.model.NaverProfile;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 네이버 프로필 응답 DTO
 */

@Getter
@Setter
public class NaverProfileResponse {

    /*
     * API 호출 결과 코드입니다. 가능한 값과 상세 내용은 API 오류 코드를 참고하세요.
     */
    String resultcode;

    /*
     * API 호출 결과 메시지입니다.
     */
    String message;

    /*
     * 사용자의 프로필 정보가 포함되어 있습니다.
     */
    NaverProfile response;
}
