/*
 * Produces captcha images through SimpleCaptchaUtil. One endpoint lets the util write the image
 * straight to the servlet response. The other builds a default captcha, stores it against the
 * request and returns its PNG rendering as a Resource with caching disabled, so every fetch yields
 * a fresh challenge.
 */
package com.spring.eco.domain.common.controller.util;

import com.spring.eco.global.utils.captcha.SimpleCaptchaUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.captcha.Captcha;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("")
public class SimpleCaptchaController {

    private static final Logger log = LoggerFactory.getLogger(SimpleCaptchaController.class);

    @GetMapping("/captcha")
    public String Captcha() {
        return "captcha";
    }

    @GetMapping(value = "/captchaImg")
    public void captchaImg(HttpServletRequest req, HttpServletResponse res){
        // A new util instance serves each request, and getImgCaptCha writes the image to res
        // itself, so this method returns nothing.
        SimpleCaptchaUtil simpleCaptchaUtil = new SimpleCaptchaUtil();
        simpleCaptchaUtil.getImgCaptCha(req, res);
    }


    /**
     * SimpleCaptcha 라이브러리 이용
     */
    @GetMapping(value = "/common/captcha", produces = "image/png")
    public Resource captchaResource(HttpServletRequest req, HttpServletResponse response) {
        // Header 에 캐시 설정
        response.setHeader("Cache-Control", "private,no-cache,no-store");
        response.setContentType("image/png");

        Resource resource = null;
        Captcha captcha =  SimpleCaptchaUtil.getDefaultCaptcha();
        // The captcha is stored before rendering, so its answer is recorded even if image creation
        // fails below.
        SimpleCaptchaUtil.setCaptcha(req, captcha);

        try {
            resource = SimpleCaptchaUtil.getCaptchaImage(captcha);
            SimpleCaptchaUtil.setCaptcha(req, captcha);
        } catch (IOException e) {
            log.error("captchaResource error", e);
            // On a rendering failure the status becomes 404 and the method returns null as the
            // body.
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
        return resource;
    }
}
