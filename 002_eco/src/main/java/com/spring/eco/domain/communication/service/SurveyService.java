package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.mapper.SurveyMapper;
import com.spring.eco.domain.communication.model.survey.SurveyDetailDto;
import com.spring.eco.domain.communication.model.survey.SurveyDto;
import com.spring.eco.domain.communication.model.survey.SurveyRegistDto;
import com.spring.eco.domain.communication.model.survey.SurveyVo;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailData;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailResult;
import com.spring.eco.domain.communication.model.survey.response.SurveyQuestion;
import com.spring.eco.domain.communication.model.survey.response.SurveySectionMain;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.model.PagingResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 설문조사 목록, 상세, 응답 등록. BusinessException is unchecked, so a refused answer rolls back
 * whatever the registration already wrote.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class SurveyService {

    private final SurveyMapper surveyMapper;

    /**
     * 설문조사 목록 조회
     *
     * @param param 목록 조건, 로그인 사용자 키(비로그인 0), 페이지
     * @return 한 페이지의 목록과 전체 건수를 담은 페이지 정보
     */
    public PagingResponse<List<SurveyVo>> getSurveyList(final BaseDto<SurveyDto> param) {
        final int totalCount = surveyMapper.getSurveyListTotalCount(param);
        param.getPagination().setTotalRecordCount(totalCount);

        final List<SurveyVo> list = 0 < totalCount ? surveyMapper.getSurveyList(param) : Collections.emptyList();

        return PagingResponse.<List<SurveyVo>>builder()
                .pagination(param.getPagination())
                .listData(list)
                .build();
    }

    /**
     * 설문조사 상세 조회 (조회수 증가)
     *
     * @param param 게시판 키, 사전설문 해시코드, 로그인 사용자 키
     * @return 설문 정보, 섹션, 문항과 보기, 사용자의 이전 응답
     */
    @Transactional
    public SurveyDetailData getSurveyDetailInfo(final BaseDto<SurveyDetailDto> param) {
        // 게시물 존재 여부
        if (surveyMapper.isExistBoardKey(param) < 1) {
            throw new Custom404Exception("존재하지 않는 설문조사입니다.");
        }

        surveyMapper.increaseSurveyView(param);

        final SurveyDetailData info = surveyMapper.getSurveyInfo(param);
        if (null == info) {
            throw new Custom404Exception("존재하지 않는 설문조사입니다.");
        }

        // 대섹션과 그 소섹션
        final List<SurveySectionMain> mainSections = surveyMapper.getSurveyMainSection(param);
        for (SurveySectionMain main : mainSections) {
            main.setSubSectionList(surveyMapper.getSurveySubSection(main.getSectionKey()));
        }
        info.setSectionList(mainSections);

        // 문항과 보기
        final List<SurveyQuestion> questions = surveyMapper.getSurveyQuestion(Math.toIntExact(param.getData().getBoardKey()));
        for (SurveyQuestion question : questions) {
            question.setAnswerList(surveyMapper.getSurveyAnswer(question.getQuestionKey()));
        }
        info.setQuestionList(questions);

        // 이전 응답이 있는 경우
        if (0 < surveyMapper.isResultCheck(param)) {
            info.setResultList(surveyMapper.getResultAnswer(param));
        }

        return info;
    }

    /**
     * 설문조사 응답 등록. 이전 응답이 있으면 지우고 새 응답으로 바꾼다.
     *
     * @param param 게시판 키와 응답 목록, 로그인 사용자 키
     * @return 저장된 응답 행 수
     */
    @Transactional
    public int insertSurveyResult(final BaseDto<SurveyRegistDto> param) {
        final SurveyRegistDto data = param.getData();

        // 응답 기간
        if (surveyMapper.validResultCheckRegist(param) < 1) {
            throw new BusinessException("설문조사 응답 기간이 아닙니다.");
        }

        // 응답 가능 회원등급
        if (surveyMapper.getSurveyUserLevel(param) < 1) {
            throw new BusinessException("설문조사 응답 대상이 아닙니다.");
        }

        // 응답 인원 제한 (0 은 제한 없음), 이미 응답한 사용자의 수정은 제한하지 않음
        final Long surveyUserKey = surveyMapper.getSurveyUserKey(param);
        if (null == surveyUserKey) {
            final int limit = surveyMapper.getSurveyLimit(param);
            if (0 < limit && limit <= surveyMapper.getSurveyResultCount(param)) {
                throw new BusinessException("설문조사 응답 인원이 마감되었습니다.");
            }
        }

        final List<SurveyDetailResult> results = data.getResultList();
        if (null == results || results.isEmpty()) {
            throw new BusinessException("설문조사 응답 내용이 없습니다.");
        }

        // 문항, 보기 키 확인
        for (SurveyDetailResult result : results) {
            if (surveyMapper.isQuestionKey(result.getQuestionKey()) < 1) {
                throw new BusinessException("존재하지 않는 설문 문항입니다.");
            }
            if (null != result.getAnswerKey() && surveyMapper.isAnswerKey(result.getAnswerKey()) < 1) {
                throw new BusinessException("존재하지 않는 설문 보기입니다.");
            }
        }

        // 필수 문항 응답 확인
        for (SurveyVo essential : surveyMapper.getEssential(param)) {
            final boolean answered = results.stream().anyMatch(result ->
                    result.getQuestionKey() == essential.getQuestionKey()
                    && (null != result.getAnswerKey()
                        || (null != result.getAnswerText() && !result.getAnswerText().trim().isEmpty())));
            if (!answered) {
                throw new BusinessException("필수 문항에 응답해주세요.");
            }
        }

        // 이전 응답 삭제 또는 응답자 등록 (insertSurveyUser 가 data.surveyUserKey 를 채운다)
        if (null != surveyUserKey) {
            data.setSurveyUserKey(surveyUserKey);
            surveyMapper.deleteSurveyResult(param);
        } else {
            surveyMapper.insertSurveyUser(param);
        }

        int count = 0;
        for (SurveyDetailResult result : results) {
            final Map<String, Object> params = new HashMap<>();
            params.put("surveyUserKey", data.getSurveyUserKey());
            params.put("boardKey", data.getBoardKey());
            params.put("questionKey", result.getQuestionKey());
            params.put("answerKey", result.getAnswerKey());
            params.put("answerText", result.getAnswerText());

            // 문항이 이 설문의 것이고 보기가 그 문항의 것일 때만 한 행이 들어간다
            final int inserted = surveyMapper.insertSurveyResult(params);
            if (inserted < 1) {
                throw new BusinessException("설문 문항과 보기가 맞지 않습니다.");
            }
            count += inserted;
        }

        return count;
    }
}
