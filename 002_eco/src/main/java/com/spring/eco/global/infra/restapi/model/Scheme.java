package com.spring.eco.global.infra.restapi.model;

/**
 * 설명 : API 호출 프로토콜
 * SimpleAPI 는 소문자로 바꾸어 URL 을 만든다.
 */
public enum Scheme {
    HTTP,
    HTTPS
}
