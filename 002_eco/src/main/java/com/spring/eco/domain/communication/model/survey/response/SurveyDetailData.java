/*
 * Holds the survey detail that SurveyService builds in steps. The mapper's getSurveyInfo returns
 * the object first. The service then sets the main sections, each already holding its subsections,
 * and the questions, each already holding its answer choices. It adds the user's earlier answers
 * only when a check finds some. The class only stores values, with plain getters and setters and
 * no checks.
 */
package com.spring.eco.domain.communication.model.survey.response;

import java.util.Date;
import java.util.List;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey.response
 * File Name    : SurveyDetailData.java
 * Description  : 설문조사 상세 응답
 *
 * 설문 정보, 섹션(대/소), 문항과 보기, 사용자의 이전 응답(있을 때만).
 * </pre>
 */
public class SurveyDetailData {

	/**
	 * Primitive long and int fields read as 0 when the read sets nothing, where a null wrapper
	 * would otherwise appear.
	 */
	private long boardKey;
	private String surveyTitle;
	private String surveyContent;
	private Date surveyStartDate;
	private Date surveyEndDate;
	private int viewCount;

	/**
	 * Both lists are set by the service after the main read, with each element's nested list
	 * filled before assignment.
	 */
	private List<SurveySectionMain> sectionList;
	private List<SurveyQuestion> questionList;
	/**
	 * null when the user has not answered yet.
	 */
	private List<SurveyDetailResult> resultList;

	public long getBoardKey() {
		return boardKey;
	}
	public String getSurveyTitle() {
		return surveyTitle;
	}
	public String getSurveyContent() {
		return surveyContent;
	}
	public Date getSurveyStartDate() {
		return surveyStartDate;
	}
	public Date getSurveyEndDate() {
		return surveyEndDate;
	}
	public int getViewCount() {
		return viewCount;
	}
	public List<SurveySectionMain> getSectionList() {
		return sectionList;
	}
	public List<SurveyQuestion> getQuestionList() {
		return questionList;
	}
	public List<SurveyDetailResult> getResultList() {
		return resultList;
	}
	public void setBoardKey(long boardKey) {
		this.boardKey = boardKey;
	}
	public void setSurveyTitle(String surveyTitle) {
		this.surveyTitle = surveyTitle;
	}
	public void setSurveyContent(String surveyContent) {
		this.surveyContent = surveyContent;
	}
	public void setSurveyStartDate(Date surveyStartDate) {
		this.surveyStartDate = surveyStartDate;
	}
	public void setSurveyEndDate(Date surveyEndDate) {
		this.surveyEndDate = surveyEndDate;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public void setSectionList(List<SurveySectionMain> sectionList) {
		this.sectionList = sectionList;
	}
	public void setQuestionList(List<SurveyQuestion> questionList) {
		this.questionList = questionList;
	}
	public void setResultList(List<SurveyDetailResult> resultList) {
		this.resultList = resultList;
	}

}
