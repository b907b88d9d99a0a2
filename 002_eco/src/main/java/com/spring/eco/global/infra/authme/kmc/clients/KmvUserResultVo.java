package com.spring.eco.global.infra.authme.kmc.clients;

import lombok.Getter;
import lombok.Setter;

/**
 * 설명 : KMC 본인확인 토큰 검증 결과 DTO
 */
@Getter
@Setter
public class KmvUserResultVo {

    /*
     * 검증 결과입니다. 성공하면 Y 입니다.
     */
    String result;

    /*
     * 요청 번호입니다.
     */
    String certNum;

    /*
     * 성명입니다.
     */
    String name;

    /*
     * 휴대폰 번호입니다.
     */
    String phoneNo;

    /*
     * 생년월일 (yyyyMMdd) 입니다.
     */
    String birthDay;

    /*
     * 성별 (0: 남, 1: 여) 입니다.
     */
    String gender;

    /*
     * 연계정보 (CI) 입니다.
     */
    String ci;

    /*
     * 중복가입확인정보 (DI) 입니다.
     */
    String di;

}
