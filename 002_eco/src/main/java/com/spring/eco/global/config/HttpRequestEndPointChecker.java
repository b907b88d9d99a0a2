/*
 * Answers two request questions for the security layer: whether some controller method would
 * handle the request, found by asking the DispatcherServlet's handler mappings, and whether the
 * request URI matches any of a caller-supplied list of Ant patterns.
 */
package com.spring.eco.global.config;

import javax.servlet.http.HttpServletRequest;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.HandlerMapping;

@Component
@RequiredArgsConstructor
@Slf4j
public class HttpRequestEndPointChecker {

  private final DispatcherServlet servlet;

  /**
   * Walks the mappings in the servlet's order and stops at the first that yields a HandlerMethod,
   * so a path served only by another handler type, such as a static resource handler, counts as
   * missing; a mapping that throws is logged and skipped.
   */
  public boolean isEndpointExist(@NonNull HttpServletRequest request) {
    boolean result = false;
    // Null until the servlet has initialized its strategies, in which case the result is false.
    if (servlet.getHandlerMappings() != null) {
      for (HandlerMapping hm : this.servlet.getHandlerMappings()) {
        try {
          HandlerExecutionChain foundHandler = hm.getHandler(request);
          if ((foundHandler != null) && (foundHandler.getHandler() instanceof HandlerMethod)) {
            return true;
          }
        } catch (Exception e) {
          log.error("HandlerMapping.getHandler() error", e);
        }
      }
    }
    return result;
  }

  public boolean isPermitURI(final HttpServletRequest request, @NonNull final String[] permitURIs, @NonNull final AntPathMatcher antPathMatcher) {
    return isPermitURIPattern(request, permitURIs, antPathMatcher);
  }

  private boolean isPermitURIPattern(@NonNull final HttpServletRequest request, @NonNull final String[] permitURIs, @NonNull final AntPathMatcher antPathMatcher) {

    for (String uriPattern : permitURIs) {
      if (antPathMatcher.match(uriPattern, request.getRequestURI())) {
        return true;
      }
    }
    return false;
  }

}
