/*
 * Holds one main survey section. SurveyService reads the main sections and then fills each one's
 * subSectionList by its sectionKey.
 */
package com.spring.eco.domain.communication.model.survey.response;

import java.util.List;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey.response
 * File Name    : SurveySectionMain.java
 * Description  : 설문조사 대섹션 (하위 소섹션 포함)
 * </pre>
 */
public class SurveySectionMain {

	/**
	 * Key passed to getSurveySubSection to load this section's subsections.
	 */
	private int sectionKey;
	private String sectionTitle;
	private List<SurveySectionSub> subSectionList;

	public int getSectionKey() {
		return sectionKey;
	}
	public String getSectionTitle() {
		return sectionTitle;
	}
	public List<SurveySectionSub> getSubSectionList() {
		return subSectionList;
	}
	public void setSectionKey(int sectionKey) {
		this.sectionKey = sectionKey;
	}
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
	public void setSubSectionList(List<SurveySectionSub> subSectionList) {
		this.subSectionList = subSectionList;
	}

}
