/*
 * Wraps the shared SimpleAPI caller for Facebook Graph requests so that every failure leaves as
 * one of the application's exceptions. A request goes straight to simpleAPI.call, and on success
 * its ResponseEntity is returned unchanged. On failure the exception type, or for wrapped errors
 * the innermost cause, picks a business code, while the full exception is only logged. The class
 * holds no state but the injected caller, so one instance serves all calls.
 */
package com.spring.eco.global.infra.sns.facebook.client;

import com.fasterxml.jackson.core.JsonProcessingException;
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

/**
 * 설명 : 페이스북 REST API 호출 Client
 */
@Component
@RequiredArgsConstructor
public class FacebookClient {

    /**
     * Injected through the Lombok-generated constructor; it is the only collaborator and does the
     * HTTP call and the body mapping.
     */
    private final SimpleAPI simpleAPI;

    // Logger 생성
    private static final Logger log = LoggerFactory.getLogger(FacebookClient.class);

    /**
     * simpleAPI.call 의 실패를 BusinessException (FBAP01~08, 404 외의 4xx 는 코드 없음) 또는 404 의 Custom404Exception 으로 바꾼다.
     */
    public <T> ResponseEntity<T> callFacebookRestAPI(HttpRequestParam request, Class<T> responseType) {

        // Assigned only inside the try. Every catch branch ends in a throw, so reaching the return
        // means the call succeeded.
        ResponseEntity<T> response;

        try {
            response = simpleAPI.call(request, responseType);
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("FBAP01", "페이스북 통신 중 오류가 발생했습니다. [FBAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("FBAP02", "페이스북 결과값 송신 중 오류가 발생했습니다. [FBAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("FBAP03", "페이스북 통신 중 오류가 발생했습니다. [FBAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("FBAP04", "페이스북 서버가 준비 중 입니다. [FBAP04]");
        } catch (HttpClientErrorException ece) {
            if(ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("페이스북 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {

            // Catches whatever the earlier clauses did not. With no cause at all there is nothing
            // to inspect, so the generic FBAP05 is used.
            Throwable rootCause = e.getCause();

            if(rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("FBAP05", "페이스북 통신 중 오류가 발생했습니다. [FBAP05]");
            }

            // 예외가 여러 겹으로 감싸여 있을 수 있으므로 최상위 원인 예외를 찾을 때까지 루프를 돌도록 설정
            while(rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            // 통신 오류가 타임 아웃일 경우
            if (rootCause instanceof ConnectTimeoutException) {
                // Logs the outer exception so the whole cause chain appears in the stack trace.
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("FBAP06", "페이스북 서버가 준비 중 입니다. [FBAP06]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("FBAP07", "페이스북 서버가 준비 중 입니다. [FBAP07]");
            } else {
                log.error("Exception error", e);
                throw new BusinessException("FBAP08", "페이스북 통신 중 오류가 발생했습니다. [FBAP08]");
            }
        }

        return response;
    }
}
