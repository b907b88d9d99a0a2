/*
 * Declares the MyBatis queries for the notice board. They validate board keys and category codes,
 * list and count notices, and load a notice's detail with its attached files and related service
 * pages. All except the category lookups take a BaseDto<NoticeDto>.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.common.ServicePageCategoryVo;
import com.spring.eco.domain.communication.model.notice.NoticeCategoryVo;
import com.spring.eco.domain.communication.model.notice.NoticeDto;
import com.spring.eco.domain.communication.model.notice.NoticeVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NoticeMapper {
    
    int validateBoardKey(BaseDto<NoticeDto> param);

    List<NoticeCategoryVo> getNoticeCategory();

    int validateNoticeCategoryCode(String categoryCode);

    /**
     * The list and the total count take the same BaseDto<NoticeDto>, so one filter object yields
     * both the page and its total.
     */
    List<NoticeVo> getNoticeList(BaseDto<NoticeDto> param);

    int getNoticeListTotalCount(BaseDto<NoticeDto> param);

    NoticeVo getNoticeDetail(BaseDto<NoticeDto> param);

    List<BoardFileVo> getNoticeDetailFileList(BaseDto<NoticeDto> param);

    List<ServicePageCategoryVo> getNoticeDetailServiceList(BaseDto<NoticeDto> param);

    /**
     * Returns void, so the caller gets no row count to tell whether the view count changed.
     */
    void addNoticeViewCount(BaseDto<NoticeDto> param);
}
