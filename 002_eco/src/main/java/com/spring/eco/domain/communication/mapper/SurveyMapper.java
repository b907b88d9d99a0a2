/*
 * Declares the MyBatis queries behind SurveyService. They check limits, user level and prior
 * results, list and page surveys, and register, update or replace a user's answers. They also load
 * a survey's sections, sub-sections, questions and answers, and the user's earlier results.
 * Sub-sections, questions and answers are fetched by bare int keys, so the service walks the tree
 * one level at a time.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.survey.SurveyDetailDto;
import com.spring.eco.domain.communication.model.survey.SurveyDto;
import com.spring.eco.domain.communication.model.survey.SurveyRegistDto;
import com.spring.eco.domain.communication.model.survey.SurveyVo;
import com.spring.eco.domain.communication.model.survey.response.SurveyAnswer;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailData;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailResult;
import com.spring.eco.domain.communication.model.survey.response.SurveyQuestion;
import com.spring.eco.domain.communication.model.survey.response.SurveySectionMain;
import com.spring.eco.domain.communication.model.survey.response.SurveySectionSub;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SurveyMapper {

    /**
     * These four checks accept a BaseDto with any payload, so list, detail and register requests
     * can all call them.
     */
    int getSurveyLimit(BaseDto<?> param);

    int getSurveyResultCount(BaseDto<?> param);

    int getSurveyUserLevel(BaseDto<?> param);

    int isResultCheck(BaseDto<?> param);
    
    /**
     * Receives the BaseDto<SurveyDetailDto> that the controller fills with the path boardKey and
     * the hash-code flag.
     */
    int isExistBoardKey(BaseDto<SurveyDetailDto> param);

    int getSurveyListTotalCount(BaseDto<SurveyDto> param);

    List<SurveyVo> getSurveyList(BaseDto<SurveyDto> param);

    int validResultCheck(BaseDto<SurveyDto> param);

    int validResultCheckRegist(BaseDto<SurveyRegistDto> param);

    int insertSurveyUser(BaseDto<SurveyRegistDto> param);

    int deleteSurveyResult(BaseDto<SurveyRegistDto> param);

    /**
     * Together with insertSurveyUser and deleteSurveyResult, takes BaseDto<SurveyRegistDto>, the
     * same object the controller builds for registration.
     */
    int updateSurveyUser(BaseDto<SurveyRegistDto> param);

    Long getSurveyUserKey(BaseDto<?> param);

    /**
     * Takes a plain Map, so the caller must supply every key the statement references.
     */
    int insertSurveyResult(Map<String, Object> params);

    int isQuestionKey(int questionKey);

    int isAnswerKey(int answerKey);

    List<SurveyVo> getEssential(BaseDto<SurveyRegistDto> param);

    List<SurveyVo> getIndividualYn(BaseDto<SurveyRegistDto> param);

    int deleteGraphNotAnswer(BaseDto<SurveyRegistDto> param);

    SurveyDetailData getSurveyInfo(BaseDto<SurveyDetailDto> param);

    List<SurveySectionMain> getSurveyMainSection(BaseDto<SurveyDetailDto> param);

    /**
     * Takes an int key, unlike the Long boardKey the controller binds, so callers convert it
     * before calling these nested-level lookups.
     */
    List<SurveySectionSub> getSurveySubSection(int sectionKey);

    List<SurveyQuestion> getSurveyQuestion(int boardKey);

    List<SurveyAnswer> getSurveyAnswer(int questionKey);

    List<SurveyDetailResult> getResultAnswer(BaseDto<SurveyDetailDto> param);

    SurveyDetailData getResultUserInfo(BaseDto<SurveyDetailDto> param);

    /**
     * Returns void, so no count reports whether the view count was updated.
     */
    void increaseSurveyView(BaseDto<SurveyDetailDto> param);

    
}
