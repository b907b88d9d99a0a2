/*
 * Meta-annotation that bundles seven documented response codes (200, 204, 400, 404, 405, 409 and
 * 500) with their descriptions. One marker on a controller type or method can then stand in for
 * repeating the @ApiResponses block. RUNTIME retention keeps it visible by reflection at runtime,
 * and @Documented lists it in generated Javadoc.
 */
package com.spring.eco.global.swagger.annotation;

import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * TYPE and METHOD targets allow the annotation on a whole controller class or on a single handler
 * method.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ApiResponses({ @ApiResponse(responseCode = "200", description = "API 호출 성공")
              , @ApiResponse(responseCode = "204", description = "요청한 데이터가 없음 (조회는 했으나 없는 경우)")
              , @ApiResponse(responseCode = "400", description = "잘못된 요청 혹은 파라미터 오류, Validation 오류")
              , @ApiResponse(responseCode = "404", description = "존재하지 않는 API 혹은 리소스")
              , @ApiResponse(responseCode = "405", description = "잘못된 Method 요청")
              , @ApiResponse(responseCode = "409", description = "Business Logic 에서 처리할 수 없는 요청")
              , @ApiResponse(responseCode = "500", description = "서버 내부 오류")
              })

/*
 * Spring Controller 에 붙일 상황이면 @Target({ElementType.TYPE, ElementType.METHOD}),
 * Controller 에서 api dependency 가 있는 객체에 적용시키려면 명시하고, 없이 붙일 예정이면 @Target({ElementType.METHOD}). 부분을 명시한다.
 */
public @interface ApiDocumentResponse {}
