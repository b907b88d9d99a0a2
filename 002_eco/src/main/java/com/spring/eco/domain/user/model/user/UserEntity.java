/*
 * Base class holding the user row's columns as nullable wrappers and strings; UserDto extends it
 * with the identity-check values, so one object can carry both into a statement. The yes/no flags
 * are kept as strings rather than booleans, so whatever text a statement reads or writes passes
 * through unchanged.
 */
package com.spring.eco.domain.user.model.user;

/**
 * Columns of the user row (cb_user) that the user statements read and write.
 */
public class UserEntity {

    /**
     * A Long wrapper, not a long: null means the key was never set, whereas AccessLogVo's
     * primitive key would read as 0.
     */
    private Long cbUserKey;       //회원 SeqNo
    private String cbUserId;      //회원 아이디
    /**
     * Expected to hold a UserGender code, but nothing here checks it; UserGender.find returns null
     * for any other value.
     */
    private String cbUserGender;  //성별 코드(M, F)
    /**
     * Kept as text in the yyyyMMdd form that UserSignupValidator checks, e.g. 20100305; this class
     * never parses it as a date.
     */
    private String cbUserBirth;   //생년월일(yyyyMMdd)
    /**
     * Stored as given; UserSignupValidator expects it to start with 01.
     */
    private String cbPhoneNum;    //휴대전화 번호
    private String cbUserEmail;   //이메일
    /**
     * The Yn fields below are free strings with no validation here; any value set is stored as is.
     */
    private String cbAgeLimitYn;  //14세 미만 여부
    private String cbAuthMeYn;    //본인인증 여부
    private String cbParentAuthYn; //보호자 인증 여부
    private String cbAgreeYn;     //개인정보 동의 여부
    private String emailAcceptYn; //이메일 수신 동의 여부
    private String smsAcceptYn;   //SMS 수신 동의 여부

    public Long getCbUserKey() {
        return cbUserKey;
    }

    public String getCbUserId() {
        return cbUserId;
    }

    public String getCbUserGender() {
        return cbUserGender;
    }

    public String getCbUserBirth() {
        return cbUserBirth;
    }

    public String getCbPhoneNum() {
        return cbPhoneNum;
    }

    public String getCbUserEmail() {
        return cbUserEmail;
    }

    public String getCbAgeLimitYn() {
        return cbAgeLimitYn;
    }

    public String getCbAuthMeYn() {
        return cbAuthMeYn;
    }

    public String getCbParentAuthYn() {
        return cbParentAuthYn;
    }

    public String getCbAgreeYn() {
        return cbAgreeYn;
    }

    public String getEmailAcceptYn() {
        return emailAcceptYn;
    }

    public String getSmsAcceptYn() {
        return smsAcceptYn;
    }

    public void setCbUserKey(final Long cbUserKey) {
        this.cbUserKey = cbUserKey;
    }

    public void setCbUserId(final String cbUserId) {
        this.cbUserId = cbUserId;
    }

    public void setCbUserGender(final String cbUserGender) {
        this.cbUserGender = cbUserGender;
    }

    public void setCbUserBirth(final String cbUserBirth) {
        this.cbUserBirth = cbUserBirth;
    }

    public void setCbPhoneNum(final String cbPhoneNum) {
        this.cbPhoneNum = cbPhoneNum;
    }

    public void setCbUserEmail(final String cbUserEmail) {
        this.cbUserEmail = cbUserEmail;
    }

    public void setCbAgeLimitYn(final String cbAgeLimitYn) {
        this.cbAgeLimitYn = cbAgeLimitYn;
    }

    public void setCbAuthMeYn(final String cbAuthMeYn) {
        this.cbAuthMeYn = cbAuthMeYn;
    }

    public void setCbParentAuthYn(final String cbParentAuthYn) {
        this.cbParentAuthYn = cbParentAuthYn;
    }

    public void setCbAgreeYn(final String cbAgreeYn) {
        this.cbAgreeYn = cbAgreeYn;
    }

    public void setEmailAcceptYn(final String emailAcceptYn) {
        this.emailAcceptYn = emailAcceptYn;
    }

    public void setSmsAcceptYn(final String smsAcceptYn) {
        this.smsAcceptYn = smsAcceptYn;
    }
}
