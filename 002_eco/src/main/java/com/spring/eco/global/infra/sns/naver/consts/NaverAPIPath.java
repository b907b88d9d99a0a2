package com.spring.eco.global.infra.sns.naver.consts;

import org.springframework.http.HttpMethod;

/**
 * 설명 : 네이버 API PATH를 관리하는 ENUM
 * NaverAPIHost 와 조합하여 URL을 완성
 */
public enum NaverAPIPath {

    /*
     * 네이버 인가 코드 요청
     */
    NAVER_AUTHORIZE("/oauth2.0/authorize", HttpMethod.GET),
    /*
     * 접근 토큰 발급, 갱신, 삭제 (grant_type 으로 구분)
     */
    HANDLE_ACCESS_TOKEN("/oauth2.0/token", HttpMethod.GET),
    /*
     * 사용자 정보 가져오기
     */
    GET_PROFILE("/v1/nid/me", HttpMethod.GET);

    NaverAPIPath(String path, HttpMethod method) {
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
