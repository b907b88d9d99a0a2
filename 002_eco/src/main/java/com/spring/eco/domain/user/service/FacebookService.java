/*
 * Talks to the Facebook Graph API to obtain an access token and read the user's id, name and
 * email. requestNewToken and getProfile send an HttpRequestParam through callFacebookRestAPI from
 * FacebookClient and pass the ResponseEntity to handleResponse, which turns a missing or non-2xx
 * response into a BusinessException with an FBAP_SV code. getAccessToken and getFacebookUserInfo
 * instead create their own RestTemplate per call and read the raw JSON with Gson. They turn four
 * known Graph error codes into BusinessException and wrap RestTemplate's HTTP error exceptions in
 * RuntimeException.
 */
package com.spring.eco.domain.user.service;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.facebook.client.FacebookClient;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIHost;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIPath;
import com.spring.eco.global.infra.sns.facebook.model.FacebookProfile;
import com.spring.eco.global.infra.sns.facebook.model.request.FacebookTokenRequest;
import com.spring.eco.global.infra.sns.facebook.model.response.FacebookProfileResponse;
import com.spring.eco.global.infra.sns.facebook.model.response.FacebookTokenResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

@Service
public class FacebookService extends FacebookClient {

    private static final Logger log  = LoggerFactory.getLogger(FacebookService.class);

    public FacebookService(final SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    /**
     * Sends the param exactly as the caller built it and maps the reply to FacebookTokenResponse,
     * so host, path and parameters are the caller's responsibility.
     */
    public FacebookTokenResponse requestNewToken (HttpRequestParam param) {
        ResponseEntity<FacebookTokenResponse> response =
                callFacebookRestAPI(param, FacebookTokenResponse.class);
        return handleResponse(response);
    }

    public FacebookProfileResponse getProfile (final String accessToken) {
        Scheme scheme = Scheme.HTTPS;
        String host = FacebookAPIHost.FACEBOOK_OPEN_API.getHost();
        String path = FacebookAPIPath.GET_PROFILE.getPath();

        Map<String, String> params = new HashMap<String, String>();

        // fields limits the profile to id, name and email, and the token goes in the params map
        // rather than in a header.
        params.put("fields", "id,name,email");
        params.put("access_token", accessToken);

        HttpRequestParam param = new HttpRequestParam.Builder(scheme, host, FacebookAPIPath.GET_PROFILE.getMethod()).path(path).params(params).requestJson(true).debugMode(true).build();
        ResponseEntity<FacebookProfileResponse> response =
                callFacebookRestAPI(param, FacebookProfileResponse.class);
        return handleResponse(response);
    }

    /**
     * Builds the token request against the FACEBOOK_LOGIN_AUTH host, taking path and method from
     * HANDLE_ACCESS_TOKEN and the parameters from request.toMap().
     */
    private HttpRequestParam tokenReqParam (FacebookTokenRequest request) {
        Scheme scheme = Scheme.HTTPS;
        String host = FacebookAPIHost.FACEBOOK_LOGIN_AUTH.getHost();

        FacebookAPIPath api = FacebookAPIPath.HANDLE_ACCESS_TOKEN;

        return new HttpRequestParam.Builder(scheme, host, api.getMethod())
                .path(api.getPath())
                .params(request.toMap())
                .requestJson(true)
                .debugMode(true)
                .build();
    }

    /**
     * Maps the response by status class. Null gives FBAP_SV_00, 2xx returns the body (which may
     * itself be null), 4xx gives FBAP_SV_01 and 5xx gives FBAP_SV_02. Anything else, such as a 302
     * redirect, gives FBAP_SV_03, so only a 2xx ever returns.
     */
    private <T> T handleResponse(ResponseEntity<T> response) {
        if(response == null) {
            log.debug("[-] FacebookService response is null");
            throw new BusinessException("FBAP_SV_00", "페이스북 통신 중 오류가 발생했습니다. [FBAP_SV_00]");
        } else if(response.getStatusCode().is2xxSuccessful()) {
            return response.getBody();
        } else if (response.getStatusCode().is4xxClientError()) {
            throw new BusinessException("FBAP_SV_01", "페이스북 통신 중 오류가 발생했습니다. [FBAP_SV_01]");
        } else if(response.getStatusCode().is5xxServerError()) {
            throw new BusinessException("FBAP_SV_02", "페이스북 서버가 준비 중 입니다. [FBAP_SV_02]");
        } else {
            throw new BusinessException("FBAP_SV_03", "페이스북 통신 중 오류가 발생했습니다. [FBAP_SV_03]");
        }
    }

    /**
     * Exchanges an OAuth authorization code for an access token string. The varargs fill the URI
     * template by position, so their order must stay clientId, redirectUri, clientSecret, code to
     * match the template, not the order of this method's parameters.
     */
    public String getAccessToken(String code, String clientId, String clientSecret, String redirectUri) {
        try {
            RestTemplate restTemplate = new RestTemplate();
            String accessTokenResponse = restTemplate.getForObject(
                    "https://graph.facebook.com/v18.0/oauth/access_token" +
                            "?client_id={clientId}&redirect_uri={redirectUri}" +
                            "&client_secret={clientSecret}&code={code}",
                    String.class,
                    clientId, redirectUri, clientSecret, code
            );
            // The body is parsed here only to look for an error object; parseAccessTokenResponse
            // parses it a second time to read the token.
            JsonObject responseJson = new JsonParser().parse(accessTokenResponse).getAsJsonObject();

            if (responseJson.has("error")) {
                String errorCode = responseJson.getAsJsonObject("error").get("code").getAsString();
                String errorMessage = responseJson.getAsJsonObject("error").get("message").getAsString();

                // Graph error codes 10, 190, 463 and 467 each become a BusinessException with its
                // own message. An error object with any other code is not mapped here, and
                // processing goes on to the token parse.
                if (errorCode.equals("10")) {
                    // 권한 거부
                    throw new BusinessException("페이스북 API 권한이 거부되었습니다.");
                } else if (errorCode.equals("190")) {
                    // 엑세스 토큰 만료
                    throw new BusinessException("페이스북 액세스 토큰이 만료되었습니다.");
                } else if (errorCode.equals("463")) {
                    // 로그인 세션 만료
                    throw new BusinessException("페이스북 로그인이 만료되었습니다.");
                } else if (errorCode.equals("467")) {
                    // 엑세스 토큰 만료 또는 취소
                    throw new BusinessException("페이스북 엑세스 토큰이 만료되었거나 취소되었습니다.");
                }
            }

            return parseAccessTokenResponse(accessTokenResponse);
        } catch (HttpClientErrorException | HttpServerErrorException e) {
            // Only HttpClientErrorException and HttpServerErrorException are wrapped.
            // RestTemplate's default error handler raises these for 4xx and 5xx replies.
            throw new RuntimeException("Facebook API 호출 중 오류 발생", e);
        }
    }

    private String parseAccessTokenResponse(String accessTokenResponse) {
        // JSON 응답을 파싱하여 액세스 토큰을 추출
        JsonObject jsonObject = new JsonParser().parse(accessTokenResponse).getAsJsonObject();
        // Reads access_token from the top level of the JSON body.
        return jsonObject.get("access_token").getAsString();
    }

    /**
     * Fetches the profile for a token. The same URL is requested twice: first as a raw String so
     * the Gson check can look for an error object, then again with the body mapped straight to
     * FacebookProfile.
     */
    public FacebookProfile getFacebookUserInfo(String accessToken) {
        try {
            String url = "https://graph.facebook.com/v18.0/me?fields=id,name,email&access_token={accessToken}";

            RestTemplate restTemplate = new RestTemplate();

            // 페이스북 사용자 정보 요청
            String jsonResponse = restTemplate.getForObject(url, String.class, accessToken);

            JsonObject responseJson = JsonParser.parseString(jsonResponse).getAsJsonObject();

            // Uses the same four-code mapping as getAccessToken; an error object with any other
            // code falls through to the second request.
            if (responseJson.has("error")) {
                String errorCode = responseJson.getAsJsonObject("error").get("code").getAsString();
                String errorMessage = responseJson.getAsJsonObject("error").get("message").getAsString();

                if (errorCode.equals("10")) {
                    // 권한 거부
                    throw new BusinessException("페이스북 API 권한이 거부되었습니다.");
                } else if (errorCode.equals("190")) {
                    // 엑세스 토큰 만료
                    throw new BusinessException("페이스북 액세스 토큰이 만료되었습니다.");
                } else if (errorCode.equals("463")) {
                    // 로그인 세션 만료
                    throw new BusinessException("페이스북 로그인이 만료되었습니다.");
                } else if (errorCode.equals("467")) {
                    // 엑세스 토큰 만료 또는 취소
                    throw new BusinessException("페이스북 엑세스 토큰이 만료되었거나 취소되었습니다.");
                }
            }

            // 응답을 객체로 매핑하여 반환
            FacebookProfile userInfo = restTemplate.getForObject(url, FacebookProfile.class, accessToken);
            return userInfo;
        } catch (HttpClientErrorException | HttpServerErrorException e) {
            // HTTP 요청 오류 처리
            throw new RuntimeException("Facebook API 호출 중 오류 발생", e);
        }
    }

}
