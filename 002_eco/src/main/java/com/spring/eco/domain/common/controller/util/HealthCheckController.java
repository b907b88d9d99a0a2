/*
 * Answers GET /health with RestResponse.OK(), a fixed success response that depends on no other
 * component of the application.
 */
package com.spring.eco.domain.common.controller.util;

import com.spring.eco.global.model.RestResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/health")
public class HealthCheckController {

	@GetMapping("")
	public RestResponse healthCheck() {

		return RestResponse.OK();
	}
}
