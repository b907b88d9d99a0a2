package com.spring.eco.global.infra.sns.naver.consts;

/**
 * 설명 : 네이버 API PATH를 관리하는 ENUM
 * HOST, PATH를 조합하면 URL이 완성
 */
public enum NaverAPI {

    /*
     * 네이버 인가 코드 요청
     */
    NAVER_AUTHORIZE(NaverAPIHost.NAVER_LOGIN_AUTH, NaverAPIPath.NAVER_AUTHORIZE),
    /*
     * 사용자 정보 가져오기
     */
    GET_PROFILE(NaverAPIHost.NAVER_OPEN_API, NaverAPIPath.GET_PROFILE);


    /**
     * Each constant pairs a host with a path. getRequestURL joins them without a scheme.
     */
    NaverAPI(NaverAPIHost domain, NaverAPIPath path) {
        this.domain = domain;
        this.path = path;
    }

    final NaverAPIHost domain;
    final NaverAPIPath path;

    /**
     * 네이버 API RequestURL 문자열 생성
     */
    public static String getRequestURL(NaverAPI url) {

        // Plain concatenation with no scheme or separator added. For example, NAVER_AUTHORIZE
        // gives "nid.naver.com" followed directly by its path, and callers add the scheme.
        return url.getDomain().getHost() + url.getPath().getPath();
    }

    public NaverAPIHost getDomain() {
        return domain;
    }

    public NaverAPIPath getPath() {
        return path;
    }
}
