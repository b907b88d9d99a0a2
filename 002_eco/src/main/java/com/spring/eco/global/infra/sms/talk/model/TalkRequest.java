/*
 * Immutable description of one message to send, built through the nested Builder and read by
 * TalkAgentMsgBuilder. The Builder collects raw values, and the private constructor normalises
 * them. It removes hyphens from both phone numbers, replaces an empty sender with the default
 * sender, and forces the reserve minute into the range the agent accepts. Message type and
 * receiver are the only required values; anything else may stay null or false, and
 * TalkAgentMsgBuilder decides which gaps make the request unusable.
 */
package com.spring.eco.global.infra.sms.talk.model;

import com.spring.eco.global.infra.sms.talk.consts.TalkInfo;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.util.ArrayList;

import lombok.NonNull;

public class TalkRequest {

    private final TalkType msgType;                    // 메시지 타입
    private final TalkFailCallType failCallType;       // 친구톡 실패시 sms, lms기본 문자 타입
    private final TalkTemplate template;               // 카톡 템플릿
    private final String senderTel;                    // 발신자 번호, 없을시 기본 번호 사용 - 제거
    private final String receiverTel;                  // 수신자 번호 - 제거
    /**
     * Stored as the same list the caller passed to the Builder.
     */
    private final ArrayList<String> templateData;      // 카톡 템플릿 데이터
    private final String smsMessage;                   // SMS, LMS 인경우 전송할 내용
    private final String link;                         // 링크
    private final boolean isReserve;                   // 예약 전송 여부
    private final int reserveMinute;                   // 예약시간(분)  최대 1440 (24시간) [0 1440]
    private final boolean isRequireFast;               // 빠른전송 요청 여부

    private TalkRequest(Builder builder){
        this.msgType         = builder.msgType;
        this.failCallType    = builder.failCallType;
        this.template        = builder.template;
        // Only hyphens are removed; spaces or other characters stay and then fail the numeric
        // check in TalkAgentMsgBuilder. A null or empty sender is replaced by the default number.
        this.senderTel       = EcoStringUtil.isEmpty(builder.senderTel) ? TalkInfo.DEFAULT_SENDER_TEL : builder.senderTel.replace("-", "");
        // The Builder's @NonNull check guarantees receiverTel is not null by the time replace is
        // called here.
        this.receiverTel     = builder.receiverTel.replace("-", "");
        this.templateData    = builder.templateData;
        this.smsMessage      = builder.smsMessage;
        this.link            = builder.link;
        this.isReserve       = builder.isReserve;
        int minMinute = 0;
        int maxMinute = TalkInfo.MAX_RESERVE_MINUTE;

        // The Builder keeps an Integer, so a minute that was never set arrives as null and is read
        // as 0.
        int tempMinute         = builder.reserveMinute == null ? 0 : builder.reserveMinute;

        // When reserving, the minute is clamped to 0..MAX_RESERVE_MINUTE: -5 becomes 0, 2000
        // becomes 1440, and 30 stays 30. When not reserving, the minute is always 0, even if one
        // was set.
        if (this.isReserve) {
            if (tempMinute < minMinute) {
                this.reserveMinute = minMinute;
            }else {
                this.reserveMinute = Math.min(tempMinute, maxMinute);
            }
        }else {
            this.reserveMinute = 0;
        }

        this.isRequireFast  = builder.isRequireFast;
    }

    @Override
    public String toString() {
        return "TalkRequest [msgType=" + msgType + ", failCallType=" + failCallType + ", template=" + template
                + ", senderTel=" + senderTel + ", receiverTel=" + receiverTel + ", templateData=" + templateData
                + ", smsMessage=" + smsMessage + ", link=" + link + ", isReserve=" + isReserve + ", reserveMinute="
                + reserveMinute + ", isRequireFast=" + isRequireFast + "]";
    }

    public static class Builder{
        private final TalkType msgType;             // 메시지 타입
        private TalkFailCallType failCallType;      // 친구톡 실패시 sms, lms기본 문자 타입
        private TalkTemplate template;              // 카톡 템플릿
        private String senderTel;                   // 발신자 번호, 없을시 기본 번호 사용
        private final String receiverTel;                         // 수신자 번호
        private ArrayList<String> templateData;     // 카톡 템플릿 데이터
        private String smsMessage;                  // SMS, LMS 인경우 전송할 내용
        private String link;                        // 링크
        private boolean isReserve;                  // 예약 전송 여부
        /**
         * An Integer rather than an int, so null can mean the minute was never set.
         */
        private Integer reserveMinute;               // 예약시간(분) 최소 0, 최대 1440 (24시간)
        private boolean isRequireFast;              // 빠른전송 요청 여부


        public Builder(
                @NonNull TalkType msgType,
                @NonNull String receiverTel
        ){
            this.msgType     = msgType;
            this.receiverTel = receiverTel;
        }

        public Builder failCallType(TalkFailCallType failCallType){
            this.failCallType = failCallType;
            return this;
        }

        public Builder template(TalkTemplate template){
            this.template = template;
            return this;
        }

        public Builder senderTel(String senderTel){
            this.senderTel = senderTel;
            return this;
        }

        public Builder templateData(ArrayList<String> templateData){
            this.templateData = templateData;
            return this;
        }

        public Builder smsMessage(String smsMessage){
            this.smsMessage = smsMessage;
            return this;
        }

        public Builder link(String link){
            this.link = link;
            return this;
        }

        /**
         * Without isReserve(true), any value passed to reserveMinute is discarded by the
         * TalkRequest constructor.
         */
        public Builder isReserve(boolean isReserve){
            this.isReserve = isReserve;
            return this;
        }

        /**
         * The int is boxed into the Integer field, so once this is called the stored value is
         * never null.
         */
        public Builder reserveMinute(int reserveMinute){
            this.reserveMinute = reserveMinute;
            return this;
        }

        /**
         * When true, TalkAgentMsgBuilder sends with type FF instead of the message type's code.
         */
        public Builder isRequireFast(boolean isRequireFast){
            this.isRequireFast = isRequireFast;
            return this;
        }

        public TalkRequest build(){
            return new TalkRequest(this);
        }
    }

    public TalkType getMsgType() {
        return msgType;
    }

    public TalkFailCallType getFailCallType() {
        return failCallType;
    }

    public TalkTemplate getTemplate() {
        return template;
    }

    public String getSenderTel() {
        return senderTel;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public ArrayList<String> getTemplateData() {
        return templateData;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    public String getLink() {
        return link;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public int getReserveMinute() {
        return reserveMinute;
    }

    public boolean isRequireFast() {
        return isRequireFast;
    }
}
