/*
 * Carries one notice category as a key, a code and a name through plain getters and setters; when
 * Jackson serializes it, null strings are left out.
 */
package com.spring.eco.domain.communication.model.notice;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.notice
 * File Name    : NoticeCategoryEntity.java
 * Description  : 공지사항 파트에서 사용하는 카테고리 Entity
 * </pre>
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class NoticeCategoryEntity {
	
	/**
	 * A primitive int, so it reads 0 until set and, unlike the strings, is never dropped from JSON
	 * by the non-null rule.
	 */
	private int boardKey;
	private String noticeCategoryCode;
	private String noticeCategoryName;
	
	public int getBoardKey() {
		return boardKey;
	}
	public String getNoticeCategoryCode() {
		return noticeCategoryCode;
	}
	public String getNoticeCategoryName() {
		return noticeCategoryName;
	}
	public void setBoardKey(int boardKey) {
		this.boardKey = boardKey;
	}
	public void setNoticeCategoryCode(String noticeCategoryCode) {
		this.noticeCategoryCode = noticeCategoryCode;
	}
	public void setNoticeCategoryName(String noticeCategoryName) {
		this.noticeCategoryName = noticeCategoryName;
	}
	
}
