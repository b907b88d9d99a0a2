package com.spring.eco.global.infra.sns.facebook.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 페이스북 사용자 정보 DTO
 */
@Getter
@Setter
public class FacebookProfile {

    /*
     * 앱 범위 사용자 ID 입니다.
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

}
