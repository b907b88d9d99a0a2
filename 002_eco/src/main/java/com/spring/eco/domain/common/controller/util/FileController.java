/*
 * Handles GET /common/file/download/{sectionCode}/{uuid}: the section code picks a subdirectory
 * under the general upload root, the uuid names the stored file, and the fileName query parameter
 * gives the name the client should see. The method URL-encodes that name and checks the section.
 * It logs when the stored file is absent and hands the path pieces to FileDownload to build the
 * response.
 */
package com.spring.eco.domain.common.controller.util;

import com.spring.eco.domain.common.controller.ApiPrefixController;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.utils.file.FileDownload;
import com.spring.eco.global.utils.file.FileUploadSection;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@ApiPrefixController
@RestController
@RequestMapping(value = "/common/file")
@RequiredArgsConstructor
public class FileController {

	private static final Logger log = LoggerFactory.getLogger(FileController.class);

	/**
	 * Provides the general upload root, read through a different getter than the one the
	 * attachment-file controllers use.
	 */
	private final EnvironmentUtil env;

	@ApiResponse(responseCode = "404", description = "wrong sectionCode")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "sectionCode", value = "파일 구분 코드", required = true, dataType = "string", paramType="path",  dataTypeClass = String.class),
			@ApiImplicitParam(name = "uuid", value = "파일명(확장자x)", required = true, dataType = "string", paramType="path",  dataTypeClass = String.class),
			@ApiImplicitParam(name = "fileName", value = "원 파일명(확장자o)", required = true, dataType = "string", paramType="query",  dataTypeClass = String.class)
	})
	@GetMapping(
     		value = "/download/{sectionCode}/{uuid}",
			produces = "application/json; charset=UTF-8"
    )
	public ResponseEntity<Resource> fileDownload(
			@PathVariable String sectionCode,
			@PathVariable String uuid,
			@RequestParam String fileName
	) throws IOException {

		// sectionCode로 구분된 path를 파일명(uuid)에 붙여준다.
		FileUploadSection fileSection = FileUploadSection.getSection(sectionCode);

		// 파일명 URL 인코딩, 브라우저 한글 처리
		fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replaceAll("\\+", "%20");

		// The name was encoded just above: URLEncoder turns spaces into +, which the replace
		// rewrites, so a b.txt becomes a+b.txt and then a%20b.txt, a form browsers decode back to
		// a space.
		if(fileSection == null){
			throw new Custom404Exception("sectionCode 가 존재하지 않습니다.");
		}

		String rootPath = env.getFileUploadRootDir();
		String dirPath = fileSection.getDirPath();
		String uploadPath = rootPath + dirPath;

		// A missing file is only logged here; the call below is still made, so its handling of the
		// absent file decides the response.
		if(!FileDownload.isFileExist(uploadPath, uuid)){
			log.info("파일이 존재하지 않습니다. path : {}", uploadPath + uuid);
		}

		return FileDownload.fileDownLoadResponseEntity(uploadPath, uuid, fileName);

	}

}
