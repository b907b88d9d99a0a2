package com.spring.eco.domain.communication.model.notice;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.notice
 * File Name    : NoticeVo.java
 * Description  : 공지사항 VO
 * </pre>
 *
 */
public class NoticeVo extends NoticeEntity {
	
}
