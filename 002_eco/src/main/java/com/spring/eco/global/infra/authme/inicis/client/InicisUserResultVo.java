package com.spring.eco.global.infra.authme.inicis.client;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : 이니시스 통합인증 결과 조회 DTO
 */
@Getter
@Setter
public class InicisUserResultVo {

    /*
     * 결과 코드입니다. 성공하면 0000 입니다.
     */
    String resultCode;

    /*
     * 결과 메시지입니다.
     */
    String resultMsg;

    /*
     * 인증 요청 거래 번호입니다.
     */
    String txId;

    /*
     * 성명입니다.
     */
    String userName;

    /*
     * 휴대폰 번호입니다.
     */
    String userPhone;

    /*
     * 생년월일 (yyyyMMdd) 입니다.
     */
    String userBirthday;

    /*
     * 연계정보 (CI) 입니다.
     */
    String userCi;

    /*
     * 중복가입확인정보 (DI) 입니다.
     */
    String userDi;

}
