package com.spring.eco.global.infra.sns.apple.model.request;

import com.spring.eco.global.infra.sns.naver.consts.NaverLoginGrant;

import java.util.HashMap;
import java.util.Map;

/**
 * 설명 : Apple 토큰 발급, 갱신, 삭제 요청 DTO
 * 네이버 TokenRequest 와 같이 grant type 에 따라 보내는 항목이 달라지므로 BUILDER 사용
 */
public class AppleTokenRequest {

    private final NaverLoginGrant grantType;

    private final String clientId;

    private final String clientSecret;

    // 최초 인가시 인가 코드와 인가 코드를 받은 redirect uri
    String code;

    String redirectUri;

    // 토큰 갱신시 리프레시 토큰
    String refreshToken;

    // 토큰 삭제시 접근 토큰
    String accessToken;

    public AppleTokenRequest(Builder builder) {
        this.grantType = builder.grantType;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.code = builder.code;
        this.redirectUri = builder.redirectUri;
        this.refreshToken = builder.refreshToken;
        this.accessToken = builder.accessToken;
    }

    /**
     * <p>
     * 설명 : 내용을 MAP 형태로 Return
     *
     */
    public Map<String, String> toMap() {
        Map<String, String> httpParam = new HashMap<>();

        httpParam.put("grant_type", grantType.getCode());
        httpParam.put("client_id", clientId);
        httpParam.put("client_secret", clientSecret);

        // 최초 인가시 Param
        if(grantType == NaverLoginGrant.AUTHORIZATION) {
            httpParam.put("code", code);
            httpParam.put("redirect_uri", redirectUri);
        }

        // 재인가 요청시
        if(grantType == NaverLoginGrant.REFRESH) {
            httpParam.put("refresh_token", refreshToken);
        }

        // 토큰 삭제 요청시
        if(grantType == NaverLoginGrant.DELETE) {
            httpParam.put("token", accessToken);
            httpParam.put("token_type_hint", "access_token");
        }

        return httpParam;
    }

    /**
     * <p>
     * 설명 : Builder
     *
     */
    public static class Builder {

        private final NaverLoginGrant grantType;

        private final String clientId;

        private final String clientSecret;

        String code;

        String redirectUri;

        String refreshToken;

        String accessToken;

        /**
         * <p>
         * 설명 : Builder 필수 요청 항목 주입
         *
         */
        public Builder(NaverLoginGrant grantType, String clientId, String clientSecret) {
            this.grantType = grantType;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        // 최초 토큰 발급 요청시 필요 항목
        public Builder code(String code) {
            this.code = code;
            return this;
        }

        // 최초 토큰 발급 요청시 필요 항목
        public Builder redirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        // 토큰 갱신 요청시 필요 항목
        public Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        // 토큰 삭제 요청시
        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public AppleTokenRequest build() {
            return new AppleTokenRequest(this);
        }
    }
}
