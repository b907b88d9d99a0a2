/*
 * Search-related endpoints, each pairing a path that starts with a slash and its HTTP method,
 * which is GET for every constant.
 */
package com.spring.eco.global.infra.search;

import org.springframework.http.HttpMethod;

public enum SearchApiURI {

    SEARCH_SUGGEST("/ksf/api/suggest", HttpMethod.GET),

    SEARCH_ENGINE_SEARCH("/search5", HttpMethod.GET),
    SEARCH_ENGINE_PUBLICLIB_FACET("/ksm/fct/groupby", HttpMethod.GET),
    GET_PUBLICLIB_BOOK_INTFO("/api/ggunion/catalog/searchList", HttpMethod.GET),
    GET_PUBLICLIB_BOOK_THUMBNAIL("/api/ggunion/catalog/thumbnail", HttpMethod.GET),
    GET_PUBLICLIB_REAL_LIB("/api/ggunion/book/searchList", HttpMethod.GET),

    GET_EBOOK_SEARCH("/api/service/search-engine", HttpMethod.GET),
    GET_EBOOK_MAIN_RANDOM("/api/service/search-engine/random", HttpMethod.GET);

    private final String path;
    private final HttpMethod method;

    SearchApiURI(String path, HttpMethod method) {
        this.path = path;
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public String toString() {
        // Produces text such as SearchApiURI.SEARCH_SUGGEST(path=/ksf/api/suggest, method=GET),
        // naming the constant together with both of its values.
        return getClass().getSimpleName() + "." + name() + "(path=" + getPath() + ", method=" + getMethod() + ")";
    }

}
