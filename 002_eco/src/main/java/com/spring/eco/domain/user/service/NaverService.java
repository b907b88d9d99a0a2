/*
 * Calls the Naver Open API for a user's profile, and the Naver login auth host to issue, refresh
 * and delete tokens. Each call goes through callNaverRestAPI, inherited from NaverClient, which
 * gets the SimpleAPI passed to the constructor. Every public method builds an HttpRequestParam and
 * sends it with the response class it expects. It then hands the ResponseEntity to handleResponse,
 * which returns the body on a 2xx status and otherwise throws a BusinessException with an NVAP_SV
 * code. The three token methods share one request shape from tokenReqParam and differ only in the
 * response type they decode. The service keeps no state between calls beyond what it inherits.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.naver.client.NaverClient;
import com.spring.eco.global.infra.sns.naver.consts.NaverAPIHost;
import com.spring.eco.global.infra.sns.naver.consts.NaverAPIPath;
import com.spring.eco.global.infra.sns.naver.model.request.TokenRequest;
import com.spring.eco.global.infra.sns.naver.model.response.DeleteTokenResponse;
import com.spring.eco.global.infra.sns.naver.model.response.NaverProfileResponse;
import com.spring.eco.global.infra.sns.naver.model.response.RefreshTokenResponse;
import com.spring.eco.global.infra.sns.naver.model.response.TokenResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * 네이버 OpenAPI와 통신 처리하는 서비스
 * - 프로필, 토큰 요청, 갱신, 삭제
 */
@Service
public class NaverService extends NaverClient {

    private static final Logger log = LoggerFactory.getLogger(NaverService.class);
    
    /**
     * These header names are used only by getProfile; the token calls send no custom headers and
     * pass everything through request.toMap() instead.
     */
    private static final String HEADER_CLIENT_ID = "X-Naver-Client-Id";
    private static final String HEADER_CLIENT_SECRET = "X-Naver-Client-Secret";
    private static final String HEADER_AUTHORIZATION = "Authorization";

    public NaverService(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    /**
     * 프로필 정보 요청
     * @param clientId 네이버 클라이언트 ID
     * @param clientSecret 네이버 클라이언트 시크릿
     * @param accessToken 액세스 토큰
     * @return 프로필 정보 응답 DTO
     */
    public NaverProfileResponse getProfile(String clientId, String clientSecret, String accessToken) {
        final Scheme scheme = Scheme.HTTPS;
        final String host = NaverAPIHost.NAVER_OPEN_API.getHost();
        final String path = NaverAPIPath.GET_PROFILE.getPath();
        // A profile request authenticates twice over: with the application's client id and secret
        // headers, and with the user's access token as a Bearer value.
        final Map<String, String> headers = createTokenHeader(clientId, clientSecret, accessToken);

        final HttpRequestParam param = new HttpRequestParam.Builder(scheme, host, NaverAPIPath.GET_PROFILE.getMethod())
                                                            .path(path)
                                                            .headers(headers)
                                                            .requestJson(true)
                                                            .debugMode(true)
                                                            .build();

        // The class argument decides how the body is decoded; handleResponse then chooses between
        // returning that body and throwing.
        final ResponseEntity<NaverProfileResponse> response = 
            callNaverRestAPI(param, NaverProfileResponse.class);

        return handleResponse(response);
    }

    /**
     * 신규 토큰 요청
     * @param request 토큰 요청 DTO
     * @return 토큰 응답 DTO
     */
    public TokenResponse requestNewToken(TokenRequest request) {
        // The host, path and method are the same as for refresh and delete, so only the contents
        // of the TokenRequest tell the endpoint which token operation to perform.
        final HttpRequestParam param = tokenReqParam(request);

        final ResponseEntity<TokenResponse> response = 
            callNaverRestAPI(param, TokenResponse.class);

        return handleResponse(response);
    }

    /**
     * 토큰 갱신
     * @param request 토큰 요청 DTO
     * @return 토큰 응답 DTO
     */
    public RefreshTokenResponse refreshNewToken(TokenRequest request) {
        final HttpRequestParam param = tokenReqParam(request);

        final ResponseEntity<RefreshTokenResponse> response = 
            callNaverRestAPI(param, RefreshTokenResponse.class);

        return handleResponse(response);
    }

    /**
     * 토큰 삭제
     * @param request 토큰 요청 DTO
     * @return 토큰 응답 DTO
     */
    public DeleteTokenResponse deleteToken(TokenRequest request) {
        final HttpRequestParam param = tokenReqParam(request);

        final ResponseEntity<DeleteTokenResponse> response = 
            callNaverRestAPI(param, DeleteTokenResponse.class);

        return handleResponse(response);
    }

    /**
     * 토큰 관련 요청 헤더 생성
     */
    private Map<String, String> createTokenHeader(
            final String clientId,
            final String clientSecret,
            final String accessToken) {

        // A new map is built per call, so header values from one request are never shared with
        // another. The token is joined to "Bearer " by string concatenation, so a null token
        // becomes the text "Bearer null" instead of failing here.
        final Map<String, String> headers = new HashMap<>();

        headers.put(HEADER_CLIENT_ID, clientId);
        headers.put(HEADER_CLIENT_SECRET, clientSecret);
        headers.put(HEADER_AUTHORIZATION, "Bearer " + accessToken);

        return headers;
    }

    /**
     * 토큰 요청 파라미터 생성
     */
    private HttpRequestParam tokenReqParam(final TokenRequest request) {
        final Scheme scheme = Scheme.HTTPS;
        final String host = NaverAPIHost.NAVER_LOGIN_AUTH.getHost();
        // Every token operation uses the HANDLE_ACCESS_TOKEN path and its HTTP method on the login
        // auth host, with request.toMap() supplying the parameters.
        final NaverAPIPath api = NaverAPIPath.HANDLE_ACCESS_TOKEN;

        return new HttpRequestParam.Builder(scheme, host, api.getMethod())
                                    .path(api.getPath())
                                    .params(request.toMap())
                                    .requestJson(true)
                                    .debugMode(true)
                                    .build();
    }

    /**
     * 응답 처리
     */
    private <T> T handleResponse(final ResponseEntity<T> response) {

        // A null entity gets its own code, NVAP_SV_00, apart from the status-based failures, so
        // logs show whether any response came back at all.
        if(response == null) {
            log.debug("[-] NaverService response is null");
            throw new BusinessException("NVAP_SV_00", "네이버 통신 중 오류가 발생했습니다. [NVAP_SV_00]");
        }

        // On a 2xx the body is returned as is, and ResponseEntity allows it to be null, for
        // example on an empty 204 response.
        if(response.getStatusCode().is2xxSuccessful()) {
            return response.getBody();
        }

        // For example, 401 or 404 gives NVAP_SV_01, while 500 or 503 falls through to NVAP_SV_02.
        if(response.getStatusCode().is4xxClientError()) {
            throw new BusinessException("NVAP_SV_01", "네이버 통신 중 오류가 발생했습니다. [NVAP_SV_01]");
        }

        if(response.getStatusCode().is5xxServerError()) {
            throw new BusinessException("NVAP_SV_02", "네이버 서버가 준비 중 입니다. [NVAP_SV_02]");
        }

        // Any status outside 2xx, 4xx and 5xx, such as a 1xx or a 302 redirect, ends here as
        // NVAP_SV_03.
        throw new BusinessException("NVAP_SV_03", "네이버 통신 중 오류가 발생했습니다. [NVAP_SV_03]");
    }

}
