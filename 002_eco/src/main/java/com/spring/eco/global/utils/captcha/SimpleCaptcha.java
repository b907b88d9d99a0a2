/*
 * Checks a submitted captcha answer against the Captcha stored in the session under Captcha.NAME
 * and returns a status string.
 */
package com.spring.eco.global.utils.captcha;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.qna.QnaDto;

import nl.captcha.Captcha;

import org.springframework.stereotype.Component;

@Component
public class SimpleCaptcha {
    public String processCaptcha(BaseDto<QnaDto> param) {

        String result = "";


        Captcha captcha = (Captcha) param.getSession().getAttribute(Captcha.NAME);
        String ans = param.getData().getCaptchaString();

        // An empty answer skips both branches and returns "". A null answer returns "300". A wrong
        // answer, or one with no captcha in session, also returns "300". Only a correct answer
        // returns "200", and it removes the captcha so it cannot be reused.
        if(ans != null && !"".equals(ans)){

            if (captcha != null && captcha.isCorrect(ans)) {

                //정답!
                param.getSession().removeAttribute(Captcha.NAME);
                result = "200";
            } else {
                //오답!
                result = "300";
            }
        }
        if(ans == null){
            result = "300";
        }

        return result;

    }
}
