/*
 * Carries the four values Facebook's token exchange needs and flattens them into request
 * parameters. The three app values come from the Builder constructor, and the authorization code
 * comes from its code setter.
 */
package com.spring.eco.global.infra.sns.facebook.model.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 설명 : 페이스북 접근 토큰 발급 요청 DTO
 */
public class FacebookTokenRequest {

    private final String clientId;

    private final String clientSecret;

    private final String redirectUri;

    // 로그인 대화 상자에서 받은 인가 코드
    String code;

    /**
     * Copies the builder's values; a builder whose code was never set leaves code null.
     */
    public FacebookTokenRequest(Builder builder) {
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.redirectUri = builder.redirectUri;
        this.code = builder.code;
    }

    /**
     * <p>
     * 설명 : 내용을 MAP 형태로 Return
     *
     */
    public Map<String, String> toMap() {
        // HashMap accepts null values, so an unset field is still put under its key with a null
        // value; each call returns a new map.
        Map<String, String> httpParam = new HashMap<>();

        httpParam.put("client_id", clientId);
        httpParam.put("client_secret", clientSecret);
        httpParam.put("redirect_uri", redirectUri);
        httpParam.put("code", code);

        return httpParam;
    }

    /**
     * <p>
     * 설명 : Builder
     *
     */
    public static class Builder {

        private final String clientId;

        private final String clientSecret;

        private final String redirectUri;

        String code;

        public Builder(String clientId, String clientSecret, String redirectUri) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.redirectUri = redirectUri;
        }

        /**
         * Returns the same builder so calls can chain before build.
         */
        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public FacebookTokenRequest build() {
            return new FacebookTokenRequest(this);
        }
    }
}
