/*
 * Declares an empty public class with no fields or methods.
 */
package com.spring.eco.domain.communication.model.ref;

public class RefCategoryVo {
}
