package com.spring.eco.global.infra.authme.kmc.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 설명 : KMC 본인확인 토큰 검증 (kmcisToken_api) 요청 DTO
 */
public class KmcTokenAPIRequest {

    /*
     * 본인확인 요청시 만든 요청 번호입니다.
     */
    private final String certNum;

    /*
     * 본인확인 완료 후 KMC 가 돌려준 토큰입니다.
     */
    private final String apiToken;

    public KmcTokenAPIRequest(String certNum, String apiToken) {
        this.certNum = certNum;
        this.apiToken = apiToken;
    }

    /**
     * <p>
     * 설명 : 내용을 MAP 형태로 Return
     *
     */
    public Map<String, String> toMap() {
        Map<String, String> httpParam = new HashMap<>();

        httpParam.put("certNum", certNum);
        httpParam.put("apiToken", apiToken);

        return httpParam;
    }
}
