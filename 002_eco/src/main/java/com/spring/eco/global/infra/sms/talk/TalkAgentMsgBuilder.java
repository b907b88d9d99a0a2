/*
 * Turns a TalkRequest into a TalkDto row for the message agent. The constructor checks the request
 * once, stores the result in isValidRequest, and records the first broken rule in
 * parsingException. build then either logs that message and returns null, or copies the sender,
 * receiver, title and reserve settings into a new DTO. The body is a JSON string: talk and friend
 * types get it from TalkMessageBody, and SMS and long SMS types get it from SmsMessageBody.
 * Callers must handle a null result from build, and can read getParsingException to see why.
 */
package com.spring.eco.global.infra.sms.talk;

import com.spring.eco.global.infra.sms.talk.consts.TalkInfo;
import com.spring.eco.global.infra.sms.talk.error.RequestParsingException;
import com.spring.eco.global.infra.sms.talk.model.SmsMessageBody;
import com.spring.eco.global.infra.sms.talk.model.TalkDto;
import com.spring.eco.global.infra.sms.talk.model.TalkFailCallType;
import com.spring.eco.global.infra.sms.talk.model.TalkMessageBody;
import com.spring.eco.global.infra.sms.talk.model.TalkRequest;
import com.spring.eco.global.infra.sms.talk.model.TalkTemplate;
import com.spring.eco.global.infra.sms.talk.model.TalkType;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.object.EcoStringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TalkAgentMsgBuilder {
    private static final Logger log = LoggerFactory.getLogger(TalkAgentMsgBuilder.class);

    TalkRequest request;
    /**
     * Computed once in the constructor; build reads this cached value instead of re-checking the
     * request.
     */
    boolean isValidRequest;
    /**
     * Null while the request passes every check; otherwise it holds the message of the most recent
     * failed check.
     */
    RequestParsingException parsingException;


    public TalkAgentMsgBuilder(TalkRequest request) {
        this.request = request;
        this.isValidRequest = isValidRequest();
    }

    public TalkDto build() {
        if (!isValidRequest) {
            log.error("TalkAgentMsgBuilder build error : {}", parsingException.getMessage());
            return null;
        }

        TalkType msgType = request.getMsgType();

        // 보내는 타입. 빠른전송은 "FF"를 사용한다.
        String sendTypeCode = request.isRequireFast() ? TalkInfo.FAST_SEND_TYPE : msgType.getCode();

        TalkFailCallType failCallType = request.getFailCallType();
        TalkTemplate template = request.getTemplate();

        // A null SMS text becomes an empty string, so the talk fallback message never carries
        // null. SMS types cannot reach here with empty text because validation rejects it.
        String smsMessage = (request.getSmsMessage() == null) ? "" : request.getSmsMessage();

        String sender = request.getSenderTel();
        String receiver = request.getReceiverTel();

        String link = request.getLink();


        // Holds the YesOrNo value string rather than a boolean.
        String reserveYn = request.isReserve() ? YesOrNo.YES.value() : YesOrNo.NO.value();

        String messageTitle = TalkInfo.MESSAGE_TITLE;

        // 예약시간(분). 0일때 바로전송이고 1~1440 입력시 지정한(입력한) 분 뒤에 전송됨(1도 포함)
        int reserveMinute = request.isReserve() ? request.getReserveMinute() : 0;


        // Stays empty for any message type other than the four handled below.
        String messageBody = "";
        if (msgType == TalkType.TALK || msgType == TalkType.FRIEND) {

            // A talk or friend message without an explicit fallback type falls back to SMS.
            failCallType = failCallType == null ? TalkFailCallType.SMS : failCallType;

            // Uses msgType's own code, not sendTypeCode, so a fast send still records inside the
            // body whether it is a talk or a friend message.
            TalkMessageBody talkMessageBody = new TalkMessageBody.Builder(
                    msgType.getCode(), // 메시지 타입
                    failCallType.getCode(),// 실패시 기본메시지 타입 (sms, lms)
                    template.getCode() // 친구톡 template
            )
                    .datas(request.getTemplateData())
                    .link(link)
                    .b_msg(smsMessage)
                    .build();

            messageBody = talkMessageBody.toJsonMessageBody();

        } else if (msgType == TalkType.SMS || msgType == TalkType.LONG_SMS) {

            SmsMessageBody smsMessageBody = new SmsMessageBody(
                    msgType.getCode(),
                    smsMessage
            );

            messageBody = smsMessageBody.toJsonMessageBody();
        }

        TalkDto insertData = new TalkDto();
        // Set to FF for fast sends, otherwise to the TalkType code.
        insertData.setMsgType(sendTypeCode);
        insertData.setCallBack(sender);
        insertData.setReceiver(receiver);
        insertData.setMsgBody(messageBody);
        insertData.setMessageTitle(messageTitle);
        insertData.setReserveYn(reserveYn);
        insertData.setReserveMinute(reserveMinute);

        return insertData;
    }

    /**
     * Checks run in order and stop at the first failure, so parsingException names only one
     * problem. Talk and friend types need a template; every other type needs non-empty SMS text.
     * Both numbers must then pass isNumeric after TalkRequest has removed hyphens, so
     * "02-123-4567" is checked as "021234567". Calling this again overwrites parsingException but
     * leaves the cached isValidRequest field unchanged.
     */
    public boolean isValidRequest() {
        TalkType msgType = request.getMsgType();

        if (msgType == TalkType.TALK || msgType == TalkType.FRIEND) {

            if (request.getTemplate() == null){
                buildErrorException("톡전송시 template 코드는 필수 입니다.");
                return false;
            }

        } else if (EcoStringUtil.isEmpty(request.getSmsMessage())) {
            buildErrorException("SMS 전송시 SmsMessage 는 필수 입니다.");
            return false;
        }


        if (!EcoStringUtil.isNumeric(request.getSenderTel())) {
            buildErrorException("발신자 번호는 숫자로만 구성되어 있어야 합니다.");
            return false;
        }

        if (!EcoStringUtil.isNumeric(request.getReceiverTel())) {
            buildErrorException("수신자 번호는 숫자로만 구성되어 있어야 합니다.");
            return false;
        }

        return true;
    }




    /**
     * Only records the exception; nothing is thrown, and the caller returns false itself.
     */
    private void buildErrorException(String msg) {
        parsingException = new RequestParsingException(msg);
    }

    public TalkRequest getRequest() {
        return request;
    }

    public RequestParsingException getParsingException() {
        return parsingException;
    }
}
