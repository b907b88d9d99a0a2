/*
 * Declares the MyBatis queries behind the FAQ board. They validate and list service-page and FAQ
 * category codes, count and page FAQ entries, and fetch entries filtered by content.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCode;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCodeVo;
import com.spring.eco.domain.communication.model.faq.FaqDto;
import com.spring.eco.domain.communication.model.faq.FaqVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface FaqMapper {
    
    int validateSpCategoryCode(String categoryCode);

    List<FaqCategoryCodeVo> getSpCategory();

    /**
     * Has two unannotated parameters, so the bound statement must refer to them by the names
     * MyBatis assigns to multiple arguments.
     */
    int validateFaqCategoryCode(String mainCategoryCode, String categoryCode);

    List<FaqCategoryCodeVo> getFaqCategory(BaseDto<FaqCategoryCode> param);

    /**
     * The count and the paged list take the same BaseDto<FaqDto>, so one filter object gives the
     * total and the page.
     */
    int getFaqListTotalCount(BaseDto<FaqDto> param);

    List<FaqVo> getFaqList(BaseDto<FaqDto> param);

    FaqVo getFaqContents(BaseDto<FaqDto> param);

    int getFaqListTotalCountByContent(BaseDto<FaqDto> param);

    List<FaqVo> getFaqContentsByContent(BaseDto<FaqDto> param);
    
    FaqVo getFaqListByContent(BaseDto<FaqDto> param);
    
}
