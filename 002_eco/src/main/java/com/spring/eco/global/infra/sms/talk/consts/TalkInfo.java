/*
 * Shared constants: the message title, the fast-send type code, the fallback sender number and the
 * reserve-minute ceiling that TalkRequest clamps to.
 */
package com.spring.eco.global.infra.sms.talk.consts;

public interface TalkInfo {
    String MESSAGE_TITLE       = "한빛전자책센터입니다";

    // 빠른전송시 sendType코드
    String FAST_SEND_TYPE      = "FF";

    String DEFAULT_SENDER_TEL  = "0200000000";

    int MAX_RESERVE_MINUTE     = 1440;
}
