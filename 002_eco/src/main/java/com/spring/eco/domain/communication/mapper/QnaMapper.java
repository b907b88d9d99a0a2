/*
 * Declares the MyBatis queries for the Q&A board. They cover key lookups, secrecy and ownership
 * checks, file upload and replacement, listing, detail, view counting, and board and question
 * writes. One query is defined inline to read a registrant's name. Results of select statements
 * are held in the namespace's second-level cache.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.common.ServicePageCategoryVo;
import com.spring.eco.domain.communication.model.qna.QnaDto;
import com.spring.eco.domain.communication.model.qna.QnaListVo;
import com.spring.eco.domain.communication.model.qna.QnaUserVo;
import com.spring.eco.domain.communication.model.qna.QnaVo;
import com.spring.eco.global.utils.file.FileDto;

import java.util.List;

import org.apache.ibatis.annotations.CacheNamespace;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * The flush interval is 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, or seven days, with at most 2048
 * cached entries. By MyBatis default, insert, update and delete statements in this namespace clear
 * the cache.
 */
@Mapper
@CacheNamespace(flushInterval = 1000L * 60L * 60L * 24L * 7L, size = 2048)
public interface QnaMapper {
    
    int getCurrentKey();

    int isExistFile(BaseDto<QnaDto> param);

    int updateFileYn(BaseDto<QnaDto> param);

    int validateBoardKey(BaseDto<QnaDto> param);

    List<ServicePageCategoryVo> getSpCategory();

    int isExistAnswer(BaseDto<QnaDto> param);

    /**
     * Returns a QnaVo row rather than a flag, so the caller reads the secrecy value from the
     * returned object.
     */
    QnaVo isSecretYn(BaseDto<QnaDto> param);

    int isMeCheck(BaseDto<QnaDto> param);

    int uploadFileList(BaseDto<FileDto> param);

    int isExistUploadFile(BaseDto<QnaDto> param);

    List<BoardFileVo> getQnaFileList(BaseDto<QnaDto> param);

    /**
     * Reads the existing file keys through the same BaseDto<QnaDto> that deleteOriginFileList then
     * takes.
     */
    List<String> getOriginFileKeyList(BaseDto<QnaDto> param);

    int deleteOriginFileList(BaseDto<QnaDto> param);

    int deleteFileList(BaseDto<QnaDto> param);

    int updateReadYn(BaseDto<QnaDto> param);

    Long recentInsertBoardFileKey();

    int updateFileList(BaseDto<QnaDto> param);

    List<QnaListVo> getQnaList(BaseDto<QnaDto> param);

    int getQnaListTotalCount(BaseDto<QnaDto> param);

    /**
     * #{twoWayNum} is read from the BaseDto itself and #{data.boardRegKey} from its payload, so
     * both must be set. The alias keeps the column name CB_USER_NAME after
     * petra.PLS_DECRYPT_B64_ID is applied.
     */
    @Select("SELECT petra.PLS_DECRYPT_B64_ID(CB_USER_NAME, #{twoWayNum}) AS CB_USER_NAME " + 
            "FROM CYBER_USER_TBL " +
            "WHERE CB_USER_KEY = #{data.boardRegKey}")
    QnaUserVo getCbUserName(BaseDto<QnaDto> param);

    QnaVo getQnaDetail(BaseDto<QnaDto> param);

    void addQnaViewCount(BaseDto<QnaDto> param);

    int registBoard(BaseDto<QnaDto> param);

    int registQuestion(BaseDto<QnaDto> param);

    int updateBoard(BaseDto<QnaDto> param);

    int updateQuestion(BaseDto<QnaDto> param);

    int deleteBoard(BaseDto<QnaDto> param);
}
