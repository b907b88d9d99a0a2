/*
 * Lombok generates a getter and setter for each field, so the holder can be filled one field at a
 * time from a parsed search response.
 */
package com.spring.eco.domain.search.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One record of the scholarship (paper) search API, or its result summary / parameter data.
 */
@Getter
@Setter
public class ScholarshipVo {
    /**
     * Counts and page numbers are Strings like every other field, so a caller that needs
     * arithmetic must parse them and handle a null or non-numeric value.
     */
    private String totalCount;
    private String statusCode;
    private String curPage;
    private String rowCount;

    private String metaCode;
    private String content;

    private String contentURL;
    private String mobileURL;
    private String journalName;
    private String author;
    private String publisher;
    private String pubyear;
    private String nation;
    private String nationCode;
    private String applicants;
    private String applNum;
    private String applDate;
    private String title;
    private String subject;
    private String regDate;
}
