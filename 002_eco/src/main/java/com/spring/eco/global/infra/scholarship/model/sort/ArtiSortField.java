/*
 * Sort options for article searches, each pairing a request code, a Korean display label and a
 * default direction of ASC or DESC; find maps an incoming code back to its constant.
 */
package com.spring.eco.global.infra.scholarship.model.sort;

public enum ArtiSortField {

    PUBYEAR("pubyear", "발행일", "DESC"),
    TITLE("title", "논문명", "ASC"),
    JTITLE("jtitle", "저널명", "ASC"),
    ACCURACY("NULL", "정확도", "DESC");

    private final String code;
    private final String desc;
    private final String order;

    ArtiSortField(String code, String desc, String order) {
        this.code = code;
        this.desc = desc;
        this.order = order;
    }

    /**
     * Matches codes exactly and case-sensitively; a null or unknown code returns null, and
     * ACCURACY is matched only by the literal text NULL.
     */
    public static ArtiSortField find(String code) {

        for (ArtiSortField filed : ArtiSortField.values()) {
            if (filed.getCode().equals(code)) {
                return filed;
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrder() {
        return order;
    }

}
