package com.spring.eco.global.utils.jwt.chaum;

/**
 * <pre>
 * <b>ChaumTokenFail</b>
 * 토큰 검증 실패 시 사용되는 실패 유형 Enum
 *
 * 각 실패 유형은 표시용 메시지와 함께 정의됨
 * </pre>
 */
public enum ChaumTokenFail {
	/**
	 * toResponseMap sends name(), not this message, so renaming a constant changes the response.
	 */
	EXPIRED("만료된 요청입니다."),
	REQUIRE_ID("ID가 필요합니다."),
	REQUIRE_IV("IV가 필요합니다."),
	REQUIRE_ARGS("필요한 정보가 누락되었습니다."),
	DECRYPT("복호화에 실패했습니다."),
	SIGNATURE("서명 검증에 실패했습니다."),
	DECODE("디코딩에 실패했습니다."),
	ETC("기타 오류가 발생했습니다.");

	private final String message;

	ChaumTokenFail(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
