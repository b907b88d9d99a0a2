package com.spring.eco.domain.communication.model.survey;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey
 * File Name    : SurveyDetailDto.java
 * Description  : 설문조사 상세 조회 DTO
 * </pre>
 */
public class SurveyDetailDto {

	private Long boardKey;
	/**
	 * 사전설문 해시코드. A survey that has a hash code is only found with that code; the flag is
	 * "Y" when the path carried one and "N" otherwise.
	 */
	private String surveyPrevHashCode;
	private String surveyPrevHashCodeYn;

	public Long getBoardKey() {
		return boardKey;
	}
	public String getSurveyPrevHashCode() {
		return surveyPrevHashCode;
	}
	public String getSurveyPrevHashCodeYn() {
		return surveyPrevHashCodeYn;
	}
	public void setBoardKey(Long boardKey) {
		this.boardKey = boardKey;
	}
	public void setSurveyPrevHashCode(String surveyPrevHashCode) {
		this.surveyPrevHashCode = surveyPrevHashCode;
	}
	public void setSurveyPrevHashCodeYn(String surveyPrevHashCodeYn) {
		this.surveyPrevHashCodeYn = surveyPrevHashCodeYn;
	}

}
