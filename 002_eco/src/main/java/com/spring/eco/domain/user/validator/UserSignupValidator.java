package com.spring.eco.domain.user.validator;

import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;

/**
 * Checks user input and adds a field error (named after the UserDto field) to the BindingResult
 * for a value that is not a birth date, a mobile phone number or an e-mail address.
 */
@Component
public class UserSignupValidator {

    private static final DateTimeFormatter BIRTH_FORMAT =
        DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private static final String EMAIL_PATTERN = "^[0-9a-zA-Z._%+-]+@[0-9a-zA-Z.-]+\\.[a-zA-Z]{2,}$";

    /**
     * 생년월일(yyyyMMdd) 형식과 날짜 유효성 검사
     */
    public void validateBirth(final String birth, final BindingResult bindingResult) {
        if (EcoStringUtil.isEmpty(birth) || !birth.matches("^[0-9]{8}$") || !isPastDate(birth)) {
            BindingErrorUtil.addError(bindingResult, "cbUserBirth", birth, "생년월일이 올바르지 않습니다.");
        }
    }

    /**
     * 휴대전화 번호(숫자만) 형식 검사
     */
    public void validatePhoneNum(final String phoneNum, final BindingResult bindingResult) {
        if (EcoStringUtil.isEmpty(phoneNum) || EcoStringUtil.isNotPhone(phoneNum) || !phoneNum.startsWith("01")) {
            BindingErrorUtil.addError(bindingResult, "cbPhoneNum", phoneNum, "휴대전화 번호가 올바르지 않습니다.");
        }
    }

    /**
     * 이메일 형식 검사 (빈 값은 이메일 없음으로 통과)
     */
    public void validateEmail(final String email, final BindingResult bindingResult) {
        if (!EcoStringUtil.isEmpty(email) && !email.matches(EMAIL_PATTERN)) {
            BindingErrorUtil.addError(bindingResult, "cbUserEmail", email, "이메일 형식이 올바르지 않습니다.");
        }
    }

    private boolean isPastDate(final String birth) {
        try {
            return !LocalDate.parse(birth, BIRTH_FORMAT).isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
