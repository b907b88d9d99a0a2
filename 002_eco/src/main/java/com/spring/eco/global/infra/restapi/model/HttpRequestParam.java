/*
 * Describes one outbound HTTP call for SimpleAPI as an immutable value built through Builder.
 * Builder takes scheme, host and method up front, either directly or parsed from a full URL, and
 * optional setters fill in the rest; build() passes the builder to the constructor, which copies
 * its values and derives the final header map. The params map is kept by reference, while headers
 * are copied.
 */
package com.spring.eco.global.infra.restapi.model;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import org.springframework.http.HttpMethod;

/**
 * 설명 : SimpleAPI 호출 요청 정보
 * scheme, host, port, path 를 조합하여 URL 을 만들고, GET 은 params 를 query 로, POST 는 params 를 JSON body 로
 * (customBody 이면 postBody 를 그대로) 보낸다.
 */
@Getter
public class HttpRequestParam {

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String JSON_TYPE = "application/json";

    private final Scheme scheme;
    private final String host;
    private final Integer port;
    private final String path;
    private final HttpMethod method;
    private final Map<String, String> headers;
    /**
     * Taken straight from the builder, not copied, so later changes to the caller's map show here.
     */
    private final Map<String, String> params;
    private final boolean requestJson;
    private final boolean pureURLBuild;
    private final boolean customBody;
    private final String postBody;
    private final boolean debugMode;

    public HttpRequestParam(Builder builder) {
        this.scheme = builder.scheme;
        this.host = builder.host;
        this.port = builder.port;
        this.path = builder.path;
        this.method = builder.method;
        this.params = builder.params;
        this.requestJson = builder.requestJson;
        this.pureURLBuild = builder.pureURLBuild;
        this.customBody = builder.customBody;
        this.postBody = builder.postBody;
        this.debugMode = builder.debugMode;

        // JSON 요청이면 Content-Type 이 없을 때 application/json 을 붙인다 (POST 의 JSON body 가 UTF-8 로 나가도록)
        Map<String, String> allHeaders = new LinkedHashMap<>();
        // Null headers just mean none; copying also keeps the caller's map free of the added
        // Content-Type.
        if (builder.headers != null) {
            allHeaders.putAll(builder.headers);
        }
        // Header names are compared ignoring case: a caller's "content-type: text/plain" is kept
        // and nothing is added; without requestJson nothing is added either.
        if (requestJson && allHeaders.keySet().stream().noneMatch(CONTENT_TYPE::equalsIgnoreCase)) {
            allHeaders.put(CONTENT_TYPE, JSON_TYPE);
        }
        // Insertion order is kept, so an added Content-Type comes after the caller's headers.
        this.headers = allHeaders;
    }

    /**
     * <p>
     * 설명 : Builder
     *
     */
    public static class Builder {

        private final Scheme scheme;
        private final String host;
        private final HttpMethod method;
        private Integer port;
        private String path;
        private Map<String, String> headers;
        private Map<String, String> params;
        private boolean requestJson;
        private boolean pureURLBuild;
        private boolean customBody;
        private String postBody;
        private boolean debugMode;

        /**
         * 프로토콜, 호스트, 메서드 필수 항목 주입
         */
        public Builder(Scheme scheme, String host, HttpMethod method) {
            this.scheme = scheme;
            this.host = host;
            this.method = method;
        }

        /**
         * 전체 URL (예: https://host:port/path?query) 로 주입
         */
        public Builder(String url, HttpMethod method) {
            // A malformed URL makes URI.create throw IllegalArgumentException; a URL with no
            // scheme makes toUpperCase throw NullPointerException, and a scheme other than http or
            // https makes valueOf throw IllegalArgumentException.
            URI uri = URI.create(url);
            this.scheme = Scheme.valueOf(uri.getScheme().toUpperCase());
            this.host = uri.getHost();
            this.port = uri.getPort() > 0 ? uri.getPort() : null;
            this.path = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
            this.method = method;
        }

        /**
         * Also replaces any query that the URL constructor folded into path.
         */
        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder requestJson(boolean requestJson) {
            this.requestJson = requestJson;
            return this;
        }

        // params 를 인코딩 없이 그대로 query 로 붙인다
        public Builder pureURLBuild(boolean pureURLBuild) {
            this.pureURLBuild = pureURLBuild;
            return this;
        }

        // POST body 로 postBody 를 그대로 보낸다
        public Builder customBody(boolean customBody) {
            this.customBody = customBody;
            return this;
        }

        public Builder postBody(String postBody) {
            this.postBody = postBody;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public HttpRequestParam build() {
            return new HttpRequestParam(this);
        }
    }
}
