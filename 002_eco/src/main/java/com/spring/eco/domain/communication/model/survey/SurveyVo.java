package com.spring.eco.domain.communication.model.survey;

import java.util.Date;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey
 * File Name    : SurveyVo.java
 * Description  : 설문조사 목록 VO
 *
 * 목록 한 줄의 정보. getEssential 은 필수 문항의 questionKey 만 채운다.
 * </pre>
 */
public class SurveyVo {

	private long boardKey;
	private String surveyTitle;
	private Date surveyStartDate;
	private Date surveyEndDate;
	private int viewCount;
	// 로그인 사용자의 응답 여부 (Y/N), 비로그인은 N
	private String resultYn;
	private int questionKey;

	public long getBoardKey() {
		return boardKey;
	}
	public String getSurveyTitle() {
		return surveyTitle;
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
	public String getResultYn() {
		return resultYn;
	}
	public int getQuestionKey() {
		return questionKey;
	}
	public void setBoardKey(long boardKey) {
		this.boardKey = boardKey;
	}
	public void setSurveyTitle(String surveyTitle) {
		this.surveyTitle = surveyTitle;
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
	public void setResultYn(String resultYn) {
		this.resultYn = resultYn;
	}
	public void setQuestionKey(int questionKey) {
		this.questionKey = questionKey;
	}

}
