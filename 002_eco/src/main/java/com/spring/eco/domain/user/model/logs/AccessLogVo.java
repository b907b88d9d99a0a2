/*
 * Mutable access log row, the type LoggingMapper.insertAccessLogging takes; AccessLogger fills it
 * from the request through the setters.
 */
package com.spring.eco.domain.user.model.logs;

/**
 * The fields have package access, so code in this package can reach them without the accessors.
 */
public class AccessLogVo {
    /**
     * Primitive long, so an unset key reads as 0 rather than null; the String fields stay null
     * until set.
     */
    long userKey;                   //회원 SeqNo
    String userId;                  //회원 아이디
    String accessUrl;               //접속 URL
    String accessIp;                //접속 IP
    String accessBrowser;           //접속 브라우저
    String accessOs;                //접속 OS

    public long getUserKey() {
        return userKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getAccessIp() {
        return accessIp;
    }

    public String getAccessBrowser() {
        return accessBrowser;
    }

    public String getAccessOs() {
        return accessOs;
    }

    public void setUserKey(final long userKey) {
        this.userKey = userKey;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setAccessUrl(final String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setAccessIp(final String accessIp) {
        this.accessIp = accessIp;
    }

    public void setAccessBrowser(final String accessBrowser) {
        this.accessBrowser = accessBrowser;
    }

    public void setAccessOs(final String accessOs) {
        this.accessOs = accessOs;
    }
}
