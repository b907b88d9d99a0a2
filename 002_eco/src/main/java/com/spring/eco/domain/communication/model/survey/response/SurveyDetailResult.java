package com.spring.eco.domain.communication.model.survey.response;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey.response
 * File Name    : SurveyDetailResult.java
 * Description  : 설문조사 응답 한 건
 *
 * 상세 조회의 이전 응답이자 응답 등록의 요청 항목.
 * 보기를 고른 응답은 answerKey, 직접 쓴 응답은 answerText 를 가진다.
 * </pre>
 */
public class SurveyDetailResult {

	private int questionKey;
	private Integer answerKey;
	private String answerText;

	public int getQuestionKey() {
		return questionKey;
	}
	public Integer getAnswerKey() {
		return answerKey;
	}
	public String getAnswerText() {
		return answerText;
	}
	public void setQuestionKey(int questionKey) {
		this.questionKey = questionKey;
	}
	public void setAnswerKey(Integer answerKey) {
		this.answerKey = answerKey;
	}
	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}

}
