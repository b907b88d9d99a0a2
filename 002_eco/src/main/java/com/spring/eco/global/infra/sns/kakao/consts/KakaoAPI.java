package com.spring.eco.global.infra.sns.kakao.consts;

/**
 * 설명 : 카카오 API HOST, PATH 조합을 관리하는 ENUM
 * HOST, PATH를 조합하면 URL이 완성 (scheme 은 호출하는 쪽에서 붙임)
 */
public enum KakaoAPI {

    /*
     * 카카오 인가 코드 요청
     */
    KAKAO_AUTHORIZE(KakaoAPIHost.KAKAO_LOGIN_AUTH, KakaoAPIPath.KAKAO_AUTHORIZE);

    KakaoAPI(KakaoAPIHost domain, KakaoAPIPath path) {
        this.domain = domain;
        this.path = path;
    }

    final KakaoAPIHost domain;
    final KakaoAPIPath path;

    /**
     * 카카오 API RequestURL 문자열 생성 (host + path)
     */
    public static String getRequestURL(KakaoAPI url) {
        return url.getDomain().getHost() + url.getPath().getPath();
    }

    public KakaoAPIHost getDomain() {
        return domain;
    }

    public KakaoAPIPath getPath() {
        return path;
    }
}
