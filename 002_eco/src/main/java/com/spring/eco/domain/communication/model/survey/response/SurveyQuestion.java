/*
 * Holds one survey question as the detail view delivers it. The mapper's getSurveyQuestion fills
 * the question's own fields, then SurveyService loads answerList with a getSurveyAnswer call keyed
 * by questionKey.
 */
package com.spring.eco.domain.communication.model.survey.response;

import java.util.List;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey.response
 * File Name    : SurveyQuestion.java
 * Description  : 설문조사 문항 (보기 포함)
 * </pre>
 */
public class SurveyQuestion {

	/**
	 * Key used to load this question's choices, and the key that a submitted answer must carry to
	 * count for this question.
	 */
	private int questionKey;
	// 문항이 속한 섹션(대 또는 소)의 키
	private int sectionKey;
	private String questionTitle;
	private String questionType;
	// 필수 응답 여부 (Y/N)
	private String essentialYn;
	private List<SurveyAnswer> answerList;

	public int getQuestionKey() {
		return questionKey;
	}
	public int getSectionKey() {
		return sectionKey;
	}
	public String getQuestionTitle() {
		return questionTitle;
	}
	public String getQuestionType() {
		return questionType;
	}
	public String getEssentialYn() {
		return essentialYn;
	}
	public List<SurveyAnswer> getAnswerList() {
		return answerList;
	}
	public void setQuestionKey(int questionKey) {
		this.questionKey = questionKey;
	}
	public void setSectionKey(int sectionKey) {
		this.sectionKey = sectionKey;
	}
	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public void setEssentialYn(String essentialYn) {
		this.essentialYn = essentialYn;
	}
	public void setAnswerList(List<SurveyAnswer> answerList) {
		this.answerList = answerList;
	}

}
