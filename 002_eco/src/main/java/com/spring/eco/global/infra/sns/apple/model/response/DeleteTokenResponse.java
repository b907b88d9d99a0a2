package com.spring.eco.global.infra.sns.apple.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : Apple 토큰 해지 DTO
 */
@Getter
@Setter
public class DeleteTokenResponse {

    /*
     * 해지한 접근 토큰입니다.
     */
    String access_token;

    /*
     * 요청 처리 결과입니다. 성공하면 success 입니다.
     */
    String result;

}
