package com.spring.eco.global.utils.object;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EcoStringUtil {
    private static final String[] invalidSpecialChars = {"=", "+", "{", "}", "|", "\\", "\"", "\\'", "/"};

    private static final String[] availableSpecialChars = {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "_", "[", "]", ":", ";", "?", ",", ".", "<", ">", "`", "~"};

    /**
     * 입력받은 문자열이 전달되었을 시,
     * 빈값 체크
     * @param str 빈값인지 체크할 문자열
     * @return 문자열이 빈값인지 여부
     * */
    public static boolean isEmpty(String str) {
        // Only spaces are stripped, so a tab-only string is not empty. The literal texts "null"
        // and "undefined" also count as empty.
        return str == null || str.replaceAll(" ", "").isEmpty() || str.equals("null") || str.equals("undefined");
    }

    /*
     * 입력받은 값이 년도일 때,
     * 정규식으로 년도에 맞는 형식이 맞는지 여부 판별
     * (입력할 수 있는 년도는 2000년도 ~ 2999년도 까지)
     * @param str 년도
     * @return 가능한 년도 여부
     * */
    public static boolean isYear(String str) {
        return str.matches("^2[0-9]{3}$");
    }

    /*
     * 입력받은 값이 월일 때,
     * 정규식으로 월에 맞는 형식이 맞는지 여부 판별
     * (입력할 수 있는 월은 01 ~ 09, 10 ~ 12)
     * @param str 월
     * @return 가능한 월 여부
     * */
    public static boolean isMonth(String str) {
        // Also accepts the single-digit forms "1" to "9". "0", "00" and "13" are rejected.
        return str.matches("^(0[1-9]|1[0-2]|[1-9])$");
    }

    /*
     * 입력받은 값이 일 때,
     * 정규식으로 일에 맞는 형식이 맞는지 여부 판별
     * (입력할 수 있는 일은 01 ~ 09, 10 ~ 31)
     * @param str 일
     * @return 가능한 일 여부
     * */
    public static boolean isDay(String str) {
        // Accepts "1" to "31" with or without a leading zero. It does not check the day against
        // the month.
        return str.matches("^(0[1-9]|[1-2][0-9]|3[0-1]|[1-9])$");
    }

    /*
     * 입력받은 값이 생일일 때,
     * 주의! 날짜 유효성 체크는 하지 않음. 반드시 별도로 같이 진행해야 된다.
     * @param str 생일 문자열 8자리
     * @return 가능한 생일 여부
     * */
    public static boolean isBirthDay(String str) {
        // The length check comes first so the substrings below cannot throw. Because each
        // substring is two characters, the single-digit month and day forms never apply here.
        if (str.length() != 8) {
            return false;
        }

        if (!isYear(str.substring(0, 4))) {
            return false;
        }

        if (!isMonth(str.substring(4, 6))) {
            return false;
        }

        return isDay(str.substring(6, 8));
    }

    /**
     *
     * @param str isbn 값 (ISBN의 경우, -를 사용할 수 있음으로, - 와 공백은 제거하고 처리)
     * @return 1~20자리 숫자로만 이뤄졌는지 여부
     */
    public static boolean isIsbn(String str) {
        // Null becomes "", which fails the pattern, so null returns false.
        String isbn = str == null ? "" : str.replaceAll("-", "").replaceAll(" ", "");
        return isbn.matches("^[0-9]{1,20}$");
    }

    /*
     * 입력받은 값이 휴대폰번호일 때,
     * 숫자로만 이뤄진 전화번호 형식과 길이에 맞지 않는지 체크한다.
     * @param str 전화번호
     * @return 전화번호 형식이 아닌지 여부
     * */
    public static boolean isNotPhone(String str) {
        // Accepts 9 to 11 digits in total, e.g. an 11-digit mobile number. Any hyphen or space
        // makes this true.
        return !str.matches("^[0-9]{2,3}[0-9]{3,4}[0-9]{4}$");
    }

    /*
     * 입력받은 값에 대문자가 들어갔는지 여부 체크
     * @param str 패스워드
     * @return 대문자 포함 여부
     * */
    public static boolean isContainUpper(String str) {
        return str.matches(".*[A-Z]+.*");
    }

    /*
     * 입력받은 값이 시스템 관리자의 패스워드 규칙에 맞는지 여부 체크
     * @param sysManagerPassword
     * @return 가능한 지 여부
     * */
    public static boolean isSysMngPw(String str) {
        // 정규 표현식 Start
        //  ^ = 시작을 의미한다.
        //  (?=.*[a-zA-Z])
        //      any chracter에 일치하지만 최소한 1개의 영문자만 필요하다는 의미
        //  (?=.*[0-9])
        //      최소한 1개의 숫자만 필요하다는 의미
        //  (?=.*[!@#$%^&*()])
        //      최소한 1개의 특수문자만 포함돼야 하는 의미

        // length 체크 (9자 이상)
        if (str.length() < 9) {
            return false;
        }
        // The special character must be one of !@#$%^&*(). Other symbols do not satisfy the third
        // lookahead.
        return str.matches("^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!@#$%^&*()]).{9,}$");
    }

    /*
     * 입력받은 문자열에서 '숫자만' 필터링 해서 리턴후!
     * 빈값 체크
     * @param str 빈값인지 체크할 문자열
     * @return 숫자로만 이뤄진 문자열
     * */
    public static String getOnlyNumber(String str) {
        str = str == null ? "" : str;
        return str.replaceAll("[^0-9]", "");
    }


    /*
     * 입력받은 문자열에서 영문자, 숫자, ':', '.' 만 남겨서 리턴한다.
     * @param str IP 문자열
     * @return 필터링된 IP 문자열
     * */
    public static String getOnlyIp(@NonNull String str) {

        return str.replaceAll("[^a-zA-Z0-9:.]", "");
    }

    /*
     * 입력받은 문자열의 본문내용을 URL Encoding방식으로 Encode하고, '+' 부분을 공백으로 치환한다.
     * @param resultMsg 본문내용
     * @return msg 인코딩한 본문내용
     * */
    public static String msgEncode(String resultMsg) {
        String result = URLEncoder.encode(resultMsg, StandardCharsets.UTF_8);

        // URLEncoder turns spaces into "+" and a literal "+" into "%2B", so only former spaces
        // become spaces again.
        return result.replaceAll("\\+", " ");
    }

    public static String urlDecode(String resultMsg) {
        return URLDecoder.decode(resultMsg, StandardCharsets.UTF_8);
    }

    /*
     * 입력받은 문자열이 숫자로만 구성되었는지 판별한다.
     * @param str 본문내용
     * @return 숫자로만 구성되었는지 여부
     * */
    public static boolean isNumeric(String str) {
        return str.matches("^[0-9]+$");
    }

    /**
     * 전달 받은 문자열에 특수문자, 숫자, 영문자가 모두 속해있는지 정규식으로 확인한다.
     * 만약, 아래 3가지 조건중 하나라도 만족하지 못하면, true 반환한다.
     * 힌트) Pattern, Matcher 유틸 확용!
     *
     * 특수문자 : ~! @# $%^ &* ()_ +[] ;',.<> ?:"`|/ 포함
     *
     * 참고) 아래와 같이 연속된 숫자가 있는 경우, isContinuousNumber 함수에서 체크
     * 1) 첫번째 문자부터 순차적으로 증가하는 3개 이상의 숫자 (3연속 이상의 ‘123’, ‘4567’등이 있을 경우 허용안됨)
     */
    public static boolean isInValidCombinePw(@NonNull String str) {
        // The lookaheads scan the whole string from its start, and there is no end anchor. [\W_]
        // counts the underscore, whitespace and non-ASCII letters as special characters.
        Pattern passPattern1 = Pattern.compile("^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\W_])");
        Matcher matcher1 = passPattern1.matcher(str);

        return !matcher1.find();
    }

    /**
     * 전달 받은 문자열에 같은 문자가 '3번' 이상 반복되는지 여부
     * @param str
     * @return true or false
     */
    public static boolean isSameStrRepeat(@NonNull String str) {
        // \w covers ASCII letters, digits and underscore, so "aaa" or "111" match but "!!!" does
        // not.
        Pattern passPattern2 = Pattern.compile("(\\w)\\1\\1");
        Matcher matcher2 = passPattern2.matcher(str);

        return matcher2.find();
    }

    /**
     * 유효하지 않은 특수 문자
     * @param str 입력값
     * @return 유효하지 않은 문자 포함 여부
     */
    public static boolean isInvalidSpecialChar(@NonNull String str) {
        // "\\'" is a backslash followed by a quote. Any backslash already matches the "\\" entry
        // before it.
        for (String invalidSpecialChar : invalidSpecialChars) {
            if (str.contains(invalidSpecialChar)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isContinuousNumber(@NonNull String str) {
        // Only straight ascending or descending runs are listed, so wrap-arounds like "890" or
        // "901" are not caught.
        Pattern passPattern3 = Pattern.compile("(012|123|234|345|456|567|678|789|987|876|765|654|543|432|321|210)");
        Matcher matcher3 = passPattern3.matcher(str);

        return matcher3.find();
    }

    /**
     * ID 중 3글자 뺀 나머지는 마스킹 처리
     * @param str ID 값
     * @return * 처리된 값
     */
    public static String blurId(@NonNull String str) {
        // The input must be non-empty, since charAt(0) throws on "". Example: "ab" gives "a****"
        // and "abcdef" gives "abc****". There are always four stars, whatever the length.
        if (str.length() <= 3) {
            return str.charAt(0) + "****";
        }
        return str.substring(0,3) + "****";
    }

    /*
     * UUID v4 값을 발급해준다.
     * */
    public static String getUUID() {
        // Yields 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /*
     * 중복방지키 State 값을 발급해준다.
     * 영문자 3자리에 랜덤값을 이어 붙인다.
     * */
    public static String createState() {
        SecureRandom random = new SecureRandom();
        // 130 random bits in base 32 give at most 26 characters, fewer when leading bits are zero.
        // The total is at most 29 characters here and 36 in createLongState.
        String ranValue = new BigInteger(130, random).toString(32);

        String randomString = getRandomString(3);
        return randomString + ranValue;
    }

    /*
     * 영문자 10자리에 랜덤값을 이어 붙인 State 값을 발급해준다.
     * */
    public static String createLongState() {
        SecureRandom random = new SecureRandom();
        String ranValue = new BigInteger(130, random).toString(32);

        String randomString = getRandomString(10);
        return randomString + ranValue;
    }

    private static String getRandomString(int length) {
        StringBuilder buffer = new StringBuilder();

        SecureRandom sr = new SecureRandom();
        for (int i=0; i<length; i++) {
            // 0 ~ 25까지는 알파벳 A~Z , 나머지는 a~z
            int n = sr.nextInt(52);

            // 알파벳 (대/소문자) 형식으로
            buffer.append((char)(n<=25 ? n+65 : n+71));
        }

        return buffer.toString();
    }

    /**
     * 문자열 생략 처리
     * @param message - 문자열
     * @param maxLength - 생략을 시작되는 길이
     */
    public static String abbreviate(String message, int maxLength) {
        // The result can be up to maxLength+3 characters long. Null is returned unchanged.
        if (message != null && message.length() > maxLength) {
            return message.substring(0, maxLength) + "...";
        }

        return message;
    }
}
