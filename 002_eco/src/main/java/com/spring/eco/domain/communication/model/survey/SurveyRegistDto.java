package com.spring.eco.domain.communication.model.survey;

import com.spring.eco.domain.communication.model.survey.response.SurveyDetailResult;

import java.util.List;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey
 * File Name    : SurveyRegistDto.java
 * Description  : 설문조사 응답 등록 DTO
 * </pre>
 */
public class SurveyRegistDto {

	private Long boardKey;
	/**
	 * 응답자 키. Set by the service (the user's earlier row, or the key of the row it inserts), not
	 * taken from the request.
	 */
	private Long surveyUserKey;
	/**
	 * 응답 목록: one entry per chosen answer (answerKey) or written answer (answerText), in the
	 * same form as the earlier answers of the detail view.
	 */
	private List<SurveyDetailResult> resultList;

	public Long getBoardKey() {
		return boardKey;
	}
	public Long getSurveyUserKey() {
		return surveyUserKey;
	}
	public List<SurveyDetailResult> getResultList() {
		return resultList;
	}
	public void setBoardKey(Long boardKey) {
		this.boardKey = boardKey;
	}
	public void setSurveyUserKey(Long surveyUserKey) {
		this.surveyUserKey = surveyUserKey;
	}
	public void setResultList(List<SurveyDetailResult> resultList) {
		this.resultList = resultList;
	}

}
