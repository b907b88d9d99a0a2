package com.spring.eco.global.infra.sms.talk.model;

/**
 * Plain text type sent when a talk message fails, as "b_type" in the talk JSON body.
 */
public enum TalkFailCallType {
    SMS("SMS"),
    LMS("LMS");

    private final String code;

    TalkFailCallType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
