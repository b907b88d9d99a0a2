package com.spring.eco.global.utils.jwt.chaum;

/**
 * <pre>
 * <b>ChaumTarget</b>
 * Chaum 관련 타겟 정의 Enum
 *
 * 각 타겟은 고유 코드(code)와 리다이렉트 URL(url)을 가짐
 * </pre>
 */
public enum ChaumTarget {

	CYBER("cyber", "/page/cyber"),
	CYBER_MYPAGE("cybermy", "/page/cyber/my");

	private final String code;
	private final String url;

	ChaumTarget(String code, String url) {
		this.code = code;
		this.url = url;
	}


	/**
	 * <pre>
	 * <b>find</b>
	 * 입력된 코드에 해당하는 타겟 반환 (대소문자 무시)
	 *
	 * @param code 타겟 코드
	 * @return ChaumTarget 또는 null
	 * </pre>
	 */
	public static ChaumTarget find(String code) {
		// A null or empty code returns null without scanning the constants.
		if (code == null || code.isEmpty()) {
			return null;
		}
		// The scan ignores case and returns the first match, so codes must stay unique regardless
		// of case.
		for (ChaumTarget target : ChaumTarget.values()) {
			if (target.getCode().equalsIgnoreCase(code)) {
				return target;
			}
		}
		return null;
	}

	/**
	 * <pre>
	 * <b>isNotValid</b>
	 * 유효하지 않은 코드 여부 확인
	 *
	 * @param code 타겟 코드
	 * @return 유효하지 않으면 true
	 * </pre>
	 */
	public static boolean isNotValid(String code) {
		ChaumTarget target = ChaumTarget.find(code);
		return target == null;
	}

	/**
	 * <pre>
	 * <b>getRedirectUrl</b>
	 * 코드에 해당하는 URL 반환
	 *
	 * @param code 타겟 코드
	 * @return 타겟 URL 또는 null
	 * </pre>
	 */
	public static String getRedirectUrl(String code) {
		// An unknown, null or empty code gives a null URL, not a default.
		ChaumTarget target = ChaumTarget.find(code);
		if (target == null) {
			return null;
		} else {
			return target.getUrl();
		}
	}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}
}
