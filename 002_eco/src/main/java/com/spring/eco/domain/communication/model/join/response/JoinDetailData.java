/*
 * Declares an empty public class with no fields or methods.
 */
package com.spring.eco.domain.communication.model.join.response;

public class JoinDetailData {
}
