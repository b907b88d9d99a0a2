package com.spring.eco.global.infra.sns.naver.util;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 설명 : 네이버 API 호출시 사용되는 유틸
 */
public class NaverApiUtil {

    /**
     * <p>
     * 설명 : 유니크한 state 생성 (CSRF 방지용 상태 토큰)
     *
     */
    public static String createState() {
        // 130비트 난수를 32진수 문자열로 변환
        return new BigInteger(130, new SecureRandom()).toString(32);
    }
}
