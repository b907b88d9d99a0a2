/*
 * Maps a code string to an Excel export form that holds a template path and the base name for the
 * exported file.
 */
package com.spring.eco.global.utils.excel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public enum ExcelFormCallCode {

    POST_MYLIFE("EXL01", "_내첫도_현황", "/Excel/post/mylife_list.xlsx"),  // POST, 내첫도
    POST_DURU("EXL02", "_두루두루_현황", "/Excel/post/duru_list.xlsx");


    final String code;
    final String excelExportName;
    final String templatePath;

    ExcelFormCallCode(String code, String name, String path) {
        this.code = code;
        // Every template path gets "/template" in front, so the path of POST_MYLIFE becomes
        // "/template/Excel/post/mylife_list.xlsx".
        this.templatePath = "/template"+path;
        this.excelExportName = name;
    }

    /**
     * Linear search over all constants. An unknown or null code returns null instead of throwing,
     * so callers must check the result.
     */
    public static ExcelFormCallCode getExcelFormEnum(String code) {
        ExcelFormCallCode[] excelFormCallCodes = ExcelFormCallCode.values();
        for (ExcelFormCallCode excelFormCallCode : excelFormCallCodes) {
            if (excelFormCallCode.getCode().equals(code)) {
                return excelFormCallCode;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    // 내보내는 날의 날짜를 앞에 붙인다.
    public String getExcelExportName() {
        // A new Date is formatted on every call in the JVM's default time zone, so the 8-digit
        // yyyyMMdd prefix follows that zone's calendar day.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String today = sdf.format(date);
        return today + excelExportName;
    }

    public String getTemplatePath() {return templatePath;}

}
