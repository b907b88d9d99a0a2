/*
 * Declares the MyBatis queries for the reference board: categories, validation of category codes,
 * a paged list with its total count, and one entry's detail with its attached files and view
 * count.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.ref.RefCategoryVo;
import com.spring.eco.domain.communication.model.ref.RefDto;
import com.spring.eco.domain.communication.model.ref.RefVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RefMapper {
    
    List<RefCategoryVo> getRefCategory(BaseDto<RefDto> param);

    /**
     * Takes a bare code string rather than a BaseDto.
     */
    int validateRefCategoryCode(String categoryCode);

    int getRefListTotalCount(BaseDto<RefDto> param);

    List<RefVo> getRefList(BaseDto<RefDto> param);

    RefVo getRefDetail(BaseDto<RefDto> param);

    List<BoardFileVo> getRefDetailFileList(BaseDto<RefDto> param);

    void addRefViewCount(BaseDto<RefDto> param);
}
