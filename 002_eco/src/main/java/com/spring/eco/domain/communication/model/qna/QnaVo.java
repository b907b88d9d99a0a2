package com.spring.eco.domain.communication.model.qna;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.qna
 * File Name    : QnaVo.java
 * Description  : Qna 게시판에 대해 통신하기 위해 만든 엔터티.
 * </pre>
 * 
 *
 */
public class QnaVo extends QnaEntity {
	
	/**
	 * This field is package-private, as in QnaListVo, and reads 0 until set.
	 */
	int isMe;

	public int getIsMe() {
		return isMe;
	}
	public void setIsMe(int isMe) {
		this.isMe = isMe;
	}
	
	
}
