package com.spring.eco.domain.common.model;

import lombok.Data;

/**
 * One string column read by a mapper statement (selected as "value").
 */
@Data
public class MybatisString {
    private String value;
}
