/*
 * Holds a parsed scholarship search answer built only through Builder: status code and message are
 * fixed when the builder is made, the list, summary, echoed parameters and error fields are
 * optional and stay null unless set, and metaData is supplied only to build(). All fields are
 * final with getters only, but the list, value objects and JSONObject are held by reference, not
 * copied.
 */
package com.spring.eco.global.infra.scholarship.model.response;

import com.spring.eco.domain.search.model.ScholarshipVo;

import java.util.List;

import lombok.Getter;

import org.json.JSONObject;

/**
 * Parsed answer of the scholarship search API. Built only through Builder.
 */
@Getter
public class ApiResponse {
    private final int statusCode;
    private final String statusMessage;
    private final List<ScholarshipVo> scholarshipVoList;
    private final ScholarshipVo resultSummary;
    private final ScholarshipVo parameterData;
    private final String errorCode;
    private final String errorMessage;
    private final JSONObject metaData;

    /**
     * Private, so Builder.build() is the only way in; it takes the builder's values as they are at
     * that call.
     */
    private ApiResponse(Builder builder, JSONObject metaData) {
        this.statusCode = builder.statusCode;
        this.statusMessage = builder.statusMessage;
        this.scholarshipVoList = builder.scholarshipVoList;
        this.resultSummary = builder.resultSummary;
        this.parameterData = builder.parameterData;
        this.errorCode = builder.errorCode;
        this.errorMessage = builder.errorMessage;
        this.metaData = metaData;
    }

    public static class Builder {
        private final int statusCode;
        private final String statusMessage;
        private List<ScholarshipVo> scholarshipVoList;
        private ScholarshipVo resultSummary;
        private ScholarshipVo parameterData;
        private String errorCode;
        private String errorMessage;

        /**
         * The two required values have no setters, so they cannot change once the builder exists.
         */
        public Builder(int statusCode, String statusMessage) {
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
        }

        public Builder scholarshipVoList(List<ScholarshipVo> scholarshipVoList) {
            this.scholarshipVoList = scholarshipVoList;
            return this;
        }

        public Builder resultSummary(ScholarshipVo resultSummary) {
            this.resultSummary = resultSummary;
            return this;
        }

        public Builder parameterData(ScholarshipVo parameterData) {
            this.parameterData = parameterData;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Each call makes a new instance; calling it again on the same builder gives another one
         * sharing the same list and objects.
         */
        public ApiResponse build(JSONObject metaData) {
            return new ApiResponse(this, metaData);
        }
    }
}
