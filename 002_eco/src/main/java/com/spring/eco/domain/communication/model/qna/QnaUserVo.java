/*
 * Holds a single writer name string behind a getter and setter, and implements Serializable with a
 * fixed serialVersionUID of 1.
 */
package com.spring.eco.domain.communication.model.qna;

import java.io.Serializable;

public class QnaUserVo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// 작성자 정보.
	private String cbUserName;

	public String getCbUserName() {
		return cbUserName;
	}

	public void setCbUserName(String cbUserName) {
		this.cbUserName = cbUserName;
	}
	
	
}
