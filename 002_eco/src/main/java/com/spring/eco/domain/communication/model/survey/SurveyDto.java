package com.spring.eco.domain.communication.model.survey;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.survey
 * File Name    : SurveyDto.java
 * Description  : 설문조사 목록 조회 DTO
 * </pre>
 */
public class SurveyDto {

	/**
	 * Paging values are kept as strings and default to page 1 with 20 rows per page, like the
	 * other board DTOs. The controller parses them.
	 */
	private String page = "1";
	private String sizePerPage = "20";

	public String getPage() {
		return page;
	}
	public String getSizePerPage() {
		return sizePerPage;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setSizePerPage(String sizePerPage) {
		this.sizePerPage = sizePerPage;
	}

}
