package com.spring.eco.global.infra.sns.kakao.model;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 카카오 사용자 정보 응답 DTO
 */
@Getter
@Setter
public class KakaoAccount {

    /*
     * 회원번호입니다.
     */
    Long id;

    /*
     * 서비스에 연결 완료된 시각입니다. (UTC)
     */
    String connected_at;

    /*
     * 사용자 프로퍼티 (nickname 등) 입니다.
     */
    Map<String, Object> properties;

    /*
     * 카카오계정 정보 (email, name, phone_number 등) 입니다.
     */
    Map<String, Object> kakao_account;

}
