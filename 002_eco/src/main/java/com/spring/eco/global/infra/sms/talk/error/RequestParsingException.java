package com.spring.eco.global.infra.sms.talk.error;

/**
 * Reason a TalkRequest was rejected by TalkAgentMsgBuilder. It is kept, not thrown.
 */
public class RequestParsingException extends RuntimeException {

    public RequestParsingException(String message) {
        super(message);
    }
}
