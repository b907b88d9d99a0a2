/*
 * Checks a KMC certification token by posting the request's fields to a fixed KMC endpoint and
 * mapping the reply to KmvUserResultVo. checkToken sends the call through callKmcRestAPI from
 * KmcClient. handleResponse then returns the body only on 2xx, turning a null response or any
 * other status into a BusinessException with a KMCAP_SV code.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.authme.kmc.clients.KmcClient;
import com.spring.eco.global.infra.authme.kmc.clients.KmvUserResultVo;
import com.spring.eco.global.infra.authme.kmc.model.KmcTokenAPIRequest;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class KmcService extends KmcClient {

    private static final Logger log  = LoggerFactory.getLogger(KmcService.class);

    public KmcService(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    public KmvUserResultVo checkToken(KmcTokenAPIRequest tokenRequest) {
        String requestURL = "https://www.kmcert.com/kmcis/api/kmcisToken_api.jsp";
        Map<String, String> reqParams = tokenRequest.toMap();

        // This builder takes the full URL and the POST method directly, rather than the scheme,
        // host and path form, and its parameters come from tokenRequest.toMap().
        HttpRequestParam param = new HttpRequestParam.Builder(requestURL, HttpMethod.POST)
                .params(reqParams).requestJson(true).debugMode(true).build();

        ResponseEntity<KmvUserResultVo> response = callKmcRestAPI(param, KmvUserResultVo.class);
        return handleResponse(response);
    }

    /**
     * Null gives KMCAP_SV_00, 4xx gives KMCAP_SV_01 and 5xx gives KMCAP_SV_02. Any other non-2xx
     * status, such as 302, gives KMCAP_SV_03.
     */
    private <T> T handleResponse(ResponseEntity<T> response) {

        if(response == null) {
            log.debug("[-] KmcService response is null");
            throw new BusinessException("KMCAP_SV_00", "KMC 인증 통신 중 오류가 발생했습니다. [KMCAP_SV_00]");
        } else if(response.getStatusCode().is2xxSuccessful()) {
            return response.getBody();
        } else if (response.getStatusCode().is4xxClientError()) {
            throw new BusinessException("KMCAP_SV_01", "KMC 인증 중 오류가 발생했습니다. [KMCAP_SV_01]");
        } else if(response.getStatusCode().is5xxServerError()) {
            throw new BusinessException("KMCAP_SV_02", "KMC 인증서버가 준비 중 입니다. [KMCAP_SV_02]");
        } else {
            throw new BusinessException("KMCAP_SV_03", "KMC 인증 통신 중 오류가 발생했습니다. [KMCAP_SV_03]");
        }
    }

}
