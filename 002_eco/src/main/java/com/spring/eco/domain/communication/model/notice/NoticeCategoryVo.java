package com.spring.eco.domain.communication.model.notice;

/**
 * <pre>
 * Package Name : com.spring.eco.domain.communication.model.notice
 * File Name    : NoticeCategoryVo.java
 * Description  : 공지사항 카테고리 VO
 * </pre>
 */
public class NoticeCategoryVo extends NoticeCategoryEntity {

	
}
