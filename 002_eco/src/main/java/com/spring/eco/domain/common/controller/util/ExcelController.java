/*
 * Exposes GET /common/excel/download/{code}, documented for Swagger under the Excel API tag, which
 * turns the path code into an ExcelFormCallCode constant and logs both forms at debug level.
 */
package com.spring.eco.domain.common.controller.util;

import com.spring.eco.domain.common.controller.ApiPrefixController;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.excel.ExcelFormCallCode;

import io.swagger.v3.oas.annotations.Operation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiPrefixController
@RestController
@RequestMapping("/common")
public class ExcelController {

	private static final Logger log = LoggerFactory.getLogger(ExcelController.class);

	@ApiDocumentResponse
	@Operation(
			summary = "엑셀 다운로드 API",
			description = "View에서 코드 설정 후, 백엔드 로직에서 분기 처리 진행 후 사용 \n " +
					"엑셀 코드는 ExcelFormCallCode Enum 참고",
			tags = { "엑셀 API" }
	)
    @GetMapping("/excel/download/{code}")
	public ResponseEntity<?> excelDownload(@PathVariable("code") String code) throws Exception {

		log.debug("엑셀 코드 확인 : {}", code);
		// Lookup of the raw code is left to ExcelFormCallCode.getExcelFormEnum; logging the result
		// next to the input shows which constant, if any, a code matched.
		ExcelFormCallCode excelFormEnum = ExcelFormCallCode.getExcelFormEnum(code);
		log.debug("엑셀 코드 확인 : {}", excelFormEnum);

		return null;

	}
}
