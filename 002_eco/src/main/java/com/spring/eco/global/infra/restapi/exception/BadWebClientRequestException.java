package com.spring.eco.global.infra.restapi.exception;

/**
 * 설명 : 외부 API 요청이 잘못되었을 때의 예외
 */
public class BadWebClientRequestException extends RuntimeException {
}
