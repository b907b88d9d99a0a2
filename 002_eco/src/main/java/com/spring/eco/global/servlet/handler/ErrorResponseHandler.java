/*
 * Answers a 404 in one of two ways, chosen by the request path. Paths under "/api" get a JSON
 * RestErrorResponse body written through ServletResponseUtil with the injected ObjectMapper. All
 * other paths get a servlet sendError, which leaves the page to the container's error handling.
 * Callers use only responseNotFound, and the two private writers hold each format's details.
 */
package com.spring.eco.global.servlet.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.error.model.HttpErrorResponse;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class ErrorResponseHandler {

  private static final Logger log = LoggerFactory.getLogger(ErrorResponseHandler.class);

  private final ObjectMapper objectMapper;

  private final ServletResponseUtil<RestErrorResponse> restResponseUtil;

  /**
   * <h1>404 Not Found exception 처리</h1>
   *
   * <pre>
   * Method.  :  responseNotFound(HttpServletRequest request, HttpServletResponse response)
   *
   * Info.  :
   * 1. Api 인경우 json body, view 인경우 page return
   * </pre>
   *
   * @param  request Request Data.
   * @param  response Http servlet response.
   */
  public void responseNotFound(final HttpServletRequest request, final HttpServletResponse response) throws IOException {

    // This is a plain prefix test, so "/api/users" and also "/apis" take the JSON branch. The URI
    // includes any context path, so an application deployed under a context path would send its
    // API calls to the page branch.
    if (request.getRequestURI().startsWith("/api")) {
      responseNotFoundJson(response);
    } else {
      responseNotFoundPage(response);
    }

  }

  private void responseNotFoundPage(final HttpServletResponse response) throws IOException {
    // sendError sets the 404 status and hands rendering to the container.
    response.sendError(HttpStatus.NOT_FOUND.value());
  }

  private void responseNotFoundJson(final HttpServletResponse response) throws IOException {
    HttpErrorResponse httpResponseModel =
            HttpErrorResponse.builder()
                             .httpStatus(HttpStatus.NOT_FOUND)
                             .message("요청하신 페이지를 찾을 수 없습니다.")
                             .build();

    RestErrorResponse restErrorResponse = new RestErrorResponse(httpResponseModel);
    // The body is serialized into the response writer. Flushing afterwards commits the response,
    // so no status or header can change after this call.
    this.restResponseUtil.writeBody(response, this.objectMapper, restErrorResponse);
    response.getWriter().flush();
  }

  public ErrorResponseHandler(final ObjectMapper objectMapper, final ServletResponseUtil<RestErrorResponse> restResponseUtil) {
    this.objectMapper = objectMapper;
    this.restResponseUtil = restResponseUtil;
  }
}
