package com.spring.eco.global.infra.sns.naver.model.request;

import com.spring.eco.global.infra.sns.naver.consts.NaverLoginGrant;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 설명 : 네이버 접근토큰발급 요청 DTO
 * 최초 인가시 요청 DTO와 재 인가 요청 DTO를 사용하기 위해서 BUILDER 사용
 */
public class TokenRequest {

    // Logger 생성
    private static final Logger log = LoggerFactory.getLogger(TokenRequest.class);

    /**
     * - 네이버 로그인 인증 프로세스를 진행할 단계입니다. 인증 요청을 할 때는 authorization_code 값을 사용합니다.
     */
    private final NaverLoginGrant grantType;

    /**
     * - 애플리케이션 등록 시 발급받은 Client ID입니다.
     */
    private final String clientId;

    /**
     * - 애플리케이션 등록 시 발급받은 Client Secret값입니다.
     */
    private final String clientSecret;

    /**
     * - 로그인 인증 요청 API를 호출해서 얻은 인증 코드입니다.
     */
    String code;

    /**
     * - 애플리케이션이 생성한 상태 토큰입니다.
     */
    String state;

    /////////////// 아래는 재인가 요청 DTO에서 사용하는 필드 //////////////////////////
    /*
     * - 네이버의 접근 토큰 정보에 포함된 리프레시 토큰입니다.
     */
    String refreshToken;

    /*
     * - 사용자 인증이 성공했을 때 발급받은 access token입니다.
     */
    String accessToken;

    /*
     * 서비스 제공자 정보입니다. "NAVER" 값을 사용합니다.
     */
    String serviceProvider;


    /**
     * <p>
     * 설명 : Builder 주입
     *
     */
    public TokenRequest(Builder builder) {
        // serviceProvider is not copied from the builder. toMap sends the literal "NAVER" rather
        // than this field.
        this.grantType = builder.grantType;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.code = builder.code;
        this.state = builder.state;
        this.refreshToken = builder.refreshToken;
        this.accessToken = builder.accessToken;
    }

    /**
     * <p>
     * 설명 : 내용을 MAP 형태로 Return
     *
     */
    public Map<String, String> toMap() {
        // A new map is built on each call, and HashMap gives no order for the parameters.
        Map<String, String> httpParam = new HashMap<>();

        // A null grantType throws NullPointerException here. Nothing checks it earlier, not even
        // the Builder.
        httpParam.put("grant_type", grantType.getCode());
        httpParam.put("client_id", clientId);
        httpParam.put("client_secret", clientSecret);

        // 최초 인가시 Param
        if(grantType == NaverLoginGrant.AUTHORIZATION) {
            // Unset builder fields are stored as null values. Fields meant for other grants are
            // ignored. For example, REFRESH with a code set yields only grant_type, client_id,
            // client_secret and refresh_token.
            httpParam.put("code", code);
            httpParam.put("state", state);
        }

        // 재인가 요청시
        if(grantType == NaverLoginGrant.REFRESH) {
            httpParam.put("refresh_token", refreshToken);
        }

        // 토큰 삭제 요청시
        if(grantType == NaverLoginGrant.DELETE) {
            httpParam.put("access_token", accessToken);
            // The value is fixed for DELETE whatever serviceProvider holds.
            httpParam.put("service_provider", "NAVER");
        }

        return httpParam;
    }

    public NaverLoginGrant getGrantType() {
        return grantType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getServiceProvider() {
        return serviceProvider;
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

        String state;

        String refreshToken;

        String accessToken;

        /**
         * <p>
         * 설명 : Builder 필수 요청 항목 주입
         *
         */
        public Builder(NaverLoginGrant grantType, String clientId, String clientSecret) {

            // The three values are stored without checks. Null or blank values only surface when
            // toMap runs or Naver rejects the request.
            this.grantType = grantType;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        // 최초 토큰 발급 요청시 필요 항목
        public Builder code(String code) {
            // The setters return this for chaining and may be called in any order. A repeated call
            // overwrites the earlier value.
            this.code = code;
            return this;
        }

        // 최초 토큰 발급 요청시 필요 항목
        public Builder state(String state) {
            this.state = state;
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

        public TokenRequest build() {
            // Fields not needed by the chosen grant may be left unset. toMap decides which ones
            // are sent.
            return new TokenRequest(this);
        }
    }


}
