/*
 * Wraps SimpleAPI calls to the memory API and returns the response only on a 2xx status. Every
 * other status and every caught Exception is turned into a BusinessException, mostly carrying a
 * MOCON code, or into Custom404Exception for a 404 client error. Specific failure types are
 * matched first. Anything left is classified by walking to its innermost cause, so a timeout
 * wrapped by other exceptions is still recognised.
 */
package com.spring.eco.global.infra.memory.client;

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

@Slf4j
@Component
@RequiredArgsConstructor
public class MemoryClient {
    private final SimpleAPI simpleAPI;

    public <T> ResponseEntity<T> callAPI(HttpRequestParam hParam,
                                         final Class<T> responseType) {
        try {
            final ResponseEntity<T> response = simpleAPI.call(hParam, responseType);

            // SimpleAPI can return a non-2xx response instead of throwing. Then 4xx maps to
            // MOCON01, 5xx to MOCON02, and any other status, such as a 3xx, to MOCON09.
            if(!response.getStatusCode().is2xxSuccessful()) {
                if(response.getStatusCode().is4xxClientError()) {
                    throw new BusinessException("MOCON01", "잘못된 요청입니다. [MOCON01]");
                } else if(response.getStatusCode().is5xxServerError()) {
                    throw new BusinessException("MOCON02", "메모리 API 서버가 준비 중 입니다. [MOCON02]");
                } else {
                    log.debug("callInicisResultVo result code : {}", response.getStatusCode());
                    throw new BusinessException("MOCON09", "메모리 API 통신 중 오류가 발생했습니다. [MOCON09]");
                }
            }

            return response;
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("MOCON03", "메모리 API 통신 중 오류가 발생했습니다. [MOCON03]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("MOCON04", "메모리 API 결과값 송신 중 오류가 발생했습니다. [MOCON04]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("MOCON05", "메모리 API 통신 중 오류가 발생했습니다. [MOCON05]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("MOCON06", "메모리 API 서버가 준비 중 입니다. [MOCON06]");
        }  catch (HttpClientErrorException ece) {
            // A 404 becomes Custom404Exception; any other client error, such as 400 or 401,
            // becomes a BusinessException carrying only a message and no MOCON code.
            if(ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("해당 서버가 준비 중 입니다.");
            }
        } catch (BusinessException be) {
            // The status codes above (MOCON01, MOCON02, MOCON09) reach the caller as they are.
            throw be;
        } catch (Exception e){
            // With no cause, the exception is itself the root and cannot be a wrapped timeout, so
            // it maps to MOCON11.
            Throwable rootCause = e.getCause();
            if(rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("MOCON11", "메모리 API 통신 중 오류가 발생했습니다. [MOCON11]");
            }
            // walk down to the innermost cause
            while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            if (rootCause instanceof ConnectTimeoutException) {
                // The outer exception is logged rather than rootCause so the full wrapping chain
                // appears in the log.
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("MOCON07", "메모리 API 서버가 준비 중 입니다. [MOCON07]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("MOCON08", "메모리 API 서버가 준비 중 입니다. [MOCON08]");
            } else {
                // Shares MOCON09 with the unexpected-status branch above, so the code alone cannot
                // tell a bad status from an unclassified exception.
                log.error("Exception error", e);
                throw new BusinessException("MOCON09", "메모리 API 통신 중 오류가 발생했습니다. [MOCON09]");
            }
        }
    }
}
