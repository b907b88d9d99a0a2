/*
 * Declares an empty public class with no fields or methods.
 */
package com.spring.eco.domain.communication.model.common;

public class ServicePageCategoryVo {
}
