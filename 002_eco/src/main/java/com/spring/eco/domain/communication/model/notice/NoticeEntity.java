/*
 * Represents one notice: its board key and category, registration and modification dates, title,
 * content, flag strings, pinned period, view count, category name and type, read and written only
 * through getters and setters. Jackson leaves null references out of JSON, so dates, strings and
 * flags that were never set are absent from the output. The int key and view count always appear,
 * as 0 when unset.
 */
package com.spring.eco.domain.communication.model.notice;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.notice
 * File Name    : NoticeEntity.java
 * Description  : 공지사항과 관련된 엔티티
 * </pre>
 *
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class NoticeEntity {
	private int boardKey;
	private String boardCategoryCode;
	/**
	 * The Date objects are mutable and the getters hand back the stored instance, so a caller that
	 * changes a returned Date changes this object too.
	 */
	private Date boardRegDate;
	private Date boardModifyDate;
	
	private String noticeTitle;
	private String noticeContent;
	/**
	 * The flag fields are free strings; nothing in this class limits them to a set of values.
	 */
	private String noticeActiveYn;
	private String noticeTopYn;
	/**
	 * The start and end of the pinned period are independent fields. This class does not check
	 * that the start comes before the end, or that either is set when the pin flag is.
	 */
	private Date noticeTopStartDate;
	private Date noticeTopEndDate;
	private int noticeViewCount;
	private String noticeFileYn;
	private String noticeCategoryCode;
	
	/**
	 * The category name and type stay null, and so are absent from JSON, unless something sets
	 * them; setting the category code does not fill in the name.
	 */
	private String noticeCategoryName;
	private String noticeType;
	
	public int getBoardKey() {
		return boardKey;
	}
	public String getBoardCategoryCode() {
		return boardCategoryCode;
	}
	public Date getBoardRegDate() {
		return boardRegDate;
	}
	public Date getBoardModifyDate() {
		return boardModifyDate;
	}
	public String getNoticeTitle() {
		return noticeTitle;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public String getNoticeActiveYn() {
		return noticeActiveYn;
	}
	public String getNoticeTopYn() {
		return noticeTopYn;
	}
	public Date getNoticeTopStartDate() {
		return noticeTopStartDate;
	}
	public Date getNoticeTopEndDate() {
		return noticeTopEndDate;
	}
	public int getNoticeViewCount() {
		return noticeViewCount;
	}
	public String getNoticeFileYn() {
		return noticeFileYn;
	}
	public String getNoticeCategoryCode() {
		return noticeCategoryCode;
	}
	public String getNoticeCategoryName() {
		return noticeCategoryName;
	}
	public String getNoticeType() {
		return noticeType;
	}
	public void setBoardKey(int boardKey) {
		this.boardKey = boardKey;
	}
	public void setBoardCategoryCode(String boardCategoryCode) {
		this.boardCategoryCode = boardCategoryCode;
	}
	public void setBoardRegDate(Date boardRegDate) {
		this.boardRegDate = boardRegDate;
	}
	public void setBoardModifyDate(Date boardModifyDate) {
		this.boardModifyDate = boardModifyDate;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public void setNoticeActiveYn(String noticeActiveYn) {
		this.noticeActiveYn = noticeActiveYn;
	}
	public void setNoticeTopYn(String noticeTopYn) {
		this.noticeTopYn = noticeTopYn;
	}
	public void setNoticeTopStartDate(Date noticeTopStartDate) {
		this.noticeTopStartDate = noticeTopStartDate;
	}
	public void setNoticeTopEndDate(Date noticeTopEndDate) {
		this.noticeTopEndDate = noticeTopEndDate;
	}
	public void setNoticeViewCount(int noticeViewCount) {
		this.noticeViewCount = noticeViewCount;
	}
	public void setNoticeFileYn(String noticeFileYn) {
		this.noticeFileYn = noticeFileYn;
	}
	public void setNoticeCategoryCode(String noticeCategoryCode) {
		this.noticeCategoryCode = noticeCategoryCode;
	}
	public void setNoticeCategoryName(String noticeCategoryName) {
		this.noticeCategoryName = noticeCategoryName;
	}
	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}
	
}
