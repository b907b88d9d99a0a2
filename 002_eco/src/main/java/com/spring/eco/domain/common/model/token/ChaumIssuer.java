/*
 * Two token parties, each tied to the fixed string that getValue returns.
 */
package com.spring.eco.domain.common.model.token;

/**
 * 차움 SSO 토큰 발행자/수신자
 */
public enum ChaumIssuer {
    CYBER("ggcyber"),
    CHAUM_ISSUER("ggl");

    private final String value;

    ChaumIssuer(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
