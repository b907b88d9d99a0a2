/*
 * Declares the MyBatis mapper for the dream board's posts and replies, including counting,
 * listing, registration, ownership checks, editing, deletion and view counting. Every method takes
 * a BaseDto that wraps a request DTO, or a bare Long, together with the caller's context. The int
 * results are whatever the bound statements return: affected-row counts for writes and selected
 * values for checks and counts.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.dream.request.DeleteDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.DeleteReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.SearchReqDto;
import com.spring.eco.domain.communication.model.dream.response.DetailRespDto;
import com.spring.eco.domain.communication.model.dream.response.ReplyRespDto;
import com.spring.eco.domain.communication.model.dream.response.SearchRespDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis generates the implementation at runtime and binds each method to the statement whose id
 * matches the method name.
 */
@Mapper
public interface DreamMapper {
    //게시물 개수 조회
    int getDreamBoardListCnt(BaseDto<SearchReqDto> param);

    //게시물 조회
    List<SearchRespDto> getDreamBoardList(BaseDto<SearchReqDto> param);

    //게시물 등록
    int registDreamBoard(BaseDto<RegDreamReqDto> param);

    /**
     * Takes the same RegDreamReqDto payload as registDreamBoard and getRecentBoardKey, so one
     * parameter object can be passed to all three.
     */
    int registBoard(BaseDto<RegDreamReqDto> param);

    //내가 작성한 게시글인지 확인
    int checkMyDreamBoard(BaseDto<?> param);

    //댓글 등록
    int registDreamBoardReply(BaseDto<RegReplyReqDto> param);

    //내가 작성한 댓글인지 확인
    int checkMyDreamReply(BaseDto<?> param);

    //댓글 수정
    int editDreamBoardReply(BaseDto<ModifyReplyReqDto> param);

    //댓글 삭제
    int deleteDreamBoardReply(BaseDto<DeleteReplyReqDto> param);
    /**
     * Shares the BaseDto<Long> payload with getDreamReplyList and increaseDreamBoardView, so a
     * single parameter object can drive the detail, its replies and the view count.
     */
    DetailRespDto detailDreamBoard(BaseDto<Long> param);
    List<ReplyRespDto> getDreamReplyList(BaseDto<Long> param);

    //게시물 수정
    int modifyDreamBoard(BaseDto<ModifyDreamReqDto> param);

    //게시물 조회수 증가
    void increaseDreamBoardView(BaseDto<Long> param);

    //게시물 삭제
    int deleteDreamBoard(BaseDto<DeleteDreamReqDto> param);

    //최근 등록한 게시글의 boardKey 가져오기
    Long getRecentBoardKey(BaseDto<RegDreamReqDto> param);
}
