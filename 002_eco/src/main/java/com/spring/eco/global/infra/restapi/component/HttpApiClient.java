/*
 * Wraps SimpleAPI.call and turns each exception it raises into a BusinessException with a code
 * from HPAP01 to HPAP09, or into Custom404Exception for a 404 client error, logging the original
 * first. The mapping follows the same order as the search client in the open package but never
 * reads the remote error body, so every non-404 client error gets one fixed message. Failures no
 * specific clause matches are sorted by the deepest cause in their chain into connect timeout,
 * read timeout or generic error. It holds no state besides the injected SimpleAPI.
 */
package com.spring.eco.global.infra.restapi.component;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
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

@Component
@RequiredArgsConstructor
public class HttpApiClient {

    private static final Logger log = LoggerFactory.getLogger(HttpApiClient.class);
    private final SimpleAPI simpleAPI;

    /**
     * 공통 응답 처리
     */
    public <T> ResponseEntity<T> callAPI(HttpRequestParam request, Class<T> responseType) {

        try {
            // Responses are returned as-is; only the exceptional paths below are translated.
            return simpleAPI.call(request, responseType);
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            // Also reached when SimpleAPI rejects a method other than GET or POST, or fails to
            // serialize a POST body, since it rethrows both as IllegalArgumentException.
            throw new BusinessException("HPAP01", "API 통신 중 오류가 발생했습니다. [HPAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("HPAP02", "API 결과값 송신 중 오류가 발생했습니다. [HPAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("HPAP03", "API 통신 중 오류가 발생했습니다. [HPAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("HPAP04", "API 서버가 준비 중 입니다. [HPAP04]");
        } catch (UnknownContentTypeException e) {
            log.debug("http call success but response is not request type");
            log.error("UnknownContentTypeException error", e);
            throw new BusinessException("HPAP05", "API 통신 중 오류가 발생했습니다. [HPAP05]");
        } catch (HttpClientErrorException ece) {
            if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                // Statuses other than 404, such as 400 or 401, all share this message. HPAP09 is
                // also the code of the generic branch at the end, so the code alone does not tell
                // the two cases apart.
                throw new BusinessException("HPAP09", "API 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {
            // A BusinessException thrown by the clauses above is not caught again here; this
            // branch sees only what no earlier clause matched, e.g. a 5xx
            // HttpServerErrorException.
            Throwable rootCause = e.getCause();
            if (rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("HPAP06", "API 통신 중 오류가 발생했습니다. [HPAP06]");
            }

            // Follows getCause to the end of the chain, stopping if an exception names itself as
            // its cause, so wrappers nested several levels deep still resolve to the underlying
            // timeout.
            while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            // Example: an exception caused by a ConnectTimeoutException maps to HPAP07, and one
            // caused by a SocketTimeoutException maps to HPAP08; any other root cause falls
            // through to HPAP09.
            if (rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("HPAP07", "API 서버가 준비 중 입니다. [HPAP07]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("HPAP08", "API 서버가 준비 중 입니다. [HPAP08]");
            }

            log.error("Exception error", e);
            throw new BusinessException("HPAP09", "API 통신 중 오류가 발생했습니다. [HPAP09]");
        }
    }
}
