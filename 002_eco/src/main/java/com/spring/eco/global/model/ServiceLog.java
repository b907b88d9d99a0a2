/*
 * Names the account actions that get logged, such as password change or withdrawal, each carrying
 * the Korean log text returned by getLogContents.
 */
package com.spring.eco.global.model;

public enum ServiceLog {

    PASSWORD_CHANGE("비밀번호 변경"),
    USER_INFO_CHANGE("회원정보 수정"),
    SELF_INFO_CHANGE("본인 확인 정보 수정"),
    SNS_INFO_LINK("SNS 정보 연동"),
    SNS_INFO_UNLINK("SNS 정보 연동 해제"),
    USER_WITHDRAW("회원탈퇴");

    private final String logContents;

    ServiceLog(String logContents) {
        this.logContents = logContents;
    }

    public String getLogContents() {
        return logContents;
    }

}
