/*
 * Serves the survey board's REST endpoints under /api/bbs/survey: a paged list, one survey's
 * detail, and submission of a user's answers. Each handler resolves the caller with
 * UserInfoUtil.getLoginUser, wraps the request DTO and the user's uuid in a BaseDto, and hands it
 * to SurveyService. The handler then wraps the service result in a RestResponse. The list endpoint
 * accepts anonymous callers and sends a user key of 0. The detail and submit endpoints reject them
 * with Custom404Exception before any service call.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.model.survey.SurveyDetailDto;
import com.spring.eco.domain.communication.model.survey.SurveyDto;
import com.spring.eco.domain.communication.model.survey.SurveyRegistDto;
import com.spring.eco.domain.communication.model.survey.SurveyVo;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailData;
import com.spring.eco.domain.communication.service.SurveyService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.security.Principal;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/bbs/survey")
public class SurveyController {
    private static final Logger log = LoggerFactory.getLogger(SurveyController.class);

    /**
     * Set once by the constructor, so every request shares the same service instance.
     */
    private final SurveyService surveyService;

    @ApiDocumentResponse
    @Operation(
            summary = "설문조사 목록 전체 조회",
            description = "설문조사 목록을 조회 합니다.",
            tags = {"게시판 관리 > 설문조사"}
    )
    @GetMapping(value = "")
    public RestResponse getSurveyList(Principal principal,
            @ModelAttribute SurveyDto dto) {

        // A null loginUser does not stop the list request; the user key then becomes 0 below.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        Pagination pagination = new Pagination();
        // Page values arrive as strings, so a missing or non-numeric value makes Integer.parseInt
        // throw NumberFormatException before the service runs. For example, page "2" with
        // sizePerPage "10" gives currentPageNo 2 and sizePerPage 10.
        pagination.setCurrentPageNo(Integer.parseInt(dto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(dto.getSizePerPage()));

        // The builder bundles the filter DTO, the caller's uuid (0 for anonymous) and the
        // pagination into the single parameter object the service expects.
        BaseDto<SurveyDto> param = BaseDto.<SurveyDto>builder()
                                        .data(dto)
                                        .userKey(loginUser != null ? loginUser.getUuid() : 0)
                                        .pagination(pagination)
                                        .build();

        PagingResponse<List<SurveyVo>> response = surveyService.getSurveyList(param);
        
        return new RestResponse(response);
    }

    @ApiDocumentResponse
    @Operation(
            summary = "설문조사 관리",
            description = "설문조사 상세조회 합니다.",
            tags = {"게시판 관리 > 설문조사 관리"}
    )
    @GetMapping(value="/{boardKey}/{surveyPrevHashCode}", produces = MediaType.APPLICATION_JSON_VALUE)
    public RestResponse getSurveyDetail(Principal principal,
                                        @PathVariable("boardKey") Long _boardKey,
                                        @PathVariable("surveyPrevHashCode") String surveyPrevHashCode,
                                        @Valid @ModelAttribute SurveyDetailDto dto) {

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        // The login check runs before anything is built, so anonymous callers never reach the
        // service.
        if(loginUser == null) {
            throw new Custom404Exception("로그인 후 이용해주세요.");
        }

        // 게시판 키와 사전설문 해시코드로 조회
        BaseDto<SurveyDetailDto> param = BaseDto.<SurveyDetailDto>builder()
                                    .data(dto)
                                    .userKey(loginUser != null ? loginUser.getUuid() : 0)
                                    .build();
        // The path's boardKey is written after binding, so it overrides any boardKey bound from
        // the query string into the DTO.
        param.getData().setBoardKey(_boardKey);
        // The literal text "null" counts as no hash code. For example, /api/bbs/survey/5/null sets
        // the flag to "N" and leaves the DTO's hash code as bound, while /api/bbs/survey/5/abc
        // stores "abc" and sets the flag to "Y".
        if(surveyPrevHashCode !=null && !surveyPrevHashCode.equals("null")){
            param.getData().setSurveyPrevHashCode(surveyPrevHashCode);
            param.getData().setSurveyPrevHashCodeYn("Y");
        }else {
            param.getData().setSurveyPrevHashCodeYn("N");
        }
        
        SurveyDetailData resultInfo = surveyService.getSurveyDetailInfo(param);

        return new RestResponse(resultInfo);
    }

    @ApiDocumentResponse
    @Operation(
            summary = "설문조사 응답 등록",
            description = "설문조사 응답을 등록합니다.",
            tags = {"게시판 관리 > 설문조사"}
    )
    @PostMapping("/regist")
    public RestResponse registSurveyResult(Principal principal,
                                        @Valid @RequestBody SurveyRegistDto dto, BindingResult bindingResult) throws BindException {

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        // Login is checked before validation errors, so an anonymous caller with an invalid body
        // gets the login error, not the binding error.
        if(loginUser == null) {
            throw new Custom404Exception("로그인 후 이용해주세요.");
        }

        // Validation errors are rethrown as BindException, which leaves the error response to
        // whatever handles that exception type.
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        BaseDto<SurveyRegistDto> param = BaseDto.<SurveyRegistDto>builder()
                                    .data(dto)
                                    .userKey(loginUser != null ? loginUser.getUuid() : 0)
                                    .build();
        

        int result = surveyService.insertSurveyResult(param);
        
        // Only a count of zero or less is treated as failure; any positive count from the service
        // returns OK.
        if(result < 1) {
            throw new BusinessException("설문조사 응답 등록에 실패하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * Single constructor through which Spring injects SurveyService; no setter exists, so the
     * field cannot change after construction.
     */
    public SurveyController(final SurveyService surveyService) {
        this.surveyService = surveyService;
    }
}
