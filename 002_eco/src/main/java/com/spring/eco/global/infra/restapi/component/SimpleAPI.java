/*
 * Turns an HttpRequestParam into one RestTemplate exchange and returns the ResponseEntity typed as
 * the caller asks. call first assembles scheme, host, port and path into a base URL and adds query
 * parameters only for GET requests. It then copies the headers and builds the request entity: a
 * body for POST, none for GET, and an IllegalArgumentException for any other method. In pure URL
 * mode the query is joined by hand and a non-encoding URI builder is used for that call alone;
 * otherwise URI handling is left to UriComponentsBuilder and the RestTemplate's own handler. The
 * RestTemplate and ObjectMapper are shared by all calls.
 */
package com.spring.eco.global.infra.restapi.component;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.DefaultUriBuilderFactory;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriTemplateHandler;

/**
 * API 호출 서비스
 */
@Component
@RequiredArgsConstructor
public class SimpleAPI {

    private static final Logger log = LoggerFactory.getLogger(SimpleAPI.class);
    private final RestTemplate restTemplate;

    /**
     * Created here rather than injected, so Spring's Jackson settings do not apply; it is used
     * only to serialize POST parameters.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * call api and return String type
     */
    public ResponseEntity<String> callByString(HttpRequestParam requestParam) throws IllegalArgumentException, JsonProcessingException {

        // The body is read as raw text, with no mapping to a type.
        return call(requestParam, String.class);
    }

    /**
     * call api and return Class type setting
     */
    public <T> ResponseEntity<T> call(HttpRequestParam requestParam, Class<T> responseType) throws IllegalArgumentException, JsonProcessingException {

        String domainURL = getRequestURL(requestParam);

        String requestURI;

        // Query parameters are added only for a GET with a non-empty map. For POST the same map
        // becomes the JSON body instead, and a null or empty map leaves the base URL unchanged.
        if (requestParam.getMethod() == HttpMethod.GET && requestParam.getParams() != null && !requestParam.getParams().isEmpty()) {

            if (!requestParam.isPureURLBuild()) {
                // Each entry is added through queryParam; nothing is encoded at this step, so
                // encoding is left to the handler used at exchange time.
                UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(domainURL);

                requestParam.getParams().forEach(uriBuilder::queryParam);

                uriBuilder.build();

                requestURI = uriBuilder.build().toUriString();
            } else {

                // Values go into the URL exactly as given, e.g. {q: "a b", n: "1"} gives "q=a
                // b&n=1" in the map's iteration order, so any encoding must already be in the
                // values.
                String query = toQueryParams(requestParam.getParams());

                requestURI = domainURL + "?" + query;
            }

        } else {
            requestURI = domainURL;
        }

        if (requestParam.isDebugMode()) {
            log.info("request url : {}", requestURI);
        }

        HttpHeaders headers = new HttpHeaders();
        if (requestParam.getHeaders() != null && !requestParam.getHeaders().isEmpty()) {
            // Each map entry becomes one header value; no default headers, such as a JSON
            // Content-Type, are added here.
            requestParam.getHeaders().forEach(headers::add);
        }

        HttpEntity<String> entity;

        if (HttpMethod.POST == requestParam.getMethod()) {

            String body;
            try {
                // A custom body is sent verbatim; otherwise the params map is serialized to JSON,
                // e.g. {a: "1"} becomes {"a":"1"}.
                if (requestParam.isCustomBody()) {
                    body = requestParam.getPostBody();
                } else {
                    body = objectMapper.writeValueAsString(requestParam.getParams());
                }
            } catch (JsonProcessingException e) {
                log.error("request body convert error", e);
                // A serialization failure is rethrown as IllegalArgumentException, so wrapping
                // clients report it with their argument-error code rather than the JSON one.
                throw new IllegalArgumentException("Not supported request body [ " + requestParam.getParams() + " ]");
            }

            entity = new HttpEntity<>(body, headers);

        } else if (HttpMethod.GET == requestParam.getMethod()) {

            entity = new HttpEntity<>(headers);

        } else {
            // Thrown after the URL is built but before any network call; methods such as PUT or
            // DELETE are rejected here.
            throw new IllegalArgumentException("Not supported http method [ " + requestParam.getMethod() + " ]");
        }

        // Encoding mode NONE keeps the already built pure URL from being encoded a second time. It
        // builds this call's URI only; the shared RestTemplate keeps its own handler.
        UriTemplateHandler uriTemplateHandler = restTemplate.getUriTemplateHandler();
        if (requestParam.isPureURLBuild()) {
            DefaultUriBuilderFactory uriBuilderFactory = new DefaultUriBuilderFactory();
            uriBuilderFactory.setEncodingMode(DefaultUriBuilderFactory.EncodingMode.NONE);

            uriTemplateHandler = uriBuilderFactory;
        }

        // expand is called with no variable values, so the prebuilt string is used as the whole
        // template; the ResponseEntity is returned without inspecting its status.
        ResponseEntity<T> responseEntity = restTemplate.exchange(uriTemplateHandler.expand(requestURI), requestParam.getMethod(), entity, responseType);

        return responseEntity;
    }

    private String getRequestURL(HttpRequestParam param) {

        String scheme = param.getScheme().toString().toLowerCase();
        String host = param.getHost();
        String port = (param.getPort() != null && param.getPort() > 0 && param.getPort() != 80) ? ":" + param.getPort() : "";
        String path = param.getPath() != null ? param.getPath() : "";

        // Only one trailing slash on the host and one leading slash on the path are dropped, so
        // the single "/" added below does not double; a null path yields a URL ending in "/".
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        return scheme + "://" + host + port + "/" + path;
    }

    private String toQueryParam(String key, String value) {
        return key + "=" + value;
    }

    private String toQueryParams(Map<String, String> params) {

        return params.entrySet().stream()
                .map(entry -> toQueryParam(entry.getKey(), entry.getValue()))
                .collect(Collectors.joining("&"));
    }
}
