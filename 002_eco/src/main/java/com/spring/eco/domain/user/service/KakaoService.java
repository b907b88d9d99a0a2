/*
 * Calls Kakao's APIs to read the user's account and to request, refresh or delete OAuth tokens.
 * Each public method builds an HttpRequestParam, sends it through callKakaoRestAPI inherited from
 * KakaoClient, and passes the ResponseEntity to handleResponse. handleResponse returns the body
 * only on 2xx and otherwise throws a BusinessException with a KAP_SV code. The three token methods
 * share tokenReqParam, so they hit the same host, path and method with the same form-encoded
 * header. They differ only in the request fields and in the class the body is mapped to; for
 * refresh and delete that class comes from the naver response models.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.kakao.client.KakaoClient;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoAPIHost;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoAPIPath;
import com.spring.eco.global.infra.sns.kakao.model.KakaoAccount;
import com.spring.eco.global.infra.sns.kakao.model.request.KakaoTokenRequest;
import com.spring.eco.global.infra.sns.kakao.model.response.KakaoTokenResponse;
import com.spring.eco.global.infra.sns.naver.model.response.DeleteTokenResponse;
import com.spring.eco.global.infra.sns.naver.model.response.RefreshTokenResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class KakaoService extends KakaoClient {

    private static final Logger log  = LoggerFactory.getLogger(KakaoService.class);

    private static final String HEADER_CLIENT_ID = "client_id";
    private static final String HEADER_CLIENT_SECRET = "client_secret";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    public KakaoService(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    /**
     * Reads the account from the KAKAO_GET_INFO host. Unlike the token calls, it authenticates
     * with an Authorization header instead of sending the token as a parameter.
     */
    public KakaoAccount getProfile (final String accessToken) {
        Scheme scheme = Scheme.HTTPS;
        String host = KakaoAPIHost.KAKAO_GET_INFO.getHost();
        String path = KakaoAPIPath.GET_PROFILE.getPath();

        Map<String, String> headers = new HashMap<>();

        // String concatenation turns a null accessToken into the text "null", so no null check
        // happens before the request is sent.
        headers.put(HEADER_AUTHORIZATION, "Bearer " +accessToken);
        headers.put(HEADER_CONTENT_TYPE, "application/x-www-form-urlencoded");

        HttpRequestParam param = new HttpRequestParam.Builder(scheme, host, KakaoAPIPath.GET_PROFILE.getMethod())
                .path(path).requestJson(true).headers(headers).debugMode(true).build();

        ResponseEntity<KakaoAccount> response =
                callKakaoRestAPI(param, KakaoAccount.class);

        return handleResponse(response);
    }


    public KakaoTokenResponse requestNewToken (KakaoTokenRequest request) {
        HttpRequestParam param = tokenReqParam(request);
        ResponseEntity<KakaoTokenResponse> response = callKakaoRestAPI(param, KakaoTokenResponse.class);
        return handleResponse(response);
    }

    public RefreshTokenResponse refreshNewToken (KakaoTokenRequest request) {
        HttpRequestParam param = tokenReqParam(request);
        ResponseEntity<RefreshTokenResponse> response = callKakaoRestAPI(param, RefreshTokenResponse.class);
        return handleResponse(response);
    }

    public DeleteTokenResponse deleteToken (KakaoTokenRequest request) {
        HttpRequestParam param = tokenReqParam(request);
        ResponseEntity<DeleteTokenResponse> response = callKakaoRestAPI(param, DeleteTokenResponse.class);
        return handleResponse(response);
    }


    /**
     * Returns a new map holding only Content-Type set to the given value.
     */
    private Map<String, String> createTokenHeader(String contentType) {

        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_TYPE, contentType);
        return headers;
    }


    /**
     * Path and method come from HANDLE_ACCESS_TOKEN on the KAKAO_LOGIN_AUTH host. The form-encoded
     * Content-Type is fixed here, while the body parameters come from request.toMap().
     */
    private HttpRequestParam tokenReqParam (KakaoTokenRequest request) {
        Scheme scheme = Scheme.HTTPS;
        String host = KakaoAPIHost.KAKAO_LOGIN_AUTH.getHost();

        KakaoAPIPath api = KakaoAPIPath.HANDLE_ACCESS_TOKEN;

        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_TYPE, "application/x-www-form-urlencoded");

        return new HttpRequestParam.Builder(scheme, host, api.getMethod())
                .path(api.getPath()).headers(headers)
                .params(request.toMap())
                .requestJson(true)
                .debugMode(true)
                .build();
    }


    /**
     * Null gives KAP_SV_00, 2xx returns the body, 4xx gives KAP_SV_01 and 5xx gives KAP_SV_02. Any
     * other status, such as 304, gives KAP_SV_03, so only a 2xx returns.
     */
    private <T> T handleResponse(ResponseEntity<T> response) {
        if(response == null) {
            log.debug("[-] KakaoService response is null");
            throw new BusinessException("KAP_SV_00", "카카오 통신 중 오류가 발생했습니다. [KAP_SV_00]");
        } else if(response.getStatusCode().is2xxSuccessful()) {
            return response.getBody();
        } else if (response.getStatusCode().is4xxClientError()) {
            throw new BusinessException("KAP_SV_01", "카카오 통신 중 오류가 발생했습니다. [KAP_SV_01]");
        } else if(response.getStatusCode().is5xxServerError()) {
            throw new BusinessException("KAP_SV_02", "카카오 서버가 준비 중 입니다. [KAP_SV_02]");
        } else {
            throw new BusinessException("KAP_SV_03", "카카오 통신 중 오류가 발생했습니다. [KAP_SV_03]");
        }
    }

}
