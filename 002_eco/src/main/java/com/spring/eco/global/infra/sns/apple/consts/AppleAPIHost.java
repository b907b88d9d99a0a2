package com.spring.eco.global.infra.sns.apple.consts;

/**
 * 설명 : Apple API HOST를 관리하는 ENUM
 * AppleAPIPath PATH 와 조합하여 URL을 완성 (scheme, 끝의 / 없음)
 */
public enum AppleAPIHost {

    /*
     * Apple 로그인 (토큰 발급, 갱신, 해지)
     */
    APPLE_LOGIN_AUTH("appleid.apple.com"),
    /*
     * Apple API (인가 코드로 사용자 정보 조회)
     */
    APPLE_OPEN_API("appleid.apple.com");

    AppleAPIHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    final String host;
}
