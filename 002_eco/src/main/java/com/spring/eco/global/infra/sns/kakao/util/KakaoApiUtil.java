package com.spring.eco.global.infra.sns.kakao.util;

import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoAPI;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 설명 : 카카오 API 관련 카카오 API 호출시 사용되는 유틸
 */
public class KakaoApiUtil {

    /**
     * <p>
     * 설명 : 카카오 인가 코드 요청 URL 생성
     *
     * @param clientId        - 앱 REST API 키
     * @param redirectUri     - 인가 코드가 리다이렉트될 URI
     */
    public static String getKakaoAuthorizeURL(String clientId, String redirectUri) {
        // The scheme is prepended on the next line, so the KakaoAPI value here is used as host
        // plus path only.
        String baseURL = KakaoAPI.getRequestURL(KakaoAPI.KAKAO_AUTHORIZE);
        // URI.create needs an absolute URL to give fromUri a host, so the HTTPS prefix must be
        // added before parsing.
        baseURL = Scheme.HTTPS.name() + "://" + baseURL;

        // URL 생성
        UriComponents uriComponents = UriComponentsBuilder
                .fromUri(URI.create(baseURL))
                .queryParam("response_type", "code")            // 응답 타입
                .queryParam("client_id", clientId)              // 카카오 앱 REST API 키
                .queryParam("redirect_uri", URLEncoder.encode(redirectUri, StandardCharsets.UTF_8))  // 콜백 URI, URL 인코딩
                .build();

        // build() does no encoding, so the redirect_uri encoded above stays encoded once in this
        // string. URLEncoder turns spaces into '+'.
        return uriComponents.toUriString();
    }

    /**
     * <p>
     * 설명 : 유니크한 state 생성
     *
     */
    public static String createState() {
        // SecureRandom: 암호학적으로 안전한 난수 생성을 위한 클래스
        SecureRandom random = new SecureRandom();
        // 생성된 130비트 난수를 32진수 문자열로 변환
        return new BigInteger(130, random).toString(32);
    }
}
