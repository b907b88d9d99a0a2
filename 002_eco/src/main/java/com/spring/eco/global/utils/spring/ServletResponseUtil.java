/*
 * A Spring bean that writes HTTP responses directly through the servlet API. It serializes a
 * ResponseEntity or RestErrorResponse body as UTF-8 JSON with its status, and sets no-cache or
 * max-age headers. It also reissues the JWT as a Set-Cookie header with a fresh expiry.
 * sendRedirect normalizes the target, then splits on the request URI. URIs containing "/api" get a
 * 302 with a JSON body, and all others get a servlet redirect under the context path. Status and
 * content type are always set before the writer is obtained, because the servlet API ignores
 * character encoding set after getWriter.
 */
package com.spring.eco.global.utils.spring;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.error.model.HttpErrorResponse;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.utils.jwt.SystemUserTokenUtil;
import com.spring.eco.global.utils.jwt.TokenUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseCookie;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ServletResponseUtil<T extends ResponseEntity<?>> {
    /**
     * Injected mapper used by the private redirect path; the public writeBody instead serializes
     * with the mapper passed in by the caller.
     */
    private final ObjectMapper objectMapper;

    public String createBodyFromHttpEntity(ObjectMapper objectMapper, T responseEntity) throws JsonProcessingException {
        return objectMapper.writeValueAsString(responseEntity.getBody());
    }

    public void refreshHeaderTokenAndCookie(HttpServletResponse response, int sec, final LoginUser loginUser) throws IOException {
        TokenUtils<LoginUser> tokenUtils = new TokenUtils<LoginUser>();
        // Expiry is now plus sec seconds, widened to long; for example sec 1800 gives a token
        // valid for 30 minutes. The same sec sets the cookie lifetime, so both expire together.
        long expireDate = System.currentTimeMillis() + (sec * 1000L);
        Date expireDateObj = new Date(expireDate);
        String accessToken = tokenUtils.generateJwtToken(loginUser, expireDateObj);

        // token Cookie 생성
        ResponseCookie cookie = SystemUserTokenUtil.getAuthizationCookie(accessToken, sec);
        // set header token
        response.addHeader("Set-Cookie", cookie.toString());
    }

    private void setResponse(HttpServletResponse response, T responseEntity) {
        response.setContentType("application/json");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        // Must run before getWriter in writeBody, otherwise the UTF-8 character encoding would not
        // apply to the written body.
        response.setStatus(responseEntity.getStatusCodeValue());
    }

    private void setResponse(HttpServletResponse response, RestErrorResponse responseEntity) {
        response.setContentType("application/json");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setStatus(responseEntity.getStatusCodeValue());
    }

    public void writeBody(HttpServletResponse response, ObjectMapper objectMapper, T responseEntity) throws IOException {
        setResponse(response, responseEntity);
        response.getWriter().write(createBodyFromHttpEntity(objectMapper, responseEntity));
    }

    public void setNoCache(HttpServletResponse response) {
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader ("Expires", 0);
        response.addHeader ("Pragma", "no-store");
        response.setHeader("Cache-Control", "no-cache");
    }

    /**
     * set Cache-Control to 'max-age'
     * @param response
     * @param cacheTime
     */
    public void setCacheByMaxAge(HttpServletResponse response, long cacheTime) {
        // cacheTime is in seconds, for example 3600 gives "max-age=3600", and it replaces any
        // Cache-Control already set.
        response.setHeader("Cache-Control", "max-age=" + cacheTime);
    }

    public void sendRedirect(@NonNull HttpServletRequest request, @NonNull HttpServletResponse response, @NonNull String redirectUrl) throws IOException {
        if(!redirectUrl.startsWith("/")) {
            // Ensures a leading slash, for example "main" becomes "/main", so the context path can
            // be prefixed in the page branch.
            redirectUrl = "/" + redirectUrl;
        }

        // Set for both branches. In the page branch, response.sendRedirect then writes its own 302
        // and a Location that includes the context path.
        response.setStatus(HttpStatus.FOUND.value());
        response.setHeader(HttpHeaders.LOCATION, redirectUrl);

        // A plain substring test anywhere in the URI, so "/eco/api/user" and also "/eco/page/apis"
        // are treated as API calls.
        if(request.getRequestURI().contains("/api")) {
            responseRedirect(response, redirectUrl);
        } else {
            sendRedirectPage(request, response, redirectUrl);
        }
    }

    private void writeBody(HttpServletResponse response, ObjectMapper objectMapper, RestErrorResponse responseEntity) throws IOException {
        setResponse(response, responseEntity);
        response.getWriter().write(createBodyFromHttpEntity(objectMapper, responseEntity));
    }

    private String createBodyFromHttpEntity(ObjectMapper objectMapper, RestErrorResponse responseEntity) throws JsonProcessingException {
        return objectMapper.writeValueAsString(responseEntity.getBody());
    }

    @SuppressWarnings("deprecation")
	public void sendRedirectPage(@NonNull HttpServletRequest request, @NonNull HttpServletResponse response, @NonNull String redirectUrl) throws IOException {
        // The context path is prefixed here, for example "/eco" plus "/main" gives "/eco/main".
        response.sendRedirect(request.getContextPath() + redirectUrl);
    }

    private void responseRedirect(HttpServletResponse response, @NonNull String redirectUrl) throws IOException {
        // API clients receive the 302 status as a JSON body built from an error model carrying
        // FOUND; the Location header was already set by sendRedirect.
        HttpErrorResponse httpResponseModel = HttpErrorResponse
            .builder()
            .httpStatus(HttpStatus.FOUND)
            .build();

        RestErrorResponse restErrorResponse = new RestErrorResponse(httpResponseModel);

        writeBody(response, objectMapper, restErrorResponse);

        // Flushing commits the response so that later code cannot change its status or headers.
        response.getWriter().flush();
    }
}
