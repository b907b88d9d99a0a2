/*
 * Runs the app's HTTP client beans inside a full Spring Boot context against a local process that
 * ExtStandIn launches once before all tests and stops after them. Every URL comes from
 * ExtStandIn.http(path), which is only valid once startStandIn has set the port. Each assertion
 * compares what a client sent with the method, path and params echoed back. The inicis helper
 * builds the JSON POST that the result-service test sends with varying mid and txId.
 */
package com.spring.eco.global.infra.restapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.spring.eco.domain.user.service.InicisService;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.memory.client.MemoryClient;
import com.spring.eco.global.infra.open.OpenAPIClient;
import com.spring.eco.global.infra.restapi.component.HttpApiClient;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.search.SearchAPIClient;
import com.spring.eco.global.infra.search.SearchApiURI;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Inicis result and the API clients, through the app's beans, against the stand-in's plain http side
 * (which answers with what it received, or the Inicis result computed from mid and txId).
 */
@SpringBootTest
@AutoConfigureMockMvc
class ApiClientsTest {

    @Autowired InicisService inicisService;
    @Autowired SimpleAPI simpleAPI;
    @Autowired HttpApiClient httpApiClient;
    @Autowired OpenAPIClient openAPIClient;
    @Autowired SearchAPIClient searchAPIClient;
    @Autowired MemoryClient memoryClient;

    @BeforeAll
    static void startStandIn() throws Exception {
        ExtStandIn.start();
    }

    /**
     * Runs even when tests fail, so the child process, the proxy properties and the SSL defaults
     * set in start are undone for later test classes in the same JVM.
     */
    @AfterAll
    static void stopStandIn() {
        ExtStandIn.stop();
    }

    @Test
    void inicisResult() throws Exception {
        InicisUserResultVo vo = inicisService.callInicisResultVo(inicis("MID01", "TX-1"));
        assertThat(vo.getResultCode()).isEqualTo("0000");
        assertThat(vo.getTxId()).isEqualTo("TX-1");
        // TX-1 and TX-2 under the same mid must give different userCi values, and repeating TX-1
        // through callInicisResult must give the same one back, so the result depends only on mid
        // and txId.
        assertThat(vo.getUserCi()).isNotBlank().isNotEqualTo(inicisService.callInicisResultVo(inicis("MID01", "TX-2")).getUserCi());
        assertThat(inicisService.callInicisResult(inicis("MID01", "TX-1")).getBody().getUserCi()).isEqualTo(vo.getUserCi());
        // HashMap accepts the null txId, so the body really carries it, and the service must turn
        // the failed call into a BusinessException whose code is INCL09.
        assertThatThrownBy(() -> inicisService.callInicisResultVo(inicis("MID01", null)))
                .isInstanceOf(BusinessException.class).extracting("code").isEqualTo("INCL09");
    }

    @Test
    void simpleApiAndClients() throws Exception {
        Map<String, String> query = Map.of("query", "한국 문학", "page", "2");
        Map<?, ?> get = simpleAPI.call(new HttpRequestParam.Builder(ExtStandIn.http("/search"), HttpMethod.GET).params(query).build(), Map.class).getBody();
        assertThat(get.get("method")).isEqualTo("GET");
        // The echoed params must equal the query map exactly, so any change to the Korean text or
        // to its space on the way out fails this check.
        assertThat(get.get("params")).isEqualTo(query);

        // requestJson(true) sends the params as a JSON body instead of a query string, yet they
        // must still come back under params.
        Map<?, ?> post = simpleAPI.call(new HttpRequestParam.Builder(ExtStandIn.http("/memory/save"), HttpMethod.POST)
                .params(Map.of("title", "나의 기억")).requestJson(true).build(), Map.class).getBody();
        assertThat(post.get("params")).isEqualTo(Map.of("title", "나의 기억"));

        Map<String, String> form = new HashMap<>();
        form.put("Content-Type", "application/x-www-form-urlencoded");
        // customBody(true) sends postBody as written under the form content type; the echoed value
        // must match the single decoded character, so the body was not encoded a second time.
        Map<?, ?> custom = simpleAPI.call(new HttpRequestParam.Builder(ExtStandIn.http("/form"), HttpMethod.POST).headers(form)
                .customBody(true).postBody("a=1&b=%ED%95%9C").build(), Map.class).getBody();
        assertThat(custom.get("params")).isEqualTo(Map.of("a", "1", "b", "한"));

        // pureURLBuild(true) keeps the already-escaped %2B as it is, so q arrives as a+b; encoding
        // it again would give %252B and the check would fail.
        ResponseEntity<String> pure = simpleAPI.callByString(new HttpRequestParam.Builder(ExtStandIn.http("/pure"), HttpMethod.GET)
                .params(Map.of("q", "a%2Bb")).pureURLBuild(true).build());
        assertThat(pure.getBody()).contains("\"q\":\"a+b\"");
        // the pure call leaves the encoding of the calls after it as it was
        assertThat(simpleAPI.call(new HttpRequestParam.Builder(ExtStandIn.http("/search"), HttpMethod.GET).params(query).build(), Map.class)
                .getBody().get("params")).isEqualTo(query);

        // One request, built from SEARCH_SUGGEST's path and method, is reused across four client
        // beans, and each check looks at a different part of the reply.
        HttpRequestParam search = new HttpRequestParam.Builder(ExtStandIn.http(SearchApiURI.SEARCH_SUGGEST.getPath()),
                SearchApiURI.SEARCH_SUGGEST.getMethod()).params(Map.of("term", "해리")).build();
        assertThat(searchAPIClient.callSeachAPI(search, Map.class).getBody().get("path")).isEqualTo("/ksf/api/suggest");
        assertThat(openAPIClient.callSeachAPI(search, Map.class).getBody().get("params")).isEqualTo(Map.of("term", "해리"));
        assertThat(httpApiClient.callAPI(search, String.class).getBody()).contains("해리");
        assertThat(memoryClient.callAPI(search, Map.class).getStatusCodeValue()).isEqualTo(200);
        // The /status/400 path makes the other side answer 400, and the client must surface that
        // as an exception carrying exactly this message.
        assertThatThrownBy(() -> openAPIClient.callSeachAPI(new HttpRequestParam.Builder(ExtStandIn.http("/status/400/search"), HttpMethod.GET)
                .build(), Map.class)).hasMessage("stand-in answered 400 for /status/400/search");
    }

    /**
     * txId may be null here so that the failure path can be tested.
     */
    private static HttpRequestParam inicis(String mid, String txId) {
        Map<String, String> body = new HashMap<>();
        body.put("mid", mid);
        body.put("txId", txId);
        return new HttpRequestParam.Builder(ExtStandIn.http("/api/v1/result"), HttpMethod.POST).params(body).requestJson(true).build();
    }
}
