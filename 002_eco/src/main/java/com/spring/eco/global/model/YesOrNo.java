/*
 * Maps the codes Y and N to constants; find matches them ignoring case and returns null for any
 * other code, including null.
 */
package com.spring.eco.global.model;

public enum YesOrNo {
    YES("Y"), NO("N");

    private final String value;

    YesOrNo(String code) {
        this.value = code;
    }

    public String value() {
        return value;
    }

    public static YesOrNo find(String code) {
        for (YesOrNo yesOrNo : YesOrNo.values()) {
            if (yesOrNo.value().equalsIgnoreCase(code)) {
                return yesOrNo;
            }
        }
        return null;
    }
}
