/*
 * Turns a message type and text into a Gson JSON string, trimming surrounding whitespace from
 * both.
 */
package com.spring.eco.global.infra.sms.talk.model;

import com.google.gson.JsonObject;

import java.util.Optional;

/**
 * JSON body for SMS and LMS messages.
 */
public class SmsMessageBody {

    private final String type; // 메시지 타입
    private final String msg;  // 문자 내용

    public SmsMessageBody(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String toJsonMessageBody() {
        JsonObject jsonObject = new JsonObject();
        // type must not be null, since strip() is called on it directly.
        jsonObject.addProperty("type", type.strip());
        // A null msg is sent as "", and "  hi \n" is sent as "hi".
        jsonObject.addProperty("msg", Optional.ofNullable(msg).orElse("").strip());
        return jsonObject.toString();
    }
}
