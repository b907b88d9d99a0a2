package com.spring.eco.global.infra.sms.talk.model;

/**
 * Template codes sent as "code" in the talk JSON body.
 */
public enum TalkTemplate {
    USER_JOIN("gsl_801"),         //회원가입 완료
    USER_FIND_PASS("gsl_902"),    //비밀번호 초기화
    USER_FIND_ID("gsl_924"),      //아이디 찾기
    USER_CHANGE_PASS("gsl_911"),  //비밀번호 변경
    LONG_TERM_NOT_RETURN("gsl_301"),//장기 미반납자 회원 알림
    USER_QNA_ANSWER("gsl_961"),   //Q&A안내(로그인 문의 완료 시)
    USER_INFO_EDIT("USER_EDIT"), //회원정보수정
    FAIL_TEST("aaaa"),            //실패 테스트용

    USER_WITHDRAW("gsl_951") // 회원탈퇴
    ;


    private final String code;

    TalkTemplate(String code) {
        this.code = code;
    }

    /**
     * Exact, case-sensitive match on the code. Returns null when nothing matches, including for a
     * null code.
     */
    public static TalkTemplate find(String code){
        for (TalkTemplate template : values()) {
            if (template.getCode().equals(code)) {
                return template;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
