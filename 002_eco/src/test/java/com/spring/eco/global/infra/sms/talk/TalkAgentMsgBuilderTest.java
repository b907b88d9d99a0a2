/*
 * Builds TalkRequest objects, passes each to TalkAgentMsgBuilder and checks the TalkDto row it
 * produces. The checks cover the message type, the digits-only receiver and callback numbers, the
 * reservation fields and msgBody. msgBody is a compact JSON string compared character for
 * character, so the key order and the trimming of values matter. A request that fails validation
 * makes build() return null and leaves the reason on the builder.
 */
package com.spring.eco.global.infra.sms.talk;

import static org.assertj.core.api.Assertions.assertThat;

import com.spring.eco.global.infra.sms.talk.model.TalkDto;
import com.spring.eco.global.infra.sms.talk.model.TalkFailCallType;
import com.spring.eco.global.infra.sms.talk.model.TalkRequest;
import com.spring.eco.global.infra.sms.talk.model.TalkTemplate;
import com.spring.eco.global.infra.sms.talk.model.TalkType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TalkAgentMsgBuilderTest {

    @Test
    void talkWithTemplate() {
        // The name in templateData is padded with spaces and must appear trimmed in datas.
        TalkDto dto = new TalkAgentMsgBuilder(new TalkRequest.Builder(TalkType.TALK, "010-1234-5678")
                .template(TalkTemplate.USER_FIND_ID).templateData(new ArrayList<>(List.of(" 홍길동 ")))
                .link("https://example.com/a").smsMessage("fallback").build()).build();

        assertThat(dto.getMsgType()).isEqualTo(TalkType.TALK.getCode());
        assertThat(dto.getReceiver()).isEqualTo("01012345678");
        // No senderTel is set, so the callback takes the builder's default number.
        assertThat(dto.getCallBack()).isEqualTo("0200000000");
        // Key order is type, b_type, code, datas, links, msg; code comes from the template and
        // b_type is the SMS fallback code. Any reordering or extra space fails the comparison.
        assertThat(dto.getMsgBody()).isEqualTo("{\"type\":\"" + TalkType.TALK.getCode() + "\",\"b_type\":\"" + TalkFailCallType.SMS.getCode()
                + "\",\"code\":\"gsl_924\",\"datas\":[\"홍길동\"],\"links\":[\"https://example.com/a\"],\"msg\":\"fallback\"}");
    }

    @Test
    void rejectedRequests() {
        // Each case trips a different check: FRIEND without a template, SMS with a blank message,
        // a letter in the sender number, spaces in the receiver number. Dashes alone are accepted,
        // as the other tests show.
        assertRejected(new TalkRequest.Builder(TalkType.FRIEND, "01012345678"), "톡전송시 template 코드는 필수 입니다.");
        assertRejected(new TalkRequest.Builder(TalkType.SMS, "01012345678").smsMessage(" "), "SMS 전송시 SmsMessage 는 필수 입니다.");
        assertRejected(new TalkRequest.Builder(TalkType.SMS, "01012345678").smsMessage("hi").senderTel("02-12a-4567"), "발신자 번호는 숫자로만 구성되어 있어야 합니다.");
        assertRejected(new TalkRequest.Builder(TalkType.SMS, "010 1234 5678").smsMessage("hi"), "수신자 번호는 숫자로만 구성되어 있어야 합니다.");
    }

    private static void assertRejected(TalkRequest.Builder request, String message) {
        // The exception is read after build(), so build must record the failure on the builder
        // instead of throwing it.
        TalkAgentMsgBuilder builder = new TalkAgentMsgBuilder(request.build());
        assertThat(builder.build()).isNull();
        assertThat(builder.getParsingException()).hasMessage(message);
    }

    @Test
    void fastSendChangesOnlyTheRowTypeAndDashesAreStripped() {
        TalkDto dto = new TalkAgentMsgBuilder(new TalkRequest.Builder(TalkType.LONG_SMS, "010-9999-8888")
                .senderTel("02-123-4567").smsMessage(" long ").isRequireFast(true).build()).build();

        // isRequireFast changes only msgType, to FF; msgBody keeps the LONG_SMS code, and the
        // message is trimmed to long.
        assertThat(dto.getMsgType()).isEqualTo("FF");
        assertThat(dto.getCallBack()).isEqualTo("021234567");
        assertThat(dto.getMsgBody()).isEqualTo("{\"type\":\"" + TalkType.LONG_SMS.getCode() + "\",\"msg\":\"long\"}");
    }

    @Test
    void reserveMinutesAreClampedOnlyWhenReserving() {
        // Minutes are clamped to 0..1440 only when isReserve is true: 2000 becomes 1440 and -5
        // becomes 0. With isReserve false, the 30 minutes are dropped to 0 and reserveYn is N.
        assertThat(reserve(true, 2000).getReserveMinute()).isEqualTo(1440);
        assertThat(reserve(true, -5).getReserveMinute()).isZero();
        assertThat(reserve(true, 30)).extracting(TalkDto::getReserveMinute, TalkDto::getReserveYn).containsExactly(30, "Y");
        assertThat(reserve(false, 30)).extracting(TalkDto::getReserveMinute, TalkDto::getReserveYn).containsExactly(0, "N");
    }

    private static TalkDto reserve(boolean isReserve, int minutes) {
        return new TalkAgentMsgBuilder(new TalkRequest.Builder(TalkType.SMS, "01012345678")
                .smsMessage("hi").isReserve(isReserve).reserveMinute(minutes).build()).build();
    }
}
