package com.spring.eco.global.infra.restapi.exception;

/**
 * 설명 : 외부 API 서버가 응답할 수 없을 때의 예외
 */
public class ExtServerIntervalException extends RuntimeException {
}
