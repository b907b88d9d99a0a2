/*
 * Sends a search request through SimpleAPI and turns each Exception it raises into an application
 * exception, so callers get either the ResponseEntity or a BusinessException or
 * Custom404Exception. Each catch clause logs the original and then maps one failure kind to a
 * fixed code from OpenAPI01 to OpenAPI09. A 404 client error becomes Custom404Exception. Other
 * client errors carry the remote "errorMessage" field when the body holds one. Failures no
 * specific clause matches are classified by walking their cause chain, which separates connect and
 * read timeouts from other errors; no state is kept between calls beyond the injected SimpleAPI.
 */
package com.spring.eco.global.infra.open;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.exception.BadWebClientRequestException;
import com.spring.eco.global.infra.restapi.exception.ExtServerIntervalException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.SocketTimeoutException;

import lombok.RequiredArgsConstructor;
import org.apache.hc.client5.http.ConnectTimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.UnknownContentTypeException;

/**
 * 공통 오픈 API 연동 처리 서비스
 */
@Component
@RequiredArgsConstructor
public class OpenAPIClient {

    private static final Logger log = LoggerFactory.getLogger(OpenAPIClient.class);
    /**
     * Injected through the Lombok-generated constructor; it builds the URL and performs the
     * exchange.
     */
    private final SimpleAPI simpleAPI;

    /**
     * 검색 API 호출
     */
    public <T> ResponseEntity<T> callSeachAPI(HttpRequestParam hParam, Class<T> responseType) {
        ResponseEntity<T> result;

        try {
            // The response is passed back unchanged; only exceptions are translated.
            result = this.simpleAPI.call(hParam, responseType);

            return result;

        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            // Also reached when SimpleAPI rejects a method other than GET or POST, or fails to
            // serialize a POST body, since it rethrows both as IllegalArgumentException.
            throw new BusinessException("OpenAPI01", "API 통신 중 오류가 발생했습니다. [OpenAPI01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("OpenAPI02", "API 결과값 송신 중 오류가 발생했습니다. [OpenAPI02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("OpenAPI03", "API 통신 중 오류가 발생했습니다. [OpenAPI03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("OpenAPI04", "API 서버가 준비 중 입니다. [OpenAPI04]");
        } catch (UnknownContentTypeException e) {
            log.debug("http call success but response is not request type");
            log.error("UnknownContentTypeException error", e);
            throw new BusinessException("OpenAPI05", "API 통신 중 오류가 발생했습니다. [OpenAPI05]");
        } catch (HttpClientErrorException ece) {
            // Only 404 gets the dedicated exception; any other client error status, e.g. 400 or
            // 429, goes to the else branch.
            if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);

                String responseBody = ece.getResponseBodyAsString();

                String errorMessage = extractErrorMessage(responseBody);

                // The remote message is preferred; extractErrorMessage returns null when the body
                // is not JSON or lacks the field, and then the fixed text is used. Example: body
                // {"errorMessage":"quota exceeded"} becomes the exception message "quota
                // exceeded".
                throw new BusinessException("OpenAPI09", (errorMessage != null) ? errorMessage : "API 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {
            // Exceptions thrown from the catch clauses above are not caught here, so this branch
            // only sees failures none of them matched, such as a 5xx HttpServerErrorException,
            // which is not an HttpClientErrorException.
            Throwable rootCause = e.getCause();

            // An exception without a cause cannot be classified further, so it gets the generic
            // OpenAPI06 code.
            if (rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("OpenAPI06", "API 통신 중 오류가 발생했습니다. [OpenAPI06]");
            }

            // 실제 예외 원인 찾기
            while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            // The loop stops at the deepest cause, or at one that names itself as its own cause,
            // so it cannot spin forever. Example: a wrapper whose cause is a
            // SocketTimeoutException with no cause of its own leaves rootCause at that timeout and
            // ends in OpenAPI08.
            if (rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("OpenAPI07", "API 서버가 준비 중 입니다. [OpenAPI07]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("OpenAPI08", "API 서버가 준비 중 입니다. [OpenAPI08]");
            }

            log.error("Exception error", e);
            // Any other root cause, for example a refused connection that is not a timeout, ends
            // in OpenAPI09, the same code the non-404 client error branch uses.
            throw new BusinessException("OpenAPI09", "API 통신 중 오류가 발생했습니다. [OpenAPI09]");
        }
    }

    /**
     * JSON 응답에서 errorMessage 필드를 추출하는 메서드
     */
    private String extractErrorMessage(String responseBody) {
        try {
            // A fresh ObjectMapper is built on each call; a parse failure is logged with its
            // message only and reported as null, so the caller falls back to its default text.
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode jsonNode = objectMapper.readTree(responseBody);

            // A present field is converted with asText, so a numeric value such as 42 yields "42";
            // an absent field yields null.
            return jsonNode.has("errorMessage") ? jsonNode.get("errorMessage").asText() : null;
        } catch (JsonProcessingException e) {
            log.error("JSON 파싱 중 오류 발생: {}", e.getMessage());
            return null;
        }
    }
}
