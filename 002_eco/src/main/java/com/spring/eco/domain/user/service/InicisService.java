/*
 * Calls the Inicis result API through SimpleAPI and maps the reply to InicisUserResultVo.
 * callInicisResult hands back the raw ResponseEntity. callInicisResultVo turns error statuses and
 * every caught Exception into a BusinessException with an INCL code, so its callers need handle
 * only that type.
 */
package com.spring.eco.domain.user.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.exception.BadWebClientRequestException;
import com.spring.eco.global.infra.restapi.exception.ExtServerIntervalException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.SocketTimeoutException;

import org.apache.hc.client5.http.ConnectTimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class InicisService {

    private static final Logger log = LoggerFactory.getLogger(InicisService.class);

    private final SimpleAPI simpleAPI;

    public InicisService(SimpleAPI simpleAPI) {
        this.simpleAPI = simpleAPI;
    }

    /**
     * Returns the response unchecked, leaving status handling and exception mapping to the caller.
     */
    public ResponseEntity<InicisUserResultVo> callInicisResult(HttpRequestParam requestParam) throws JsonProcessingException {
        return this.simpleAPI.call(requestParam, InicisUserResultVo.class);
    }

    /**
     * Returns the body on 2xx. On a status outside 2xx, 4xx and 5xx, such as 302, it only logs the
     * code and returns null, so callers must handle a null result.
     */
    public InicisUserResultVo callInicisResultVo(HttpRequestParam requestParam) throws JsonProcessingException {

        ResponseEntity<InicisUserResultVo> response = null;

        InicisUserResultVo result = null;
        try {
            response = this.simpleAPI.call(requestParam, InicisUserResultVo.class);

            // A null response throws NullPointerException here, and the final catch maps that to
            // INCL09.
            if (response.getStatusCode().is2xxSuccessful()) {
                result = response.getBody();
            } else if (response.getStatusCode().is4xxClientError()) {
                throw new BusinessException("INCL01","잘못된 요청입니다. [INCL01]");
            } else if(response.getStatusCode().is5xxServerError()) {
                    throw new BusinessException("INCL02","이니시스 서버가 준비 중 입니다. [INCL02]");
            } else {
                log.debug("callInicisResultVo result code : {}", response.getStatusCode());
            }

            return result;
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error" , ie);
            throw new BusinessException("INCL03","이니시스 통신 중 오류가 발생했습니다. [INCL03]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error" , e);
            throw new BusinessException("INCL04","이니시스 결과값 송신 중 오류가 발생했습니다. [INCL04]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error" , be);
            throw new BusinessException("INCL05","이니시스 통신 중 오류가 발생했습니다. [INCL05]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error" , ee);
            throw new BusinessException("INCL06","이니시스 서버가 준비 중 입니다. [INCL06]");
        } catch (BusinessException be) {
            // INCL01 and INCL02 above reach the caller as they are.
            throw be;
        } catch (Exception e) {

            // The walk starts from e's cause, not from e, so an e that is itself a
            // ConnectTimeoutException with no cause ends in INCL09.
            Throwable rootCause = e.getCause();

            // Climbs to the deepest cause, stopping at null or at a cause that is its own cause.
            // For example, a RuntimeException wrapping an IOException that wraps a
            // SocketTimeoutException ends at the SocketTimeoutException and gives INCL08.
            while (rootCause != null && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            if(rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error" , e);
                throw new BusinessException("INCL07","이니시스 서버가 준비 중 입니다. [INCL07]");
            } else if (rootCause instanceof SocketTimeoutException){
                log.error("SocketTimeoutException error" , e);
                throw new BusinessException("INCL08","이니시스 서버가 준비 중 입니다. [INCL08]");

            } else {
                log.error("Exception error" , e);
                throw new BusinessException("INCL09","이니시스 통신 중 오류가 발생했습니다. [INCL09]");
            }
        }
    }
}
