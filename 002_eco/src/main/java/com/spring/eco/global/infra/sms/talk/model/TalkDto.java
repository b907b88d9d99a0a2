/*
 * Mutable row for the message agent, filled field by field in TalkAgentMsgBuilder.build. Fields
 * are public and also exposed through getters and setters, so both access styles reach the same
 * values.
 */
package com.spring.eco.global.infra.sms.talk.model;

public class TalkDto {
    /**
     * Holds FF for fast sends, otherwise the message type's code.
     */
    public String msgType; //	문자종류 (FF : 빠른전송)
    public String callBack;//	발신자 번호
    public String receiver;//	수신자 번호
    /**
     * JSON text from TalkMessageBody or SmsMessageBody, or an empty string for any other type.
     */
    public String msgBody  ;//	문자내용
    public String reserveYn; // 예약발송 여부
    public String messageTitle;//	문자제목
    /**
     * Always 0 when not reserved; otherwise a value from 0 to 1440, already clamped by
     * TalkRequest.
     */
    public int    reserveMinute;// 예약시간(분)



    public String getMsgType() {
        return msgType;
    }

    public String getCallBack() {
        return callBack;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public String getReserveYn() {
        return reserveYn;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public int getReserveMinute() {
        return reserveMinute;
    }

    public void setMsgType(final String msgType) {
        this.msgType = msgType;
    }

    public void setCallBack(final String callBack) {
        this.callBack = callBack;
    }

    public void setReceiver(final String receiver) {
        this.receiver = receiver;
    }

    public void setMsgBody(final String msgBody) {
        this.msgBody = msgBody;
    }

    public void setReserveYn(final String reserveYn) {
        this.reserveYn = reserveYn;
    }

    public void setMessageTitle(final String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setReserveMinute(final int reserveMinute) {
        this.reserveMinute = reserveMinute;
    }
}
