package com.spring.eco.global.infra.sns.apple.consts;

import org.springframework.http.HttpMethod;

/**
 * 설명 : Apple API PATH와 호출 메서드를 관리하는 ENUM
 * AppleAPIHost HOST 와 조합하여 URL을 완성
 */
public enum AppleAPIPath {

    /*
     * 인가 코드로 토큰과 id_token 조회 (x-www-form-urlencoded body)
     */
    GET_PROFILE("/auth/token", HttpMethod.POST),
    /*
     * 토큰 발급, 갱신 (grant_type 으로 구분, 파라미터는 query 로 전송)
     */
    HANDLE_ACCESS_TOKEN("/auth/token", HttpMethod.GET),
    /*
     * 토큰 해지 (파라미터는 query 로 전송)
     */
    REVOKE_TOKEN("/auth/revoke", HttpMethod.GET);

    AppleAPIPath(String path, HttpMethod method) {
        this.path = path;
        this.method = method;
    }

    final String path;
    final HttpMethod method;

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }
}
