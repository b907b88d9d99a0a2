/*
 * Wraps SimpleAPI.call for the search endpoints and returns its ResponseEntity unchanged on
 * success. Each kind of failure is logged and rethrown as a BusinessException with a distinct
 * SEARCH code and a Korean message, except an HTTP 404, which becomes Custom404Exception. The
 * generic catch walks the cause chain so that connection and read timeouts hidden inside wrapper
 * exceptions still get their own codes.
 */
package com.spring.eco.global.infra.search;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.exception.BadWebClientRequestException;
import com.spring.eco.global.infra.restapi.exception.ExtServerIntervalException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.SocketTimeoutException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.hc.client5.http.ConnectTimeoutException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.UnknownContentTypeException;

@Component
@RequiredArgsConstructor
@Slf4j
public class SearchAPIClient {

    private final SimpleAPI simpleAPI;

    /**
     * Catch order matters: each specific type is tested before the final Exception, so only
     * otherwise-unmatched failures reach the cause-chain analysis.
     */
    public <T> ResponseEntity<T> callSeachAPI(HttpRequestParam hParam, Class<T> responseType) {

        try {
            ResponseEntity<T> response = simpleAPI.call(hParam, responseType);
            return response;

        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("SEARCH01", "API 통신 중 오류가 발생했습니다. [SEARCH01]");

        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("SEARCH02", "API 결과값 송신 중 오류가 발생했습니다. [SEARCH02]");

        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("SEARCH03", "API 통신 중 오류가 발생했습니다. [SEARCH03]");

        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("SEARCH04", "API 서버가 준비 중 입니다. [SEARCH04]");

        } catch (UnknownContentTypeException e) {
            log.debug("http call success but response is not request type");
            log.error("UnknownContentTypeException error", e);
            throw new BusinessException("SEARCH05", "API 통신 중 오류가 발생했습니다. [SEARCH05]");

        } catch (HttpClientErrorException ece) {

            // Only 404 maps to Custom404Exception; every other client error status becomes
            // SEARCH09.
            if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");

            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("SEARCH09", "API 서버가 준비 중 입니다.");
            }

        } catch (Exception e) {
            // worst exception
            Throwable rootCause = e.getCause();
            // Follows getCause down to the deepest cause, stopping at null or at an exception that
            // is its own cause. For example, a wrapper around an I/O error around a
            // SocketTimeoutException yields SEARCH08.
            if (rootCause != null) {
                while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                    rootCause = rootCause.getCause();
                }

                if (rootCause instanceof ConnectTimeoutException) {
                    log.error("ConnectTimeoutException error", e);
                    throw new BusinessException("SEARCH07", "API 서버가 준비 중 입니다. [SEARCH07]");

                } else if (rootCause instanceof SocketTimeoutException) {
                    log.error("SocketTimeoutException error", e);
                    throw new BusinessException("SEARCH08", "API 서버가 준비 중 입니다. [SEARCH08]");
                }

                // The cause exists but is not a timeout, so the result is SEARCH09, as opposed to
                // SEARCH06 when there is no cause at all.
                log.error("Exception error", e);
                throw new BusinessException("SEARCH09", "API 통신 중 오류가 발생했습니다. [SEARCH09]");
            }

            log.error("Exception error", e);
            throw new BusinessException("SEARCH06", "API 통신 중 오류가 발생했습니다. [SEARCH06]");

        }

    }

}
