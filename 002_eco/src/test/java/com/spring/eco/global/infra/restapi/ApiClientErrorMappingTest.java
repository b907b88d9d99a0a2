/*
 * Checks how each API client turns RestTemplate failures into the application's exceptions. A
 * MockRestServiceServer bound to a shared template answers each client's single request with a
 * chosen status or a thrown timeout. assertMappings runs the four standard cases for one client,
 * and fail() installs the mock answer, captures what the call throws and verifies that the request
 * was made. A second template that never treats a status as an error lets a client's own status
 * checks run.
 */
package com.spring.eco.global.infra.restapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.anything;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;

import com.spring.eco.domain.user.service.AppleService;
import com.spring.eco.domain.user.service.FacebookService;
import com.spring.eco.domain.user.service.InicisService;
import com.spring.eco.domain.user.service.KakaoService;
import com.spring.eco.domain.user.service.KmcService;
import com.spring.eco.domain.user.service.NaverService;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.authme.kmc.model.KmcTokenAPIRequest;
import com.spring.eco.global.infra.memory.client.MemoryClient;
import com.spring.eco.global.infra.open.OpenAPIClient;
import com.spring.eco.global.infra.restapi.component.HttpApiClient;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.search.SearchAPIClient;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.client.ResponseCreator;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * The error mappings of the API clients, per family, on a plain RestTemplate like the app's: a 4xx (the
 * client's code or message), 404 (Custom404Exception), 5xx (a plain RestTemplate throws it without a cause,
 * so it gets the "no cause" code) and a read timeout (the timeout code).
 */
class ApiClientErrorMappingTest {

    /**
     * Shared across all tests; each fail() call binds a new mock server to it and replaces the
     * previous one, so the tests in this class use it one after another.
     */
    private static final RestTemplate REST = new RestTemplate();
    private static final SimpleAPI API = new SimpleAPI(REST);
    /** Lets every status through, so a client's own status checks answer. */
    private static final RestTemplate NO_THROW = new RestTemplate();
    static {
        // Returning false means 4xx and 5xx responses come back as ordinary responses instead of
        // exceptions.
        NO_THROW.setErrorHandler(new DefaultResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) {
                return false;
            }
        });
    }
    /**
     * A real read timeout is an IOException of this kind, which RestTemplate wraps in a
     * ResourceAccessException.
     */
    private static final ResponseCreator TIMEOUT = request -> {
        throw new SocketTimeoutException("Read timed out");
    };
    /**
     * The mock server intercepts the request, so nothing ever connects to this address.
     */
    private static final HttpRequestParam PARAM = new HttpRequestParam.Builder("http://127.0.0.1:9/api", HttpMethod.GET)
            .params(Map.of("q", "x")).build();

    @Test
    void signInClients() {
        // Sign-in clients report a 4xx with a message only, so the expected code is null.
        assertMappings(() -> new NaverService(API).getProfile("id", "secret", "token"), null, "네이버 서버가 준비 중 입니다.", "NVAP05", "NVAP07");
        assertMappings(() -> new KakaoService(API).getProfile("token"), null, "카카오 서버가 준비 중 입니다.", "KAP05", "KAP07");
        assertMappings(() -> new AppleService(API).getProfile("code", "id", "secret", "cb"), null, "Apple 서버가 준비 중 입니다.", "APAP05", "APAP07");
        assertMappings(() -> new FacebookService(API).getProfile("token"), null, "페이스북 서버가 준비 중 입니다.", "FBAP05", "FBAP07");
        assertMappings(() -> new KmcService(API).checkToken(new KmcTokenAPIRequest("c", "t")), null, "KMC 서버가 준비 중 입니다.", "KMCAP05", "KMCAP07");
    }

    @Test
    void apiClients() {
        // The generic clients also attach a code to the 4xx error; 404, 5xx and timeout use the
        // other arguments.
        assertMappings(() -> new HttpApiClient(API).callAPI(PARAM, String.class), "HPAP09", "API 서버가 준비 중 입니다.", "HPAP06", "HPAP08");
        assertMappings(() -> new SearchAPIClient(API).callSeachAPI(PARAM, String.class), "SEARCH09", "API 서버가 준비 중 입니다.", "SEARCH06", "SEARCH08");
        assertMappings(() -> new MemoryClient(API).callAPI(PARAM, String.class), null, "해당 서버가 준비 중 입니다.", "MOCON11", "MOCON08");
        assertMappings(() -> new OpenAPIClient(API).callSeachAPI(PARAM, String.class), "OpenAPI09", "API 서버가 준비 중 입니다.", "OpenAPI06", "OpenAPI08");

        // OpenAPIClient shows the server's errorMessage for a 4xx other than 404
        Throwable e = fail(withStatus(HttpStatus.BAD_REQUEST).contentType(MediaType.APPLICATION_JSON).body("{\"errorMessage\":\"검색어가 없습니다.\"}"),
                () -> new OpenAPIClient(API).callSeachAPI(PARAM, String.class));
        // The exception's message is the server's errorMessage text, not the fixed 4xx message.
        assertThat(e).isInstanceOf(BusinessException.class).hasMessage("검색어가 없습니다.");

        ThrowingCallable statusChecked = () -> new MemoryClient(new SimpleAPI(NO_THROW)).callAPI(PARAM, String.class);
        // With statuses passed through, the client's own checks give MOCON01 for 400 and MOCON02
        // for 500.
        assertThat(fail(NO_THROW, withStatus(HttpStatus.BAD_REQUEST), statusChecked)).extracting("code").isEqualTo("MOCON01");
        assertThat(fail(NO_THROW, withServerError(), statusChecked)).extracting("code").isEqualTo("MOCON02");
    }

    @Test
    void inicisResult() {
        ThrowingCallable call = () -> new InicisService(API).callInicisResultVo(PARAM);
        // no status branch: every thrown status error has no cause
        assertThat(fail(withStatus(HttpStatus.BAD_REQUEST), call)).extracting("code").isEqualTo("INCL09");
        // Even a 404 gives INCL09 here, not a Custom404Exception.
        assertThat(fail(withStatus(HttpStatus.NOT_FOUND), call)).extracting("code").isEqualTo("INCL09");
        assertThat(fail(withServerError(), call)).extracting("code").isEqualTo("INCL09");
        // A timeout is still told apart, giving INCL08.
        assertThat(fail(TIMEOUT, call)).extracting("code").isEqualTo("INCL08");

        // With statuses passed through, the client's own checks give INCL01 and INCL02.
        ThrowingCallable statusChecked = () -> new InicisService(new SimpleAPI(NO_THROW)).callInicisResultVo(PARAM);
        assertThat(fail(NO_THROW, withStatus(HttpStatus.BAD_REQUEST), statusChecked)).extracting("code").isEqualTo("INCL01");
        assertThat(fail(NO_THROW, withServerError(), statusChecked)).extracting("code").isEqualTo("INCL02");
    }

    /**
     * For example, for HttpApiClient: 400 gives a BusinessException with code HPAP09 and the fixed
     * message, 404 gives Custom404Exception, 500 gives code HPAP06, and a timeout gives HPAP08.
     */
    private static void assertMappings(ThrowingCallable call, String code4xx, String message4xx, String code5xx, String codeTimeout) {
        Throwable bad = fail(withStatus(HttpStatus.BAD_REQUEST), call);
        assertThat(bad).isInstanceOf(BusinessException.class).hasMessage(message4xx);
        assertThat(((BusinessException) bad).getCode()).isEqualTo(code4xx);
        assertThat(fail(withStatus(HttpStatus.NOT_FOUND), call)).isInstanceOf(Custom404Exception.class);
        assertThat(fail(withServerError(), call)).isInstanceOf(BusinessException.class).extracting("code").isEqualTo(code5xx);
        assertThat(fail(TIMEOUT, call)).isInstanceOf(BusinessException.class).extracting("code").isEqualTo(codeTimeout);
    }

    private static Throwable fail(ResponseCreator answer, ThrowingCallable call) {
        return fail(REST, answer, call);
    }

    /**
     * The expectation matches exactly one request of any kind, and verify() fails if the client
     * never sent it, so the throwable must come from the mocked answer; catchThrowable returns
     * null when nothing is thrown, and the caller's assertions then fail.
     */
    private static Throwable fail(RestTemplate rest, ResponseCreator answer, ThrowingCallable call) {
        MockRestServiceServer server = MockRestServiceServer.createServer(rest);
        server.expect(anything()).andRespond(answer);
        Throwable thrown = catchThrowable(call);
        server.verify();
        return thrown;
    }
}
