/*
 * Declares an empty public class with no fields or methods.
 */
package com.spring.eco.domain.communication.model.join;

public class JoinDetailDto {
}
