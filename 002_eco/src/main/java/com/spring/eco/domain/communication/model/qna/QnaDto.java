/*
 * Gathers everything a question-board request can carry: the keys and category codes of a
 * question, its title, content and flag strings, paging and search filters with a date range, a
 * captcha string, a writer marker, the user key, uploaded files and an array of file keys. Values
 * move in and out only through getters and setters with no validation. toString prints every field
 * and expands the two arrays element by element.
 */
package com.spring.eco.domain.communication.model.qna;

import com.spring.eco.domain.communication.model.common.ServicePageCategoryDto;

import java.util.Arrays;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class QnaDto {
	private int boardKey;
	/**
	 * The registration and user keys are long while boardKey is int, so storing one of them in
	 * boardKey needs an explicit cast that may truncate the value.
	 */
	private long boardRegKey;
	private String boardCategoryCode;
	private String qnaQuestionTitle;
	private String qnaQuestionContent;
	private String qnaSecretYn;
	private String qnaFileYn;
	private String spCategoryCode;
	
	/**
	 * The setter stores the caller's list reference, so later changes to that list show up here;
	 * the field stays null until it is set.
	 */
	private List<ServicePageCategoryDto> spCategoryCodeList;
	/**
	 * The paging defaults are strings: an unset request means page "1" with "20" per page, and no
	 * numeric check is made here.
	 */
	private String page = "1";
	private String sizePerPage = "20";
	private String searchType;
	private String searchKeyword;
	
	/**
	 * The date bounds are kept as raw strings with no format check, so they are parsed and
	 * compared outside this class.
	 */
	private String searchStartDate;
	private String searchEndDate;
	
	/**
	 * An int that reads 0 until set; this class attaches no meaning to its values.
	 */
	private int isExistResult;
	private String captchaString;
	private String write;
	private long  userKey;
	
	/**
	 * This field has no access modifier, unlike the other fields, so classes in this package can
	 * read or replace the array directly as well as through the getter and setter. The setter
	 * keeps the array reference without copying it.
	 */
	MultipartFile[] qnaFiles;
	private String[] boardFileKeyArr;
	
	public int getBoardKey() {
		return boardKey;
	}
	public long getBoardRegKey() {
		return boardRegKey;
	}
	public String getBoardCategoryCode() {
		return boardCategoryCode;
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
	public String getQnaFileYn() {
		return qnaFileYn;
	}
	public String getSpCategoryCode() {
		return spCategoryCode;
	}
	public List<ServicePageCategoryDto> getSpCategoryCodeList() {
		return spCategoryCodeList;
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
	public String getSearchStartDate() {
		return searchStartDate;
	}
	public String getSearchEndDate() {
		return searchEndDate;
	}
	public int getIsExistResult() {
		return isExistResult;
	}
	public String getCaptchaString() {
		return captchaString;
	}
	public String getWrite() {
		return write;
	}
	public long getUserKey() {
		return userKey;
	}
	public MultipartFile[] getQnaFiles() {
		return qnaFiles;
	}
	public String[] getBoardFileKeyArr() {
		return boardFileKeyArr;
	}
	public void setBoardKey(int boardKey) {
		this.boardKey = boardKey;
	}
	public void setBoardRegKey(long boardRegKey) {
		this.boardRegKey = boardRegKey;
	}
	public void setBoardCategoryCode(String boardCategoryCode) {
		this.boardCategoryCode = boardCategoryCode;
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
	public void setQnaFileYn(String qnaFileYn) {
		this.qnaFileYn = qnaFileYn;
	}
	public void setSpCategoryCode(String spCategoryCode) {
		this.spCategoryCode = spCategoryCode;
	}
	public void setSpCategoryCodeList(List<ServicePageCategoryDto> spCategoryCodeList) {
		this.spCategoryCodeList = spCategoryCodeList;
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
	public void setSearchStartDate(String searchStartDate) {
		this.searchStartDate = searchStartDate;
	}
	public void setSearchEndDate(String searchEndDate) {
		this.searchEndDate = searchEndDate;
	}
	public void setIsExistResult(int isExistResult) {
		this.isExistResult = isExistResult;
	}
	public void setCaptchaString(String captchaString) {
		this.captchaString = captchaString;
	}
	public void setWrite(String write) {
		this.write = write;
	}
	public void setUserKey(long userKey) {
		this.userKey = userKey;
	}
	public void setQnaFiles(MultipartFile[] qnaFiles) {
		this.qnaFiles = qnaFiles;
	}
	public void setBoardFileKeyArr(String[] boardFileKeyArr) {
		this.boardFileKeyArr = boardFileKeyArr;
	}
	@Override
	public String toString() {
		// Arrays.deepToString prints a null array as null and otherwise lists its elements. For
		// example, boardFileKeyArr {"3","7"} gives boardFileKeyArr=[3, 7], and each uploaded file
		// shows through its own toString. The list field is printed by its own toString.
		return "QnaDto(boardKey=" + this.getBoardKey() + ", boardRegKey=" + this.getBoardRegKey() + ", boardCategoryCode=" + this.getBoardCategoryCode() + ", qnaQuestionTitle=" + this.getQnaQuestionTitle() + ", qnaQuestionContent=" + this.getQnaQuestionContent() + ", qnaSecretYn=" + this.getQnaSecretYn() + ", qnaFileYn=" + this.getQnaFileYn() + ", spCategoryCode=" + this.getSpCategoryCode() + ", spCategoryCodeList=" + this.getSpCategoryCodeList() + ", page=" + this.getPage() + ", sizePerPage=" + this.getSizePerPage() + ", searchType=" + this.getSearchType() + ", searchKeyword=" + this.getSearchKeyword() + ", searchStartDate=" + this.getSearchStartDate() + ", searchEndDate=" + this.getSearchEndDate() + ", isExistResult=" + this.getIsExistResult() + ", captchaString=" + this.getCaptchaString() + ", write=" + this.getWrite() + ", userKey=" + this.getUserKey() + ", qnaFiles=" + Arrays.deepToString(this.getQnaFiles()) + ", boardFileKeyArr=" + Arrays.deepToString(this.getBoardFileKeyArr()) + ")";
	}
}
