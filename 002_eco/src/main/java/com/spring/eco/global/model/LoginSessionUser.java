/*
 * Holds one user's login row in mutable fields that are filled through setters and read back
 * through getters. Every getter returns the stored value as is, except the two date getters. Those
 * keep the text and parse it anew on each call, so a malformed date is only noticed when it is
 * read, not when it is set.
 */
package com.spring.eco.global.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The user's row as read for login (UserMapper.getLoginSessionUser), before LoginUser.of checks it.
 * The two dates arrive as text ("yyyy-MM-dd HH:mm:ss") and are parsed when read; a value in
 * another form throws DateTimeParseException.
 */
public class LoginSessionUser {

    /**
     * DateTimeFormatter is immutable and thread-safe, so one static instance serves every object
     * and call.
     */
    private static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Primitive longs default to 0 when never set, while libraryKey and regionKey below are Long
     * and stay null if no value is given.
     */
    private long uuid;
    private long newUserKey;
    private String userId;
    private String userName;
    private String levelCode;
    /**
     * The flags are kept as raw strings, and this class does no check of their values.
     */
    private String isSelfVerified;
    private String isParentVerified;
    private String isAgeLimit;
    private String isPasswordReset;
    private String isManagerPasswordReset;
    /**
     * Stored as received; only getPassWordChangeDate converts it.
     */
    private String passwordChangeDate;
    private String isAgreeTerms;
    private String agreeTermsDate;
    private String userStatusCode;
    private Long libraryKey;
    private Long regionKey;
    private String postTypeCode;
    private String postServiceStatusCode;
    private String cbAdminYn;

    /**
     * Returns null only for a null value. An empty string is not null, so it reaches
     * LocalDateTime.parse and throws. The pattern needs two-digit month, day, hour, minute and
     * second, so a value lacking the time part also fails.
     */
    private static LocalDateTime parseDate(String value) {
        return value == null ? null : LocalDateTime.parse(value, DATE_TIME_FORMAT);
    }

    public long getUuid() {
        return uuid;
    }

    public long getNewUserKey() {
        return newUserKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public String getIsSelfVerified() {
        return isSelfVerified;
    }

    public String getIsParentVerified() {
        return isParentVerified;
    }

    public String getIsAgeLimit() {
        return isAgeLimit;
    }

    public String getIsPasswordReset() {
        return isPasswordReset;
    }

    public String getIsManagerPasswordReset() {
        return isManagerPasswordReset;
    }

    /**
     * Each call parses the stored text again, so calling it twice costs two parses.
     */
    public LocalDateTime getPassWordChangeDate() {
        return parseDate(passwordChangeDate);
    }

    public String getIsAgreeTerms() {
        return isAgreeTerms;
    }

    /**
     * Same conversion as the password change date; a null agreement date stays null.
     */
    public LocalDateTime getAgreeTermsDate() {
        return parseDate(agreeTermsDate);
    }

    public String getUserStatusCode() {
        return userStatusCode;
    }

    public Long getLibraryKey() {
        return libraryKey;
    }

    public Long getRegionKey() {
        return regionKey;
    }

    public String getPostTypeCode() {
        return postTypeCode;
    }

    public String getPostServiceStatusCode() {
        return postServiceStatusCode;
    }

    public String getCbAdminYn() {
        return cbAdminYn;
    }

    public void setUuid(final long uuid) {
        this.uuid = uuid;
    }

    public void setNewUserKey(final long newUserKey) {
        this.newUserKey = newUserKey;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setLevelCode(final String levelCode) {
        this.levelCode = levelCode;
    }

    public void setIsSelfVerified(final String isSelfVerified) {
        this.isSelfVerified = isSelfVerified;
    }

    public void setIsParentVerified(final String isParentVerified) {
        this.isParentVerified = isParentVerified;
    }

    public void setIsAgeLimit(final String isAgeLimit) {
        this.isAgeLimit = isAgeLimit;
    }

    public void setIsPasswordReset(final String isPasswordReset) {
        this.isPasswordReset = isPasswordReset;
    }

    public void setIsManagerPasswordReset(final String isManagerPasswordReset) {
        this.isManagerPasswordReset = isManagerPasswordReset;
    }

    /**
     * Accepts any text without validation; a wrong form fails later at getPassWordChangeDate.
     */
    public void setPasswordChangeDate(final String passwordChangeDate) {
        this.passwordChangeDate = passwordChangeDate;
    }

    public void setIsAgreeTerms(final String isAgreeTerms) {
        this.isAgreeTerms = isAgreeTerms;
    }

    /**
     * Also unchecked here; errors surface in getAgreeTermsDate.
     */
    public void setAgreeTermsDate(final String agreeTermsDate) {
        this.agreeTermsDate = agreeTermsDate;
    }

    public void setUserStatusCode(final String userStatusCode) {
        this.userStatusCode = userStatusCode;
    }

    /**
     * Takes a boxed Long, so null is allowed and kept.
     */
    public void setLibraryKey(final Long libraryKey) {
        this.libraryKey = libraryKey;
    }

    public void setRegionKey(final Long regionKey) {
        this.regionKey = regionKey;
    }

    public void setPostTypeCode(final String postTypeCode) {
        this.postTypeCode = postTypeCode;
    }

    public void setPostServiceStatusCode(final String postServiceStatusCode) {
        this.postServiceStatusCode = postServiceStatusCode;
    }

    public void setCbAdminYn(final String cbAdminYn) {
        this.cbAdminYn = cbAdminYn;
    }
}
