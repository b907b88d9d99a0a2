/*
 * A subsection holding only a key and a title, nested under a SurveySectionMain, with no list of
 * its own.
 */
package com.spring.eco.domain.communication.model.survey.response;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey.response
 * File Name    : SurveySectionSub.java
 * Description  : 설문조사 소섹션
 * </pre>
 */
public class SurveySectionSub {

	private int sectionKey;
	private String sectionTitle;

	public int getSectionKey() {
		return sectionKey;
	}
	public String getSectionTitle() {
		return sectionTitle;
	}
	public void setSectionKey(int sectionKey) {
		this.sectionKey = sectionKey;
	}
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

}
