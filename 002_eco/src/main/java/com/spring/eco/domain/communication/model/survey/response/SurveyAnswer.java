package com.spring.eco.domain.communication.model.survey.response;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey.response
 * File Name    : SurveyAnswer.java
 * Description  : 설문조사 문항의 보기
 * </pre>
 */
public class SurveyAnswer {

	private int answerKey;
	private String answerTitle;

	public int getAnswerKey() {
		return answerKey;
	}
	public String getAnswerTitle() {
		return answerTitle;
	}
	public void setAnswerKey(int answerKey) {
		this.answerKey = answerKey;
	}
	public void setAnswerTitle(String answerTitle) {
		this.answerTitle = answerTitle;
	}

}
