/*
 * Collects the request values for listing or finding notices: a board key and category codes for
 * filtering, paging values, and a search type and keyword. All of them pass through plain getters
 * and setters with no checks.
 */
package com.spring.eco.domain.communication.model.notice;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.notice
 * File Name    : NoticeDto.java
 * Description  : 공지사항과 관련된 DTO
 * </pre>
 */
public class NoticeDto {
	
	private int boardKey;
	private String boardCategoryCode;
	/**
	 * The paging values are strings with defaults, so a request that omits them reads page "1"
	 * with "20" per page. Any conversion to numbers happens outside this class, and a non-numeric
	 * value is stored as it is.
	 */
	private String page = "1";
	private String sizePerPage = "20";
	private String searchType;
	private String searchKeyword;
	private String noticeCategoryCode;
	
	public int getBoardKey() {
		return boardKey;
	}
	public String getBoardCategoryCode() {
		return boardCategoryCode;
	}
	public String getPage() {
		return page;
	}
	public String getSizePerPage() {
		return sizePerPage;
	}
	public String getSearchType() {
		return searchType;
	}
	public String getSearchKeyword() {
		return searchKeyword;
	}
	public String getNoticeCategoryCode() {
		return noticeCategoryCode;
	}
	public void setBoardKey(int boardKey) {
		this.boardKey = boardKey;
	}
	public void setBoardCategoryCode(String boardCategoryCode) {
		this.boardCategoryCode = boardCategoryCode;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setSizePerPage(String sizePerPage) {
		this.sizePerPage = sizePerPage;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}
	public void setNoticeCategoryCode(String noticeCategoryCode) {
		this.noticeCategoryCode = noticeCategoryCode;
	}
	
}
