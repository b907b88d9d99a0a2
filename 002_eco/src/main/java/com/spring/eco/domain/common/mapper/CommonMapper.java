/*
 * MyBatis mapper interface registered through @Mapper; it declares no statements.
 */
package com.spring.eco.domain.common.mapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CommonMapper {
}
