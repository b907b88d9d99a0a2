/*
 * Active only under the local Spring profile, it answers GET /csrf with the CSRF token held in the
 * HTTP session, putting the value both in a response header whose name the token supplies and in
 * the plain-text body.
 */
package com.spring.eco.domain.common.controller.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.http.ResponseEntity;
import org.springframework.security.web.csrf.DefaultCsrfToken;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * CSRF 토큰 설정
 * - local 환경에서만 동작
 */
@Profile("local")
@RequestMapping("/csrf")
@Controller
public class CsrfController {

    private static final Logger log = LoggerFactory.getLogger(CsrfController.class);

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<String> getOrCreateCsrfToken(HttpSession session, HttpServletRequest request){
        // Reads only: the session must already hold a DefaultCsrfToken under CSRF_TOKEN, since the
        // cast and the calls below rely on it.
        DefaultCsrfToken token = (DefaultCsrfToken) session.getAttribute("CSRF_TOKEN");

        String headerName = token.getHeaderName();
        String tokenValue = token.getToken() ;

        return ResponseEntity.ok()
                .header(headerName, tokenValue)
                .body(tokenValue);
    }

}
