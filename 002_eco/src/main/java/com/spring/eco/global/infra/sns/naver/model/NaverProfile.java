package com.spring.eco.global.infra.sns.naver.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 네이버 프로필 정보 DTO
 */
@Getter
@Setter
public class NaverProfile {

    /*
     * 동일인 식별 정보입니다.
     */
    String id;

    /*
     * 사용자 이름입니다.
     */
    String name;

    /*
     * 사용자 메일 주소입니다.
     */
    String email;

    /*
     * 사용자 휴대 전화 번호입니다.
     */
    String mobile;

    /*
     * 사용자 출생 연도입니다.
     */
    String birthyear;

    /*
     * 사용자 생일입니다. (MM-DD)
     */
    String birthday;
}
