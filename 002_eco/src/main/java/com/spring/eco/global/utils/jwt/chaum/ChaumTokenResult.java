package com.spring.eco.global.utils.jwt.chaum;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * <b>ChaumTokenResult</b>
 * JWT 토큰 검증 결과를 담는 객체
 *
 * 성공 시 사용자 정보(userKey, isDomin)를 포함하며,
 * 실패 시 실패 유형(failType)과 메시지(failMessage)를 포함
 * </pre>
 */
public class ChaumTokenResult {
	private final ChaumTokenFail failType;        // 실패 유형 (만료, 복호화 실패 등)
	private final String failMessage;            // 실패 메시지
	private final boolean success;                // 성공 여부
	private final long userKey;                    // 사용자 고유 키 (암호화 해제 후 숫자 타입)
	private final String isDomin;                // domin 여부 (문자열 형태 Y/N)

	/**
	 * <pre>
	 * <b>생성자</b>
	 * 빌더를 통해 ChaumTokenResult 객체 생성
	 *
	 * @param builder ChaumTokenResult.Builder 객체
	 * </pre>
	 */
	public ChaumTokenResult(final Builder builder) {
		// After a fail, userKey is 0 and isDomin is null. Callers should check isSuccess before
		// reading them.
		this.failType = builder.failType;
		this.success = builder.success;
		this.userKey = builder.userKey;
		this.isDomin = builder.isDomin;
		this.failMessage = builder.failMessage;
	}

	/**
	 * <pre>
	 * <b>toResponseMap</b>
	 * 결과 객체를 응답용 Map으로 변환
	 *
	 * 성공 시: success=Y, userKey, isDomin 포함
	 * 실패 시: success=N, failType 포함
	 *
	 * @return Map<String, String> 변환된 결과 맵
	 * </pre>
	 */
	public Map<String, String> toResponseMap() {
		final Map<String, String> map = new HashMap<>();
		if(success) {
			map.put("success", "Y");
			map.put("userKey", String.valueOf(userKey));
			map.put("isDomin", isDomin);
		} else {
			// failType is set only by Builder.fail. A result built without calling success or fail
			// has success false and a null failType.
			map.put("success", "N");
			map.put("failType", failType.name());
		}
		return map;
	}

	public ChaumTokenFail getFailType() {
		return failType;
	}

	public String getFailMessage() {
		return failMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public long getUserKey() {
		return userKey;
	}

	public String getIsDomin() {
		return isDomin;
	}

	/**
	 * <pre>
	 * <b>Builder</b>
	 * ChaumTokenResult 객체를 생성하는 빌더
	 *
	 * 성공/실패 상태에 따라 필드를 설정하며,
	 * build() 호출 시 최종 객체 생성
	 * </pre>
	 */
	public static class Builder {
		private ChaumTokenFail failType;            // 실패 유형
		private String failMessage;                    // 실패 메시지
		private boolean success;                    // 성공 여부
		private long userKey;                        // 사용자 키 (숫자 타입)
		private String isDomin;                        // domin 여부 (문자열)

		/**
		 * <pre>
		 * <b>success</b>
		 * 성공 시 사용자 정보 설정
		 *
		 * @param userKeyStr 사용자 키 (문자열)
		 * @param isDominStr domin 여부 (Y/N 문자열)
		 * @return Builder 객체
		 * </pre>
		 */
		public Builder success(String userKeyStr, String isDominStr) {
			// Long.parseLong throws NumberFormatException for non-numeric or out-of-range text. In
			// that case no result is built.
			this.success = true;
			this.userKey = Long.parseLong(userKeyStr);
			this.isDomin = isDominStr;
			return this;
		}

		/**
		 * <pre>
		 * <b>fail</b>
		 * 실패 시 실패 유형과 메시지 설정
		 *
		 * @param failType 실패 유형 (ChaumTokenFail Enum)
		 * @param failMessage 실패 메시지 (문자열)
		 * @return Builder 객체
		 * </pre>
		 */
		public Builder fail(ChaumTokenFail failType, String failMessage) {
			// The last of success/fail decides the flag. Fields set by the earlier call are not
			// cleared, so fail after success keeps the userKey.
			this.success = false;
			this.failType = failType;
			this.failMessage = failMessage;
			return this;
		}

		/**
		 * <pre>
		 * <b>build</b>
		 * 최종적으로 ChaumTokenResult 객체 생성
		 *
		 * @return ChaumTokenResult 객체
		 * </pre>
		 */
		public ChaumTokenResult build() {
			return new ChaumTokenResult(this);
		}
	}
}
