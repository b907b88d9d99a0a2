/*
 * Models one question-board post: board key, service-page category code and name, registration
 * date and key, question title and content, secret, answer and read flag strings, answer title and
 * content, a writer name, a separate content string and the attached files. Jackson skips null
 * references when writing it, so a post whose answer fields were never set simply lacks them in
 * the JSON. The int board key and long registration key always appear.
 */
package com.spring.eco.domain.communication.model.qna;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.spring.eco.domain.communication.model.common.BoardFileVo;

import java.util.Date;
import java.util.List;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.qna
 * File Name    : QnaEntity.java
 * Description  : Qna 게시판 엔티티
 * </pre>
 * 
 *
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class QnaEntity {
	private int boardKey;
	private String spCategoryCode;
	private String spCategoryName;
	private String boardCategoryCode;
	/**
	 * The getter returns the stored Date itself, so changing it from outside alters this entity.
	 */
	private Date boardRegDate;
	private long boardRegKey;
	
	private String qnaQuestionTitle;
	private String qnaQuestionContent;
	/**
	 * The flag fields are free strings. Nothing here restricts their values or keeps the answer
	 * flag in step with the answer title and content.
	 */
	private String qnaSecretYn;
	private String qnaAnswerYn;
	private String qnaReadYn;
	
	private String qnaAnswerTitle;
	private String qnaAnswerContent;
	
	private String cbUserName;
	/**
	 * newContent is independent of qnaQuestionContent and qnaAnswerContent; setting one does not
	 * touch the others.
	 */
	private String newContent;
	
	/**
	 * Stored by reference. Under the non-null rule a null list is omitted from JSON, while an
	 * empty list is still written as an empty array.
	 */
	private List<BoardFileVo> fileList;
	
	public int getBoardKey() {
		return boardKey;
	}
	public String getSpCategoryCode() {
		return spCategoryCode;
	}
	public String getSpCategoryName() {
		return spCategoryName;
	}
	public String getBoardCategoryCode() {
		return boardCategoryCode;
	}
	public Date getBoardRegDate() {
		return boardRegDate;
	}
	public long getBoardRegKey() {
		return boardRegKey;
	}
	public String getQnaQuestionTitle() {
		return qnaQuestionTitle;
	}
	public String getQnaQuestionContent() {
		return qnaQuestionContent;
	}
	public String getQnaSecretYn() {
		return qnaSecretYn;
	}
	public String getQnaAnswerYn() {
		return qnaAnswerYn;
	}
	public String getQnaReadYn() {
		return qnaReadYn;
	}
	public String getQnaAnswerTitle() {
		return qnaAnswerTitle;
	}
	public String getQnaAnswerContent() {
		return qnaAnswerContent;
	}
	public String getCbUserName() {
		return cbUserName;
	}
	public String getNewContent() {
		return newContent;
	}
	public List<BoardFileVo> getFileList() {
		return fileList;
	}
	public void setBoardKey(int boardKey) {
		this.boardKey = boardKey;
	}
	public void setSpCategoryCode(String spCategoryCode) {
		this.spCategoryCode = spCategoryCode;
	}
	public void setSpCategoryName(String spCategoryName) {
		this.spCategoryName = spCategoryName;
	}
	public void setBoardCategoryCode(String boardCategoryCode) {
		this.boardCategoryCode = boardCategoryCode;
	}
	public void setBoardRegDate(Date boardRegDate) {
		this.boardRegDate = boardRegDate;
	}
	public void setBoardRegKey(long boardRegKey) {
		this.boardRegKey = boardRegKey;
	}
	public void setQnaQuestionTitle(String qnaQuestionTitle) {
		this.qnaQuestionTitle = qnaQuestionTitle;
	}
	public void setQnaQuestionContent(String qnaQuestionContent) {
		this.qnaQuestionContent = qnaQuestionContent;
	}
	public void setQnaSecretYn(String qnaSecretYn) {
		this.qnaSecretYn = qnaSecretYn;
	}
	public void setQnaAnswerYn(String qnaAnswerYn) {
		this.qnaAnswerYn = qnaAnswerYn;
	}
	public void setQnaReadYn(String qnaReadYn) {
		this.qnaReadYn = qnaReadYn;
	}
	public void setQnaAnswerTitle(String qnaAnswerTitle) {
		this.qnaAnswerTitle = qnaAnswerTitle;
	}
	public void setQnaAnswerContent(String qnaAnswerContent) {
		this.qnaAnswerContent = qnaAnswerContent;
	}
	public void setCbUserName(String cbUserName) {
		this.cbUserName = cbUserName;
	}
	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}
	public void setFileList(List<BoardFileVo> fileList) {
		this.fileList = fileList;
	}

}
