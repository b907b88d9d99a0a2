/*
 * Calls the KMC identity service through SimpleAPI and returns its response unchanged, or replaces
 * any failure with a project exception: a BusinessException carrying a KMCAP code, or a
 * Custom404Exception for a 404. RestExceptionAdvice turns these into 400 or 404 JSON answers. Each
 * failure is logged with its stack first, because the new exception does not carry the cause.
 */
package com.spring.eco.global.infra.authme.kmc.clients;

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
 * 설명 : KMC 본인확인 REST API 호출 Client
 */
@Component
@RequiredArgsConstructor
public class KmcClient {

    private final SimpleAPI simpleAPI;

    // Logger 생성
    private static final Logger log = LoggerFactory.getLogger(KmcClient.class);

    /**
     * simpleAPI.call 의 실패를 BusinessException (KMCAP01~08, 404 외의 4xx 는 코드 없음) 또는 404 의 Custom404Exception 으로 바꾼다.
     */
    public <T> ResponseEntity<T> callKmcRestAPI(HttpRequestParam request, Class<T> responseType) {

        ResponseEntity<T> response;

        // Catch order matters: specific types come first, and the closing catch of Exception takes
        // everything else, including other runtime exceptions.
        try {
            response = simpleAPI.call(request, responseType);
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("KMCAP01", "KMC 통신 중 오류가 발생했습니다. [KMCAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("KMCAP02", "KMC 결과값 송신 중 오류가 발생했습니다. [KMCAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("KMCAP03", "KMC 통신 중 오류가 발생했습니다. [KMCAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("KMCAP04", "KMC 서버가 준비 중 입니다. [KMCAP04]");
        } catch (HttpClientErrorException ece) {
            // Only 4xx errors arrive here; a non-404 gets a BusinessException without a code, so
            // the error answer's code is null.
            if(ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("KMC 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {

            // An exception with no cause cannot be classified further and gets KMCAP05.
            Throwable rootCause = e.getCause();

            if(rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("KMCAP05", "KMC 통신 중 오류가 발생했습니다. [KMCAP05]");
            }

            // 예외가 여러 겹으로 감싸여 있을 수 있으므로 최상위 원인 예외를 찾을 때까지 루프를 돌도록 설정
            while(rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                // The self-reference check stops on an exception that names itself as cause; e.g.
                // a wrapper around a wrapper around a SocketTimeoutException stops at the
                // SocketTimeoutException, giving KMCAP07.
                rootCause = rootCause.getCause();
            }

            // 통신 오류가 타임 아웃일 경우
            if (rootCause instanceof ConnectTimeoutException) {
                // Only the innermost cause is tested, so a timeout that itself has a cause is
                // classed by that cause; the outer exception is logged so the whole chain shows.
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("KMCAP06", "KMC 서버가 준비 중 입니다. [KMCAP06]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("KMCAP07", "KMC 서버가 준비 중 입니다. [KMCAP07]");
            } else {
                log.error("Exception error", e);
                throw new BusinessException("KMCAP08", "KMC 통신 중 오류가 발생했습니다. [KMCAP08]");
            }
        }

        // Reached only on success; status, headers and body come back as SimpleAPI returned them.
        return response;
    }
}
