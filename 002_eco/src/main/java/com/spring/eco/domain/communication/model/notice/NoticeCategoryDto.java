package com.spring.eco.domain.communication.model.notice;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.notice
 * File Name    : NoticeCategoryDto.java
 * Description  : 공지사항 카테고리 리스트 불러오기 DTO
 * </pre>
 */
public class NoticeCategoryDto {
	/**
	 * Only the key and code are carried here. There is no name field, so any category name must
	 * come from NoticeCategoryEntity.
	 */
	private int boardKey;
	private String noticeCategoryCode;
	
	public int getBoardKey() {
		return boardKey;
	}
	public String getNoticeCategoryCode() {
		return noticeCategoryCode;
	}
	public void setBoardKey(int boardKey) {
		this.boardKey = boardKey;
	}
	public void setNoticeCategoryCode(String noticeCategoryCode) {
		this.noticeCategoryCode = noticeCategoryCode;
	}
}
