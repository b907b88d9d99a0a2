/*
 * Calls a REST API through SimpleAPI and turns any exception from that call into a
 * BusinessException carrying an NVAP code, or into a Custom404Exception, after logging it.
 * callNaverRestAPI returns the ResponseEntity as is when the call succeeds. getResultData then
 * takes its body.
 */
package com.spring.eco.global.infra.sns.naver.client;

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
 * 설명 : 네이버 REST API 호출 Client
 */
@Component
@RequiredArgsConstructor
public class NaverClient {

    private final SimpleAPI simpleAPI;

    // Logger 생성
    private static final Logger log = LoggerFactory.getLogger(NaverClient.class);

    /**
     * The specific catches run before the final catch of Exception. Anything they do not match is
     * sorted by its deepest cause, so timeouts get their own codes.
     */
    public <T> ResponseEntity<T> callNaverRestAPI(HttpRequestParam request, Class<T> responseType) {

        ResponseEntity<T> response;

        try {
            response = simpleAPI.call(request, responseType);
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);

            throw new BusinessException("NVAP01", "네이버 통신 중 오류가 발생했습니다. [NVAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("NVAP02", "네이버 결과값 송신 중 오류가 발생했습니다. [NVAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("NVAP03", "네이버 통신 중 오류가 발생했습니다. [NVAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("NVAP04", "네이버 서버가 준비 중 입니다. [NVAP04]");
        } catch (HttpClientErrorException ece) {

            // Only a 404 status becomes Custom404Exception. Any other HttpClientErrorException
            // status becomes a BusinessException built from a message alone, with no NVAP code.
            if(ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("네이버 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {

            // An exception with no cause has nothing further to classify, so it maps straight to
            // NVAP05.
            Throwable rootCause = e.getCause();

            if(rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("NVAP05", "네이버 통신 중 오류가 발생했습니다. [NVAP05]");
            }

            // 예외가 여러 겹으로 감싸여 있을 수 있으므로 최상위 원인 예외를 찾을 때까지 루프를 돌도록 설정
            while(rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            // 통신 오류가 타임 아웃일 경우
            if (rootCause instanceof ConnectTimeoutException) {
                // The log gets the outer exception e rather than rootCause, so the full chain is
                // recorded.
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("NVAP06", "네이버 서버가 준비 중 입니다. [NVAP06]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("NVAP07", "네이버 서버가 준비 중 입니다. [NVAP07]");
            } else {
                log.error("Exception error", e);
                throw new BusinessException("NVAP08", "네이버 통신 중 오류가 발생했습니다. [NVAP08]");
            }
        }

        return response;
    }

    /**
     * Returns the response body unchanged, so it is null when the response had no body.
     */
    public <T> T getResultData(ResponseEntity<T> response) {

        return response.getBody();
    }




}
