package com.spring.eco.global.infra.sns.kakao.consts;

import org.springframework.http.HttpMethod;

/**
 * 설명 : 카카오 API PATH와 호출 메서드를 관리하는 ENUM
 * KakaoAPIHost HOST 와 조합하여 URL을 완성
 */
public enum KakaoAPIPath {

    /*
     * 카카오 인가 코드 요청
     */
    KAKAO_AUTHORIZE("/oauth/authorize", HttpMethod.GET),
    /*
     * 토큰 발급, 갱신, 삭제 (grant_type 으로 구분, 파라미터는 query 로 전송)
     */
    HANDLE_ACCESS_TOKEN("/oauth/token", HttpMethod.GET),
    /*
     * 사용자 정보 가져오기
     */
    GET_PROFILE("/v2/user/me", HttpMethod.GET);

    KakaoAPIPath(String path, HttpMethod method) {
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
