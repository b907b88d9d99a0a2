package com.spring.eco.global.utils.object;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EcoStringDateUtilTest {

    @Test
    void stringRules() {
        assertThat(EcoStringUtil.isEmpty(" ")).isTrue();
        assertThat(EcoStringUtil.isEmpty("\t")).isFalse();
        assertThat(EcoStringUtil.isBirthDay("20000229")).isTrue();
        assertThat(EcoStringUtil.isBirthDay("19991231")).isFalse();
        assertThat(EcoStringUtil.isBirthDay("20001301")).isFalse();
        assertThat(EcoStringUtil.isNotPhone("01012345678")).isFalse();
        assertThat(EcoStringUtil.isNotPhone("010-1234-5678")).isTrue();
        assertThat(EcoStringUtil.isSysMngPw("abcd1234~")).isFalse();
        assertThat(EcoStringUtil.isInValidCombinePw("abc12")).isTrue();
        assertThat(EcoStringUtil.isSameStrRepeat("xaaay")).isTrue();
        assertThat(EcoStringUtil.isContinuousNumber("a987b")).isTrue();
        assertThat(EcoStringUtil.isInvalidSpecialChar("a/b")).isTrue();
    }

    @Test
    void stringTransforms() {
        assertThat(EcoStringUtil.getOnlyNumber("010-12a3")).isEqualTo("010123");
        assertThat(EcoStringUtil.getOnlyIp("1.2.3.4<x>")).isEqualTo("1.2.3.4x");
        assertThat(EcoStringUtil.msgEncode("a b+한")).isEqualTo("a b%2B%ED%95%9C");
        assertThat(EcoStringUtil.blurId("abcdef")).isEqualTo("abc****");
        assertThat(EcoStringUtil.abbreviate("abcdef", 3)).isEqualTo("abc...");
    }

    @Test
    void dateParsingAndZones() {
        assertThat(EcoDateUtil.getDateTimeFromString("2024-02-29 13:05:09", EcoDateUtil.DEFAULT_STR_TIME_FORMAT))
                .isEqualTo(LocalDateTime.of(2024, 2, 29, 13, 5, 9));
        assertThat(EcoDateUtil.getDateTimeFromString("2024-02-29")).isEqualTo(LocalDateTime.of(2024, 2, 29, 0, 0));
        assertThatThrownBy(() -> EcoDateUtil.getDateTimeFromString("2024/02/29"))
                .isInstanceOf(DateTimeParseException.class).hasMessage("2024/02/29");

        Date date = EcoDateUtil.getDateFromLocalDateTime(LocalDateTime.of(2024, 1, 1, 9, 0));
        assertThat(date.toInstant()).hasToString("2024-01-01T00:00:00Z");
        assertThat(EcoDateUtil.getLocalDateTimeFromDate(date)).isEqualTo(LocalDateTime.of(2024, 1, 1, 9, 0));
        assertThat(EcoDateUtil.dateToString(date, "yyyy.MM.dd HH")).isEqualTo("2024.01.01 09");
    }

    @Test
    void dateRules() {
        LocalDateTime now = LocalDateTime.of(2024, 1, 10, 0, 0);
        assertThat(EcoDateUtil.isOverDays(now.minusDays(7), now, 7)).isFalse();
        assertThat(EcoDateUtil.isOverDays(now.minusDays(7).minusMinutes(1), now, 7)).isTrue();
        assertThat(EcoDateUtil.isLeapYear(1900)).isFalse();
        assertThat(EcoDateUtil.isLeapYear(2000)).isTrue();
        LocalDate today = LocalDate.now();
        assertThat(EcoDateUtil.getAge(today.minusYears(20))).isEqualTo(20);
        assertThat(EcoDateUtil.getAge(today.minusYears(20).plusDays(1))).isEqualTo(19);
        assertThat(EcoDateUtil.getTodayYearList(2)).hasSize(5).element(2).isEqualTo(Map.of(today.getYear(), true));
    }
}
