package com.spring.eco.domain.user.model.user;

/**
 * User edit request: the row's columns plus the identity-check values of the request.
 */
public class UserDto extends UserEntity {

    private String cbAuthMeType;  //본인인증 타입(AuthMeType)
    private String cbAuthCi;      //본인인증 CI
    private String cbAuthDi;      //본인인증 DI
    private String customCi;      //자체 CI
    private String autoLoginUuid; //자동 로그인 토큰
    private String authData;      //본인인증 원문 데이터(저장하지 않음)

    public String getCbAuthMeType() {
        return cbAuthMeType;
    }

    public String getCbAuthCi() {
        return cbAuthCi;
    }

    public String getCbAuthDi() {
        return cbAuthDi;
    }

    public String getCustomCi() {
        return customCi;
    }

    public String getAutoLoginUuid() {
        return autoLoginUuid;
    }

    public String getAuthData() {
        return authData;
    }

    public void setCbAuthMeType(final String cbAuthMeType) {
        this.cbAuthMeType = cbAuthMeType;
    }

    public void setCbAuthCi(final String cbAuthCi) {
        this.cbAuthCi = cbAuthCi;
    }

    public void setCbAuthDi(final String cbAuthDi) {
        this.cbAuthDi = cbAuthDi;
    }

    public void setCustomCi(final String customCi) {
        this.customCi = customCi;
    }

    public void setAutoLoginUuid(final String autoLoginUuid) {
        this.autoLoginUuid = autoLoginUuid;
    }

    public void setAuthData(final String authData) {
        this.authData = authData;
    }
}
