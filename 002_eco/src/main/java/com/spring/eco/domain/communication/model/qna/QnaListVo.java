/*
 * Holds the subset of a question post shown in a list row: key, service-page category code and
 * name, board category code, registration date, title, and the secret and answer flag strings,
 * plus the isMe marker. It carries no Jackson inclusion annotation, so unlike the full entity it
 * has no class-level rule for dropping null fields.
 */
package com.spring.eco.domain.communication.model.qna;

import java.util.Date;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.qna
 * File Name    : QnaListVo.java
 * Description  : 
 * 
 * List에 보여질 일부 정보만 가져오는 엔터티.
 * 글 자체의 정보 이외의 정보를 포함하지 않음.
 * 
 * </pre>
 * 
 *
 */
public class QnaListVo {
	private int boardKey;
	private String spCategoryCode;
	private String spCategoryName;
	private String boardCategoryCode;
	private Date boardRegDate;
	
	private String qnaQuestionTitle;
	private String qnaSecretYn;
	private String qnaAnswerYn;
	
	// 글을 작성한 사용자인지 식별하기 위한 값
	int isMe;
	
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
	public String getQnaQuestionTitle() {
		return qnaQuestionTitle;
	}
	public String getQnaSecretYn() {
		return qnaSecretYn;
	}
	public String getQnaAnswerYn() {
		return qnaAnswerYn;
	}
	/**
	 * isMe has no access modifier, so code in the same package may set it without this setter.
	 * Being an int, it reads 0 whenever nothing assigns it.
	 */
	public int getIsMe() {
		return isMe;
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
	public void setQnaQuestionTitle(String qnaQuestionTitle) {
		this.qnaQuestionTitle = qnaQuestionTitle;
	}
	public void setQnaSecretYn(String qnaSecretYn) {
		this.qnaSecretYn = qnaSecretYn;
	}
	public void setQnaAnswerYn(String qnaAnswerYn) {
		this.qnaAnswerYn = qnaAnswerYn;
	}
	public void setIsMe(int isMe) {
		this.isMe = isMe;
	}
	
}
