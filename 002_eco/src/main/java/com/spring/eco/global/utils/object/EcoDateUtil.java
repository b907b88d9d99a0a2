package com.spring.eco.global.utils.object;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// {@Code java.time} 패키지의 Time API
public class EcoDateUtil {

    // 시간 생성/변경시 한국 시간대로 설정
    private static final String SEOUL_OFFSET = "+09:00";
    private static final String SEOUL_ZONE_ID = "Asia/Seoul";

    // 날짜/시간을 String으로 변환할 때 포멧팅
    public static final String DEFAULT_STR_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DOT_DATE_FORMAT = "yyyy.MM.dd";
    public static final String DEFAULT_STR_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String CURRENT_TIME_FORMAT = "yyyyMMddHHmmss";

    /*
     * LocalDateTime 형식으로 현재 날짜와 시간을 가져옵니다.
     * @return LocalDateTime형식의 현재 날짜와 시간
     */
    public static LocalDateTime currentLocalDateTime() {
        return LocalDateTime.now(ZoneId.of(SEOUL_ZONE_ID));
    }

    /*
     * LocalDateTime 형식으로 현재 날짜와 시간을 가져온 후 String형식과 지정한 포멧팅 형식에 맞춰 변환합니다.
     * @return LocalDateTime형식의 현재 날짜와 시간
     */
    public static String currentFormatLocalDate(String format) {
        return currentLocalDateTime().format(DateTimeFormatter.ofPattern(format));
    }

    /*
     * LocalDateTime 형식으로 현재 날짜와 시간을 가져온 후 String형식과 지정한 포멧팅 형식에 맞춰 변환합니다.
     * 포멧팅 형식이 입력되지 않을 시 기본값인 {@value DEFAULT_STR_TIME_FORMAT}으로 설정됩니다.
     * @return LocalDateTime형식의 현재 날짜와 시간
     */
    public static String currentFormatLocalDate() {
        return currentFormatLocalDate(DEFAULT_STR_TIME_FORMAT);
    }

    /*
     * LocalDateTime Type인 변수를 Date(java.util.Date) Type으로 변환합니다.
     * @param localDateTime - local date time type variable
     * @return Date(java.util.Date) type
     */
    public static Date getDateFromLocalDateTime(LocalDateTime localDateTime) {
        // Reads the value as Seoul wall time using the fixed +09:00 offset, e.g. 09:00 local
        // becomes 00:00 UTC. The other methods use the Asia/Seoul zone rules instead.
        return Date.from(localDateTime.toInstant(ZoneOffset.of(SEOUL_OFFSET)));
    }

    /*
     * Date(java.util.Date) Type인 변수를 LocalDateTime Type으로 변환합니다.
     * @param date - Date(java.util.Date) type variable
     * @return LocalDateTime type
     */
    public static LocalDateTime getLocalDateTimeFromDate(Date date) {
        // Converts back using Asia/Seoul zone rules. A null date throws NullPointerException.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.of(SEOUL_ZONE_ID));
    }

    /*
     * strDate 파라미터를 입력받아, format파라미터형식의 LocalDateTime Type으로 변환합니다.
     * @param strDate - 날짜 문자열
     * @param format - 날짜 문자열의 형식
     * @return LocalDateTime type
     */
    public static LocalDateTime getDateTimeFromString(String strDate, String format) {
        LocalDateTime localDate = null;
        try {
            // A date-only format (e.g. DEFAULT_STR_DATE_FORMAT) has no time, so the hour defaults to 0.
            localDate = LocalDateTime.parse(strDate, new DateTimeFormatterBuilder().appendPattern(format).parseDefaulting(ChronoField.HOUR_OF_DAY, 0).toFormatter());
        } catch(DateTimeParseException e) {
            // The rethrown exception uses the input text as both message and parsed text and keeps
            // the error index. The original exception is not attached as its cause.
            throw new DateTimeParseException(e.getParsedString(), e.getParsedString(), e.getErrorIndex());
        }
        return localDate;
    }

    public static String getCurrentTimeStr() {
        // Uses the JVM default time zone, unlike currentLocalDateTime, so the result matches Seoul
        // time only when the server runs in that zone.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(CURRENT_TIME_FORMAT));
    }

    /*
     * strDate 파라미터를 입력받아, {@value DEFAULT_STR_DATE_FORMAT}형식의 LocalDateTime Type으로 변환합니다.
     * @param strDate - 날짜 문자열
     * @return LocalDateTime type
     */
    public static LocalDateTime getDateTimeFromString(String strDate) {
        return getDateTimeFromString(strDate, DEFAULT_STR_DATE_FORMAT);
    }

    /*
     * strDate 파라미터를 {@value DEFAULT_STR_DATE_FORMAT} 형식으로 해석한 뒤 String Type으로 변환합니다.
     * @param strDate - 날짜 문자열
     * @return String type
     */
    public static String getStrDateFromString(String strDate) {
        return getDateTimeFromString(strDate, DEFAULT_STR_DATE_FORMAT).toString();
    }

    /*
     * {@code dateFormat} 형식을 통해 오늘 날짜를 가져옵니다.
     * @return 오늘 날짜
     */
    public static String getToday(String dateFormat) {
        // JVM default zone here as well, so "today" can differ from currentLocalDateTime near
        // midnight.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(dateFormat));
    }

    /*
     * 오늘 날짜를 {@value DEFAULT_STR_DATE_FORMAT} 형식으로 가져옵니다.
     * @return 오늘 날짜
     */
    public static String getToday() {
        return getToday(DEFAULT_STR_DATE_FORMAT);
    }

    /*
     * 입력받은 날짜가 오늘 날짜가 동일한지 판단합니다. (년, 월, 일만 체크!)
     * @param localDateTime 판단할 LocalDateTime Type의 날짜
     * @return 입력받은 날짜가 오늘 날짜가 동일한지에 대한 결과
     */
    public static boolean isToday(LocalDateTime localDateTime) {
        // Compares against today's date in the JVM default zone. The time of day in the argument
        // is ignored.
        LocalDateTime today = LocalDateTime.now();

        return (localDateTime.getYear() == today.getYear() &&
                localDateTime.getMonthValue() == today.getMonthValue() &&
                localDateTime.getDayOfMonth() == today.getDayOfMonth());
    }

    /*
     * {@code regDate} 날짜를 {@code format} 형식에 맞춰서 String 형식으로 변환합니다.
     * @param regDate Date(util.Date) type date
     * @param format String Format
     * @return 변환된 문자열
     */
    public static String dateToString(Date regDate, String format) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);

        // Converts to Seoul local time before formatting, so the output does not depend on the JVM
        // zone.
        return formatter.format(regDate.toInstant().atZone(ZoneId.of(SEOUL_ZONE_ID)).toLocalDateTime());
    }

    /*
     * {@code regDate} 날짜를 {@value DEFAULT_STR_DATE_FORMAT} 형식에 맞춰서 String 형식으로 변환합니다.
     * @param regDate Date(util.Date) type date
     * @return 변환된 문자열
     */
    public static String dateToString(Date regDate) {
        return dateToString(regDate, DEFAULT_STR_DATE_FORMAT);
    }

    /*
     * {@checkDate}가 first date, {@now}가 end date, {@value days}가 큰 경우 true
     * 아닌 경우 false 반환
     * */
    public static boolean isOverDays(LocalDateTime checkDate, LocalDateTime now, int days) {
        // Example: now on the 10th with days 7 gives a cutoff on the 3rd. The result is true only
        // if checkDate is strictly before that cutoff. Equal gives false.
        return now.minusDays(days).isAfter(checkDate);
    }

    /*
     * 현재 년도와 {@code range}만큼 Gap을 두어 List로 반환합니다.
     * 현재 년도의 경우 list 상에서 index 기준 Middle 범위 안에 들도록 담긴다.
     * */
    public static List<Map<Integer, Boolean>> getTodayYearList(int range) {
        // Returns 2*range+1 single-entry maps in ascending year order, with the current year
        // marked true at index range. Example: range 2 yields Y-2..Y+2 with index 2 true. A
        // negative range yields an empty list.
        List<Map<Integer, Boolean>> yearList = new ArrayList<>();

        LocalDateTime now = LocalDateTime.now();
        int year = now.getYear();

        for (int j = -range; j <= range; j++) {
            Map<Integer, Boolean> yearMap = new HashMap<>();
            yearMap.put(year + j, (j == 0));

            yearList.add(yearMap);
        }

        return yearList;
    }

    /*
     * 입력받은 값이 년도일 때,
     * 윤년이라면 True, 윤년이 아니라면 False 반환
     * 4/100 | 400 배수 여부 판단
     * @param year 년도
     * @return 윤년 여부
     * */
    public static boolean isLeapYear(int year) {
        // && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible
        // by 400. Example: 1900 is false, 2000 is true.
        return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ;
    }

    /**
     * 나이 계산
     * @param birthDate LocalDate
     * @return 만 나이
     */
    public static int getAge(LocalDate birthDate) {
        // Uses the JVM default zone's current date.
        LocalDate now = LocalDate.now();

        // 만 나이 계산
        int age = now.getYear() - birthDate.getYear();

        // 생일이 지나지 않았으면 1살 빼기
        if (now.getMonthValue() < birthDate.getMonthValue() ||
                (now.getMonthValue() == birthDate.getMonthValue() && now.getDayOfMonth() < birthDate.getDayOfMonth())) {
            age--;
        }

        return age;
    }

    /**
     * 나이 계산
     * @param birthDate 생년월일 yyyyMMdd
     * @return 만 나이
     */
    public static int getAge(String birthDate) {
        String dateformat = "yyyyMMdd";

        // Expects exactly eight digits. Any other shape throws DateTimeParseException.
        LocalDate birth = LocalDate.parse(birthDate, DateTimeFormatter.ofPattern(dateformat));

        return getAge(birth);
    }
}
