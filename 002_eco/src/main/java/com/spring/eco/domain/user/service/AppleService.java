/*
 * Wraps Apple's sign-in endpoints: it exchanges an authorization code for a profile, issues,
 * refreshes and revokes tokens, builds the signed client secret, and verifies an id_token to
 * extract the user's subject. The profile and token calls each build an HttpRequestParam and send
 * it through callAppleRestAPI from the AppleClient base. They then pass the ResponseEntity to
 * handleResponse, which returns the body on 2xx and otherwise throws a BusinessException coded
 * APAP_SV_00 to 03. The client secret is an ES256 JWT signed with an EC key that is read from a
 * PEM file on every call. decodeFromIdToken instead fetches Apple's RSA key set itself with the
 * JDK HttpClient and checks the token's signature, issuer and audience.
 */
package com.spring.eco.domain.user.service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.apple.client.AppleClient;
import com.spring.eco.global.infra.sns.apple.consts.AppleAPIHost;
import com.spring.eco.global.infra.sns.apple.consts.AppleAPIPath;
import com.spring.eco.global.infra.sns.apple.model.request.AppleTokenRequest;
import com.spring.eco.global.infra.sns.apple.model.response.AppleProfileResponse;
import com.spring.eco.global.infra.sns.apple.model.response.AppleTokenResponse;
import com.spring.eco.global.infra.sns.apple.model.response.DeleteTokenResponse;
import com.spring.eco.global.infra.sns.apple.model.response.RefreshTokenResponse;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class AppleService extends AppleClient {

    private static final Logger log = LoggerFactory.getLogger(AppleService.class);


    //*******************************************************
    // 애플 요청에 대한 header
    //*******************************************************
    /**
     * Apple is AuthServer
     */

    private static final String HEADER_CLIENT_ID = "X-Apple-Client-Id";
    private static final String HEADER_CLIENT_SECRET = "X-Apple-Client-Secret";
    private static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     *  생성자
     *
     */
    public AppleService(SimpleAPI simpleAPI) {
        // The SimpleAPI goes to the AppleClient base, which supplies the callAppleRestAPI method
        // used by the profile and token calls.
        super(simpleAPI);
    }

    /**
     *  인가코드로 부터 Apple 에서 정보를 조회한다.
     *
     * @return AppleProfileResponse
     */
    public AppleProfileResponse getProfile(String code, String clientId, String clientSecret, String callbackUrl) throws UnsupportedEncodingException {

        // 호출 주소
        Scheme scheme = Scheme.HTTPS;  // 프로토콜
        String host = AppleAPIHost.APPLE_OPEN_API.getHost(); // 호출 도메인
        String path = AppleAPIPath.GET_PROFILE.getPath(); // 호출 리소스

        // 요청 헤더
        Map<String, String> headers = new HashMap<>();

        // The body is sent as a pre-encoded form string rather than a map, so this content type
        // has to match what getParamsString produces.
        headers.put("content-type", "application/x-www-form-urlencoded");

        // All four values are URL-encoded in getParamsString, where a null value makes URLEncoder
        // throw, so every caller argument must be non-null.
        Map<String, String> params = new HashMap<>();

        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        params.put("redirect_uri", callbackUrl);

        String body = getParamsString(params);

        // The encoded string is passed in through postBody with customBody set. The HTTP method
        // comes from the GET_PROFILE entry rather than being fixed here.
        HttpRequestParam param = new HttpRequestParam.Builder(scheme, host, AppleAPIPath.GET_PROFILE.getMethod())
                .path(path)
                .headers(headers)
                .customBody(true)
                .postBody(body)
                .debugMode(true)
                .build();

        ResponseEntity<AppleProfileResponse> response = callAppleRestAPI(param, AppleProfileResponse.class);

        HttpStatus statusCode = response.getStatusCode();

        log.debug("statusCode : {}", statusCode.value());

        // The status is only logged here. Whether the call succeeded is decided by handleResponse,
        // which throws on any status outside 2xx.
        return handleResponse(response);
    }

    /**
     *  Apple 요청 body 가 x-www-form-urlencoded 이기 때문에, 형식을 맞춰준다.
     *
     * @throws UnsupportedEncodingException
     */
    private String getParamsString(Map<String, String> params) throws UnsupportedEncodingException {
        // Builds key=value pairs joined by '&', URL-encoding both sides as UTF-8. For example,
        // code "a b" and grant_type "x" give "code=a+b&grant_type=x" or the reverse, because
        // HashMap iteration order is not fixed.
        StringBuilder result = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator is added before every entry except the first, so no leading or
            // trailing '&' appears. An empty map yields an empty string.
            if (result.length() > 0) result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), String.valueOf(StandardCharsets.UTF_8)));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), String.valueOf(StandardCharsets.UTF_8)));
        }

    return result.toString();
}

    /**
     *  새로운 토큰을 요청한다.
     *
     * @return AppleTokenResponse
     */

    public AppleTokenResponse requestNewToken(AppleTokenRequest request) {

        // This shares HANDLE_ACCESS_TOKEN with refreshNewToken, and the two differ only in the
        // response type they read. What separates issuing from refreshing is the content of the
        // AppleTokenRequest.
        HttpRequestParam param = this.tokenReqParam(request, AppleAPIPath.HANDLE_ACCESS_TOKEN);

        ResponseEntity<AppleTokenResponse> response = callAppleRestAPI(param, AppleTokenResponse.class);

        return this.handleResponse(response);
    }

    /**
     *  Access Token 갱신을 요청한다.
     *
     * @return RefreshTokenResponse
     */
    public RefreshTokenResponse refreshNewToken(AppleTokenRequest request) {

        HttpRequestParam param = this.tokenReqParam(request, AppleAPIPath.HANDLE_ACCESS_TOKEN);

        ResponseEntity<RefreshTokenResponse> response = callAppleRestAPI(param, RefreshTokenResponse.class);

        return this.handleResponse(response);
    }

    /**
     *  Access Token을 해지한다.
     *
     * @return DeleteTokenResponse
     */
    public DeleteTokenResponse deleteToken(AppleTokenRequest request) {

        HttpRequestParam param = this.tokenReqParam(request, AppleAPIPath.REVOKE_TOKEN);

        ResponseEntity<DeleteTokenResponse> response = callAppleRestAPI(param, DeleteTokenResponse.class);

        return this.handleResponse(response);
    }

    /***
     * Access Token 조회 요청을 위한 요청 Header 를 생성한다.
     *
     * @param clientId   App Client ID
     * @param clientSecret  App Client Secret
     * @param accessToken   Apple 에서 발급받은 accessToken
     */
    private Map<String, String> createTokenHeader(String clientId, String clientSecret, String accessToken) {
        Map<String, String> headers = new HashMap<>();

        headers.put(HEADER_CLIENT_ID, clientId);
        headers.put(HEADER_CLIENT_SECRET, clientSecret);

        return headers;
    }

    /***
     * Access Token 조회 요청을 위한 요청 Param 을 생성한다.
     *
     * @param request   ClientID, ClientSecret, AuthCode 항목에 대한 정보를 입력하여 등록한다. apply 하는 API 에 따라 입력 데이터가 달라질 수 있다.
     * @param api       토큰 발급, 갱신은 HANDLE_ACCESS_TOKEN, 해지는 REVOKE_TOKEN
     * @return          토큰 API 호출용 요청 파라미터
     */
    private HttpRequestParam tokenReqParam(AppleTokenRequest request, AppleAPIPath api) {
        // Token calls go to the login-auth host, while getProfile uses the open-API host. They
        // send request.toMap() as params with requestJson set, instead of a hand-encoded form
        // body.
        Scheme scheme = Scheme.HTTPS;
        String host = AppleAPIHost.APPLE_LOGIN_AUTH.getHost();
        return new HttpRequestParam.Builder(scheme, host, api.getMethod())
                .path(api.getPath())
                .params(request.toMap())
                .requestJson(true)
                .debugMode(true)
                .build();
    }

        /***
         * 요청에 대한 응답을 처리한다.
         * 실패 시 BusinessException 이 던져진다.
         * 세부 Exception 을 구분하기 위해서 APAP_SV_** 로 관리한다.
         *
         * @param response      ResponseEntity 응답
         */
    private <T> T handleResponse(ResponseEntity<T> response) {

            // A null response gets its own code, APAP_SV_00, so it can be told apart from HTTP
            // failures.
            if(response == null) {
                log.debug("[-] AppleService response is null");
                throw new BusinessException("APAP_SV_00", "Apple 통신 중 오류가 발생했습니다. [APAP_SV_00]");
            }
        
            // 1. Status 가 200대면 success 로 판단한다.
            if (response.getStatusCode().is2xxSuccessful()) {
                // Any 2xx status returns the body as it is, which can be null when the response
                // has no body.
                return response.getBody();
            }

            // 2. Apple Client 에서 이벤트가 발생했다.
            if (response.getStatusCode().is4xxClientError()) {
                throw new BusinessException("APAP_SV_01", "Apple 통신 중 오류가 발생했습니다. [APAP_SV_01]");
            }

            // 3. Apple Server 에서 이벤트가 발생했다.
            if (response.getStatusCode().is5xxServerError()) {
                // Only 5xx statuses reach this throw. A 1xx or 3xx status falls through to the
                // final APAP_SV_03.
                throw new BusinessException("APAP_SV_02", "Apple 서버가 준비 중 입니다. [APAP_SV_02]");
            }

            // 4. 그 밖에 이벤트가 발생했다.
            throw new BusinessException("APAP_SV_03", "Apple 통신 중 오류가 발생했습니다. [APAP_SV_03]");
        }


    /**
     * client_secret 값을 생성한다.
     */
    public String createClientSecret(String teamId, String clientId, String keyId, String keyPath, String authUrl) {

        // 1. 키 값을 읽는다.
        String strPrivateKey = readPrivateKeyBody(keyPath);

        // 2. 개인 키 형태로 변환한다.
        PrivateKey privateKeyObj = convertToPrivateKeyObj(strPrivateKey);

        // 3. header 값을 설정한다.
        Map<String, Object> header = new HashMap<>();

        // The header names ES256 and the key id, so a verifier can pick the matching public key.
        header.put("alg", SignatureAlgorithm.ES256);
        header.put("kid", keyId);
        header.put("typ", "JWT");

        // 4. expired date 를 설정한다.
        Date now = new Date();
        // The expiry is ten minutes after issue. The Date is turned into a LocalDateTime in the
        // system zone and back through Timestamp.valueOf, which reads it in that same zone, so a
        // secret issued at 12:00:00 expires at 12:10:00.
        LocalDateTime expLdt = LocalDateTime.ofInstant(now.toInstant(), ZoneId.systemDefault()).plusMinutes(10);
        Date expiredAt = Timestamp.valueOf(expLdt);

        // 5. jwt 생성한다.
        String jwt = Jwts.builder()
                .setHeader(header)
                .setIssuer(teamId)
                .setAudience(authUrl)
                .setSubject(clientId)
                .setIssuedAt(now)
                .setExpiration(expiredAt)
                .signWith(SignatureAlgorithm.ES256, privateKeyObj)
                .compact();

        // The issuer is the team id, the audience is authUrl and the subject is clientId. Nothing
        // is cached, so every call re-reads the key file and signs a fresh token.
        return jwt;
    }

    /**
     * 개인 키 형태로 변환
     */
    private static PrivateKey convertToPrivateKeyObj(String strPrivateKey) {
        try {
            // This expects the PEM body with its marker lines already removed. The decoded bytes
            // must form a PKCS#8 EC key, otherwise generatePrivate throws InvalidKeySpecException.
            byte[] bytePrivateKeySpec= Base64.decodeBase64(strPrivateKey);
            KeyFactory keyFactory= KeyFactory.getInstance("EC");
            EncodedKeySpec encodedKeySpec= new PKCS8EncodedKeySpec(bytePrivateKeySpec);

            return keyFactory.generatePrivate(encodedKeySpec);
        } catch (NoSuchAlgorithmException |InvalidKeySpecException e) {
            // Both checked failures are rethrown unchecked with the original kept as the cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 개인키를 읽는다.
     */
    private String readPrivateKeyBody(String filePath) {
        try {
            // Files.readAllLines decodes the file as UTF-8. A missing or unreadable file ends in a
            // RuntimeException.
            List<String> lines = Files.readAllLines(Paths.get(filePath));
            StringBuilder sb = new StringBuilder();

            for(String line : lines) {
                // Dropping every line that contains "PRIVATE KEY" strips the BEGIN and END
                // markers. Joining the remaining lines without separators leaves one continuous
                // base64 string.
                if(!line.contains("PRIVATE KEY")) sb.append(line);
            }

            return sb.toString();
        } catch (IOException e) {
            throw new RuntimeException("파일을 읽는 도중 오류가 발생했습니다.", e);
        }
    }

    /**
     * 애플 로그인을 통해 가져온 id_token 에서 User 의 정보를 추출한다.
     * 애플이 발급(iss)하고 이 앱의 clientId 에게(aud) 발급한 토큰만 받는다.
     */
    public String decodeFromIdToken(String id_token, String clientId) {
        try {
            // A new client and a fresh fetch of Apple's key set happen on every call, and nothing
            // is kept between logins.
            HttpClient httpClient = HttpClient.newHttpClient();

            /** 애플에서 key를 가져오기 위한 API url */
            HttpRequest httpRequest = HttpRequest.newBuilder()
                    .uri(URI.create("https://appleid.apple.com/auth/keys"))
                    .GET()
                    .build();

            HttpResponse<String> response = httpClient.send(httpRequest, HttpResponse.BodyHandlers.ofString());

            /** response를 객체로 생성 */
            String responseBody = response.body();

            /** 응답과 토큰 헤더를 파싱하기 위한 JSON 파서 */
            JsonParser parser = new JsonParser();

            /** 받아온  json 객체의 keys 배열을 받기 */
            JsonObject keys = parser.parse(responseBody).getAsJsonObject();
            JsonArray keyArray = keys.getAsJsonArray("keys");

            /** 전달 받은 identityToken Header에 있는 kid, alg 추출하기 위해 문자열 자르기 */
            String[] decodeArray = id_token.split("\\.");
            // The first dot-separated segment of the token is its header in base64url. It is
            // decoded without verification only to choose which of Apple's keys the signature is
            // checked against.
            String header = new String(java.util.Base64.getUrlDecoder().decode(decodeArray[0]));

            /** apple에서 제공해주는 kid와 alg와 일치하는지 확인 */
            JsonElement kid = parser.parse(header).getAsJsonObject().get("kid");
            JsonElement alg = parser.parse(header).getAsJsonObject().get("alg");

            /** 일치하는 키 찾고, 일치하는 키를 avaliableObject에 할당 */
            JsonObject avaliableObject = null;

            // The first key whose kid and alg both equal the header's values is chosen.
            // JsonElement equality compares the JSON values, so the strings must match exactly.
            for (JsonElement applePublicKey : keyArray){
                JsonObject appleObject = applePublicKey.getAsJsonObject();

                JsonElement appleKid = appleObject.get("kid");
                JsonElement appleAlg = appleObject.get("alg");

                if (Objects.equals(appleKid, kid) && Objects.equals(appleAlg, alg)) {
                    avaliableObject = appleObject;
                    break;
                }
            }

            /** 일치하는 public key가 없으면 예외 발생 */
            if (avaliableObject == null) {
                throw new NullPointerException("avaliableObject is null");
            }

            // When no key matches, or when getPublicKey returns null, the method ends with a
            // NullPointerException rather than a BusinessException.
            PublicKey publicKey = this.getPublicKey(avaliableObject);
            if (publicKey == null) {
                throw new NullPointerException("publicKey is null");
            }

            // parseClaimsJws checks the RSA signature and the expiry, and the require calls demand
            // that exact issuer and an audience equal to clientId. Any failure throws a jjwt
            // exception, which the catch below does not wrap.
            Claims userInfo = Jwts.parser()
                    .setSigningKey(publicKey)
                    .requireIssuer("https://appleid.apple.com")
                    .requireAudience(clientId)
                    .parseClaimsJws(id_token)
                    .getBody();

            /** userInfoJson 객체를 만들어서 sub 파싱 */
            JsonObject userInfoObject = parser.parse(new Gson().toJson(userInfo)).getAsJsonObject();
            // The claims map is round-tripped through Gson into a JsonObject so that sub can be
            // read as the user id that is returned.
            JsonElement appleAlg = userInfoObject.get("sub");
            String userId = appleAlg.getAsString();

            // * user의 identifier 가져오기
            System.out.println("userId : " + userId);

            return userId;

        } catch (IOException | InterruptedException e){
            // Only IOException and InterruptedException from the key fetch reach this catch, and
            // the original exception is kept as the cause.
            throw new BusinessException("FAILED_TO_VALIDATE_APPLE_LOGIN", e);
        }
    }

    /** public 키를 생성하는 private 함수
     * @param object 애플에서 받아온 공개키 정보(n, e)
     * @return public key
     */
    private PublicKey getPublicKey(JsonObject object) {
        // toString on a JSON string element gives its quoted JSON form. The substring calls below
        // strip those quotes before decoding.
        String nStr = object.get("n").toString();
        String eStr = object.get("e").toString();

        // The commons-codec Base64 decoder accepts the URL-safe alphabet used in the key set.
        // decodeInteger yields a positive BigInteger whose toByteArray may add a leading zero
        // byte, which the signum-1 constructor then reads as unsigned again.
        byte[] nBytes = Base64.decodeInteger(nStr.substring(1, nStr.length() - 1).getBytes()).toByteArray();
        byte[] eBytes = Base64.decodeInteger(eStr.substring(1, eStr.length() - 1).getBytes()).toByteArray();

        BigInteger n = new BigInteger(1, nBytes);
        BigInteger e = new BigInteger(1, eBytes);

        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(n, e);

        KeyFactory keyFactory = null;
        try {
            // If RSA is unavailable, or the spec is rejected below, the error is only logged and
            // the method returns null.
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException ex) {
            log.error("NoSuchAlgorithmException", ex);
        }

        if (keyFactory != null) {
            try {
                return keyFactory.generatePublic(publicKeySpec);
            } catch (InvalidKeySpecException ex) {
                log.error("InvalidKeySpecException", ex);
            }
        }

        return null;
    }


}
