package com.spring.eco.domain.user.model.code;

/**
 * 사용자 성별
 */
public enum UserGender {
    MALE("M", "남성"),
    FEMALE("F", "여성");

    private final String code;
    private final String name;

    UserGender(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Matches the code ignoring case. A null or unknown code returns null.
     */
    public static UserGender find(final String code) {
        for (UserGender gender : values()) {
            if (gender.getCode().equalsIgnoreCase(code)) {
                return gender;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
