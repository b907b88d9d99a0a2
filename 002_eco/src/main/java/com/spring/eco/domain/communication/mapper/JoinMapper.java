/*
 * Declares the MyBatis queries for the join (participation) board. It checks limits, user level
 * and existing results. It also lists and pages posts, registers and replaces a user's answers,
 * and loads a post with its questions, answers and the user's prior results. Questions and answers
 * are fetched by bare keys, one level at a time, rather than through BaseDto.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.join.JoinDetailDto;
import com.spring.eco.domain.communication.model.join.JoinDto;
import com.spring.eco.domain.communication.model.join.JoinRegistDto;
import com.spring.eco.domain.communication.model.join.JoinVo;
import com.spring.eco.domain.communication.model.join.response.JoinAnswer;
import com.spring.eco.domain.communication.model.join.response.JoinDetailData;
import com.spring.eco.domain.communication.model.join.response.JoinDetailResult;
import com.spring.eco.domain.communication.model.join.response.JoinQuestion;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface JoinMapper {
    
    /**
     * These four checks accept a BaseDto with any payload, so list, detail and register requests
     * can all call them.
     */
    int getJoinLimit(BaseDto<?> param);

    int getJoinResultCount(BaseDto<?> param);

    int getJoinUserLevel(BaseDto<?> param);

    int isResultCheck(BaseDto<?> param);

    int isExistBoardKey(BaseDto<JoinDetailDto> param);

    int getJoinListTotalCount(BaseDto<JoinDto> param);

    List<JoinVo> getJoinList(BaseDto<JoinDto> param);

    int validResultCheck(BaseDto<JoinDto> param);

    int validResultCheckRegist(BaseDto<JoinRegistDto> param);

    int insertJoinUser(BaseDto<JoinRegistDto> param);

    int deleteJoinResult(BaseDto<JoinRegistDto> param);

    Long getJoinUserKey(BaseDto<?> param);

    /**
     * Takes a plain Map rather than BaseDto, so the caller must supply every key the statement
     * references.
     */
    int insertJoinResult(Map<String, Object> params);

    int isQuestionKey(int questionKey);

    int isAnswerKey(int answerKey);

    List<JoinVo> getEssential(BaseDto<JoinRegistDto> param);

    List<JoinVo> getIndividualYn(BaseDto<JoinRegistDto> param);

    JoinDetailData getJoinInfo(BaseDto<JoinDetailDto> param);

    /**
     * Takes a Long board key, while getJoinAnswer takes an int question key, so answers are loaded
     * per question after the questions are read.
     */
    List<JoinQuestion> getJoinQuestion(Long boardKey);

    List<JoinAnswer> getJoinAnswer(int questionKey);

    List<JoinDetailResult> getResultAnswer(BaseDto<JoinDetailDto> param);

    JoinDetailData getResultUserInfo(BaseDto<JoinDetailDto> param);

    void increaseJoinView(BaseDto<JoinDetailDto> param);
}
