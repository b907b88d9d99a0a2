package com.spring.eco.domain.user.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.authme.kmc.clients.KmvUserResultVo;
import com.spring.eco.global.infra.authme.kmc.model.KmcTokenAPIRequest;
import com.spring.eco.global.infra.restapi.ExtStandIn;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.apple.model.request.AppleTokenRequest;
import com.spring.eco.global.infra.sns.apple.model.response.AppleProfileResponse;
import com.spring.eco.global.infra.sns.apple.model.response.AppleTokenResponse;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIHost;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIPath;
import com.spring.eco.global.infra.sns.facebook.model.FacebookProfile;
import com.spring.eco.global.infra.sns.facebook.model.request.FacebookTokenRequest;
import com.spring.eco.global.infra.sns.kakao.model.KakaoAccount;
import com.spring.eco.global.infra.sns.kakao.model.request.KakaoTokenRequest;
import com.spring.eco.global.infra.sns.kakao.model.response.KakaoTokenResponse;
import com.spring.eco.global.infra.sns.kakao.util.KakaoApiUtil;
import com.spring.eco.global.infra.sns.naver.consts.NaverLoginGrant;
import com.spring.eco.global.infra.sns.naver.model.request.TokenRequest;
import com.spring.eco.global.infra.sns.naver.model.response.NaverProfileResponse;
import com.spring.eco.global.infra.sns.naver.model.response.TokenResponse;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.web.client.HttpClientErrorException;

/**
 * The sign-in and identity services of the app, calling their real host names, which reach the
 * stand-in through the JVM's https proxy and trust settings.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SignInServicesTest {

    private static final String CB = "http://localhost:8080/page/login/cb";

    @Autowired NaverService naverService;
    @Autowired KakaoService kakaoService;
    @Autowired AppleService appleService;
    @Autowired FacebookService facebookService;
    @Autowired KmcService kmcService;

    @BeforeAll
    static void startStandIn() throws Exception {
        ExtStandIn.start();
    }

    @AfterAll
    static void stopStandIn() {
        ExtStandIn.stop();
    }

    @Test
    void naverTokenProfileRefreshDelete() {
        TokenResponse token = naverService.requestNewToken(naver(NaverLoginGrant.AUTHORIZATION).code("n-code-1").state("st").build());
        NaverProfileResponse profile = naverService.getProfile("cid", "secret", token.getAccess_token());
        assertThat(profile.getResultcode()).isEqualTo("00");
        assertThat(profile.getResponse().getEmail()).contains("@");

        String refreshed = naverService.refreshNewToken(naver(NaverLoginGrant.REFRESH).refreshToken(token.getRefresh_token()).build()).getAccess_token();
        assertThat(naverService.getProfile("cid", "secret", refreshed).getResponse().getId()).isEqualTo(profile.getResponse().getId());
        TokenResponse other = naverService.requestNewToken(naver(NaverLoginGrant.AUTHORIZATION).code("n-code-2").state("st").build());
        assertThat(naverService.getProfile("cid", "secret", other.getAccess_token()).getResponse().getId()).isNotEqualTo(profile.getResponse().getId());
        assertThat(naverService.deleteToken(naver(NaverLoginGrant.DELETE).accessToken(refreshed).build()).getResult()).isEqualTo("success");

        assertThatThrownBy(() -> naverService.refreshNewToken(naver(NaverLoginGrant.REFRESH).refreshToken("forged").build()))
                .isInstanceOf(BusinessException.class).hasMessage("네이버 서버가 준비 중 입니다.");
        assertThatThrownBy(() -> naverService.getProfile("cid", "secret", "forged")).isInstanceOf(BusinessException.class);
    }

    @Test
    void kakaoTokenProfileRefreshDeleteAndAuthorizeUrl() {
        KakaoTokenResponse token = kakaoService.requestNewToken(kakao(NaverLoginGrant.AUTHORIZATION).code("k-code-1").redirectUri(CB).build());
        KakaoAccount account = kakaoService.getProfile(token.getAccess_token());
        assertThat(account.getId()).isNotNull();
        assertThat(account.getKakao_account()).containsKey("email");

        String refreshed = kakaoService.refreshNewToken(kakao(NaverLoginGrant.REFRESH).refreshToken(token.getRefresh_token()).build()).getAccess_token();
        assertThat(kakaoService.getProfile(refreshed).getId()).isEqualTo(account.getId());
        assertThat(kakaoService.deleteToken(kakao(NaverLoginGrant.DELETE).accessToken(refreshed).build()).getResult()).isEqualTo("success");
        assertThatThrownBy(() -> kakaoService.requestNewToken(kakao(NaverLoginGrant.AUTHORIZATION).redirectUri(CB).build()))
                .isInstanceOf(BusinessException.class).hasMessage("카카오 서버가 준비 중 입니다.");

        assertThat(KakaoApiUtil.getKakaoAuthorizeURL("kid", CB)).isEqualToIgnoringCase(
                "https://kauth.kakao.com/oauth/authorize?response_type=code&client_id=kid&redirect_uri=http%3A%2F%2Flocalhost%3A8080%2Fpage%2Flogin%2Fcb");
    }

    @Test
    void appleClientSecretProfileIdTokenAndTokens(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair key = gen.generateKeyPair();
        Path p8 = dir.resolve("AuthKey.p8");
        Files.writeString(p8, "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(key.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n");

        String secret = appleService.createClientSecret("TEAM1", "apple.client", "KEY1", p8.toString(), "https://appleid.apple.com");
        Jws<Claims> jws = Jwts.parser().setSigningKey(key.getPublic()).parseClaimsJws(secret);
        assertThat(jws.getHeader().get("kid")).isEqualTo("KEY1");
        assertThat(jws.getBody().getIssuer()).isEqualTo("TEAM1");
        assertThat(jws.getBody().getSubject()).isEqualTo("apple.client");
        assertThat(jws.getBody().getAudience()).isEqualTo("https://appleid.apple.com");

        AppleProfileResponse profile = appleService.getProfile("a-code-1", "apple.client", secret, CB);
        String sub = appleService.decodeFromIdToken(profile.getId_token(), "apple.client");
        assertThat(sub).isNotBlank();
        // a token the provider issued to another client application
        String foreign = appleService.getProfile("a-code-1", "other.client", secret, CB).getId_token();
        assertThatThrownBy(() -> appleService.decodeFromIdToken(foreign, "apple.client")).isInstanceOf(io.jsonwebtoken.IncorrectClaimException.class);

        AppleTokenResponse token = appleService.requestNewToken(apple(NaverLoginGrant.AUTHORIZATION, secret).code("a-code-1").redirectUri(CB).build());
        assertThat(appleService.decodeFromIdToken(token.getId_token(), "apple.client")).isEqualTo(sub);
        String refreshedIdToken = appleService.refreshNewToken(apple(NaverLoginGrant.REFRESH, secret).refreshToken(token.getRefresh_token()).build()).getId_token();
        assertThat(appleService.decodeFromIdToken(refreshedIdToken, "apple.client")).isEqualTo(sub);
        assertThat(appleService.deleteToken(apple(NaverLoginGrant.DELETE, secret).accessToken(token.getAccess_token()).build()).getResult()).isEqualTo("success");

        String[] parts = profile.getId_token().split("\\.");
        String otherBody = appleService.getProfile("a-code-2", "apple.client", secret, CB).getId_token().split("\\.")[1];
        assertThatThrownBy(() -> appleService.decodeFromIdToken(parts[0] + "." + otherBody + "." + parts[2], "apple.client"))
                .isInstanceOf(io.jsonwebtoken.SignatureException.class);
    }

    @Test
    void facebookTokenAndProfile() {
        String accessToken = facebookService.getAccessToken("f-code-1", "fbid", "fbsecret", CB);
        FacebookProfile me = facebookService.getFacebookUserInfo(accessToken);
        assertThat(me.getId()).isNotBlank();
        assertThat(me.getEmail()).contains("@");
        assertThat(facebookService.getProfile(accessToken).getName()).isEqualTo(me.getName());

        HttpRequestParam param = new HttpRequestParam.Builder(Scheme.HTTPS, FacebookAPIHost.FACEBOOK_LOGIN_AUTH.getHost(),
                FacebookAPIPath.HANDLE_ACCESS_TOKEN.getMethod()).path(FacebookAPIPath.HANDLE_ACCESS_TOKEN.getPath())
                .params(new FacebookTokenRequest.Builder("fbid", "fbsecret", CB).code("f-code-1").build().toMap()).build();
        assertThat(facebookService.getProfile(facebookService.requestNewToken(param).getAccess_token()).getId()).isEqualTo(me.getId());

        assertThatThrownBy(() -> facebookService.getFacebookUserInfo("forged"))
                .hasMessage("Facebook API 호출 중 오류 발생").hasCauseInstanceOf(HttpClientErrorException.class);
    }

    @Test
    void kmcCheckToken() {
        KmvUserResultVo result = kmcService.checkToken(new KmcTokenAPIRequest("CERT-1", "kmc-token-0001"));
        assertThat(result.getResult()).isEqualTo("Y");
        assertThat(result.getCertNum()).isEqualTo("CERT-1");
        assertThat(kmcService.checkToken(new KmcTokenAPIRequest("CERT-2", "kmc-token-0001")).getCi()).isEqualTo(result.getCi());
        assertThat(kmcService.checkToken(new KmcTokenAPIRequest("CERT-3", "kmc-token-0002")).getCi()).isNotEqualTo(result.getCi());
        assertThatThrownBy(() -> kmcService.checkToken(new KmcTokenAPIRequest("CERT-4", null)))
                .isInstanceOf(BusinessException.class).hasMessage("KMC 서버가 준비 중 입니다.");
    }

    private static TokenRequest.Builder naver(NaverLoginGrant grant) {
        return new TokenRequest.Builder(grant, "cid", "secret");
    }

    private static KakaoTokenRequest.Builder kakao(NaverLoginGrant grant) {
        return new KakaoTokenRequest.Builder(grant, "kid", "ksecret");
    }

    private static AppleTokenRequest.Builder apple(NaverLoginGrant grant, String secret) {
        return new AppleTokenRequest.Builder(grant, "apple.client", secret);
    }
}
