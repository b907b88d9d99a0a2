/*
 * Mutable record of one change made to a user: which user, the log text, and who made the change,
 * from which IP and as which worker type. It holds no logic, and an entry is only as complete as
 * the setters that were called on it.
 */
package com.spring.eco.domain.user.model.user;

public class UserUpdateLog {
    /**
     * userKey is a primitive long, so an entry whose key was never set reads 0 rather than null.
     * All fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    long userKey;                   //회원 SeqNo
    String userId;                  //회원 아이디
    String logContents;             //로그 내용
    String workerId;                //작업자 아이디
    String workerName;              //작업자 명
    String workerInfo;              //추가 상세 정보
    String workerIp;                //접속 IP
    String workerType;              //작업자 타입(ADMIN : 관리자, CBWALLET : 회원[지갑 자체에서 수정])

    public long getUserKey() {
        return userKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getLogContents() {
        return logContents;
    }

    public String getWorkerId() {
        return workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public String getWorkerInfo() {
        return workerInfo;
    }

    public String getWorkerIp() {
        return workerIp;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setUserKey(final long userKey) {
        this.userKey = userKey;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setLogContents(final String logContents) {
        this.logContents = logContents;
    }

    public void setWorkerId(final String workerId) {
        this.workerId = workerId;
    }

    public void setWorkerName(final String workerName) {
        this.workerName = workerName;
    }

    public void setWorkerInfo(final String workerInfo) {
        this.workerInfo = workerInfo;
    }

    public void setWorkerIp(final String workerIp) {
        this.workerIp = workerIp;
    }

    public void setWorkerType(final String workerType) {
        this.workerType = workerType;
    }
}
