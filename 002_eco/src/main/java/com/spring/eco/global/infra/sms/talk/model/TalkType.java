package com.spring.eco.global.infra.sms.talk.model;

/**
 * Message types. The code is sent as the row's type and as "type" in the JSON body.
 */
public enum TalkType {
    TALK("AT"),      // 알림톡
    FRIEND("FT"),    // 친구톡
    SMS("SMS"),      // 단문
    LONG_SMS("LMS"); // 장문

    private final String code;

    TalkType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
