/*
 * Turns a logged-in user's session data into a value object whose fields are all final except the
 * terms-agreement flag, and that also serves as a JWT subject. The static of(LoginSessionUser)
 * reads each raw field and defaults missing Y/N flags. It works out whether a password change or a
 * new terms agreement is required from reset flags and date ages, and rejects unknown level or
 * status codes with LoginUserParsingException. It then assembles the result through the nested
 * Builder. of(Principal) instead recovers an instance held by a Spring Security authentication
 * token, and createClaims and getUniqueIdentifier expose the values placed into a token.
 */
package com.spring.eco.global.model;

import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.domain.user.model.code.UserStatus;
import com.spring.eco.global.error.exception.LoginUserParsingException;
import com.spring.eco.global.utils.jwt.JwtUser;

import java.io.Serializable;
import java.security.Principal;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

public class LoginUser implements JwtUser, Serializable {

    private static final Logger log = LoggerFactory.getLogger(LoginUser.class);
    private static final long serialVersionUID = 1L;

    /**
     * 회원고유번호
     */
    private final long uuid;

    /**
     * sso기준 회원번호
     */
    private final long newUserKey;

    /**
     * 사용자 이름
     */
    private final String userName;

    /**
     * 사용자 ID
     */
    private final String userId;

    /**
     * 사용자 등급
     */
    private final UserLevel userLevel;

    /**
     * SSO 연령제한 적용 대상 여부
     */
    private final YesOrNo ageLimitYn;

    /**
     * 부모님 인증하기 완료 여부
     */
    private final YesOrNo parentAuthmeYn;

    /**
     * 본인인증하기 완료 여부
     */
    private final YesOrNo authMeYn;

    /**
     * 비밀번호 리셋 여부
     */
    private final YesOrNo passwordResetYn;

    /**
     * 비밀번호 매니저 리셋 여부
     */
    private final YesOrNo isManagerPasswordReset;

    /**
     * 비밀번호 변경요구 여부
     */
    private final YesOrNo requirePasswordChangeYn;

    /**
     * 약관동의 요구 여부
     */
    private YesOrNo requireAgreeTermsYn;

    /**
     * 사용자 아이디 상태
     */
    private final UserStatus userStatus;

    /**
     * 최초가입도서관 정보 : NULL 이 아닌 경우 최초가입 도서관을 가지고 있다는 것입니다.
     */
    private final Long libraryKey;

    /**
     *  최초가입 도서관의 권역 정보
     */
    private final Long regionKey;

    /**
     * 최초가입 도서관의 과금유형코드
     */
    private final String postTypeCode;

    /**
     * 최초가입 도서관의 세부이용조건코드
     */
    private final String postServiceStatusCode;

    /**
     * CB 통합 관리자 여부
     */
    private final YesOrNo cbAdminYn;

    /**
     * 비밀번호를 노출하지 않기 위한 심플한 문자열 반환
     */
    public String getSimpleHashPw() {
        // Returns a new random UUID string on every call; the value is unrelated to any field of
        // this object.
        return UUID.randomUUID().toString();
    }

    @Override
    public Map<String, Object> createClaims() {
        // Builds the custom claim set from the level's code plus the four first-library values,
        // any of which may be null when the user has no first library; the uuid is not added here
        // but is supplied by getUniqueIdentifier.
        Map<String, Object> claims = new HashMap<>();
        // Throws NullPointerException if userLevel is null, which of(LoginSessionUser) prevents by
        // rejecting unknown level codes but a direct Builder call does not.
        claims.put("uLevel", userLevel.getCode());
        claims.put("libraryKey", libraryKey);
        claims.put("regionKey", regionKey);
        claims.put("postTypeCode", postTypeCode);
        claims.put("postServiceStatusCode", postServiceStatusCode);
        return claims;
    }

    @Override
    public String getUniqueIdentifier() {
        // Decimal text of the uuid, e.g. 1042 becomes "1042".
        return String.valueOf(uuid);
    }

    /**
     * SsoSessionUser 정보가 들어왔을때에 사용합니다.
     *
     * @param ssoSessionUser 파싱전 SSO User
     * @return LoginUser
     * @throws LoginUserParsingException 함수안에서 파싱 중 오류가 났을 경우 exception 발생합니다.
     */
    public static LoginUser of(final LoginSessionUser ssoSessionUser) throws LoginUserParsingException {
        long uuid = ssoSessionUser.getUuid();
        String userName = ssoSessionUser.getUserName();
        // An unrecognised level code makes find return null, and the user is rejected rather than
        // built without a level.
        UserLevel userLevel = UserLevel.find(ssoSessionUser.getLevelCode());
        if (userLevel == null) {
            throw new LoginUserParsingException("UserLevel must not be null");
        }
        // Missing flags default to N, except the age-limit flag, which defaults to Y; a present
        // value other than Y or N (case ignored) makes find return null, and that null is stored
        // as is.
        YesOrNo authMeYn = YesOrNo.find(Optional.ofNullable(ssoSessionUser.getIsSelfVerified()).orElse("N"));
        YesOrNo parentAuthmeYn = YesOrNo.find(Optional.ofNullable(ssoSessionUser.getIsParentVerified()).orElse("N"));
        YesOrNo ageLimitYn = YesOrNo.find(Optional.ofNullable(ssoSessionUser.getIsAgeLimit()).orElse("Y"));
        YesOrNo passwordResetYn = YesOrNo.find(Optional.ofNullable(ssoSessionUser.getIsPasswordReset()).orElse("N"));
        YesOrNo isManagerPasswordReset = YesOrNo.find(Optional.ofNullable(ssoSessionUser.getIsManagerPasswordReset()).orElse("N"));
        // A password change is required when either the user or a manager reset the password; the
        // 90-day check below can only turn this to YES, never back to NO.
        YesOrNo requirePasswordChangeYn = YesOrNo.NO;
        if (isManagerPasswordReset == YesOrNo.YES || passwordResetYn == YesOrNo.YES) {
            requirePasswordChangeYn = YesOrNo.YES;
        }
        LocalDateTime passwordChangeDate;
        // A DateTimeParseException from the session getter is logged and rethrown as
        // LoginUserParsingException, so callers see the same exception type as for a bad level or
        // status code.
        try {
            passwordChangeDate = ssoSessionUser.getPassWordChangeDate();
        } catch (DateTimeParseException e) {
            log.error("PasswordChangeDate parse error", e);
            throw new LoginUserParsingException("PasswordChangeDate parse error", e);
        }
        // A missing date counts as older than the cutoff. Example: with the cutoff 90 days before
        // now, a change 100 days ago compares below it, giving a negative diff and a required
        // change, while one 30 days ago gives a non-negative diff and leaves the flag as set
        // above.
        int diff = passwordChangeDate == null ? -1 : passwordChangeDate.compareTo(LocalDateTime.now().minusDays(90));
        if (diff < 0) {
            /*비밀번호 변경일자가 현재시간보다 90일 이전일 경우 변경요구 하도록 합니다.*/
            requirePasswordChangeYn = YesOrNo.YES;
        }

        // Agreement is required unless the session says the terms were agreed; a missing or
        // unrecognised value leaves it required.
        YesOrNo isAgreeTerms = YesOrNo.find(Optional.ofNullable(ssoSessionUser.getIsAgreeTerms()).orElse("N"));
        YesOrNo requireAgreeTermsYn = isAgreeTerms == YesOrNo.YES ? YesOrNo.NO : YesOrNo.YES;
        LocalDateTime agreeTermsDate;
        try {
            agreeTermsDate = ssoSessionUser.getAgreeTermsDate();
        } catch (DateTimeParseException e) {
            log.error("AgreeTermsDate parse error", e);
            throw new LoginUserParsingException("AgreeTermsDate parse error", e);
        }
        // Same rule with a 730-day window: a missing agreement date, or one 800 days ago, forces
        // agreement again even when the agreed flag is Y, while one 400 days ago keeps the value
        // from the flag.
        diff = agreeTermsDate == null ? -1 : agreeTermsDate.compareTo(LocalDateTime.now().minusDays(730));
        if (diff < 0) {
            /*약관동의 일자가 현재시간보다 730일 이전일 경우 변경요구 하도록 합니다.*/
            requireAgreeTermsYn = YesOrNo.YES;
        }

        // As with the level, an unknown status code aborts construction.
        UserStatus userStatus = UserStatus.find(ssoSessionUser.getUserStatusCode());
        if (userStatus == null) {
            throw new LoginUserParsingException("UserStatus must not be null");
        }
        // These four first-library values may be null; they go through the Builder's optional
        // setters rather than its constructor.
        Long libraryKey = ssoSessionUser.getLibraryKey();
        Long regionKey = ssoSessionUser.getRegionKey();
        String postTypeCode = ssoSessionUser.getPostTypeCode();
        String postServiceStatusCode = ssoSessionUser.getPostServiceStatusCode();
        String loginId = ssoSessionUser.getUserId();
        YesOrNo cbAdminYn = YesOrNo.find(Optional.ofNullable(ssoSessionUser.getCbAdminYn()).orElse("N"));
        // Arguments are positional and many share the YesOrNo type, so swapping two of them, for
        // instance authMeYn and parentAuthmeYn, still compiles but stores each flag in the other's
        // field; keep this order aligned with the Builder constructor.
        Builder loginUser = new Builder(uuid,
                userName,
                loginId,
                userLevel,
                ageLimitYn,
                authMeYn,
                parentAuthmeYn,
                passwordResetYn,
                isManagerPasswordReset,
                requirePasswordChangeYn,
                requireAgreeTermsYn,
                userStatus,
                cbAdminYn,
                ssoSessionUser.getNewUserKey());

        loginUser.libraryKey(libraryKey)
                .regionKey(regionKey)
                .postTypeCode(postTypeCode)
                .postServiceStatusCode(postServiceStatusCode);

        return loginUser.build();
    }

    /**
     * spring security principal 에서 호출해야됩니다.
     */
    public static LoginUser of(final Principal principal) {
        // Expects the authenticated Spring Security token whose principal is a LoginSecurityUser;
        // any other Principal type fails with ClassCastException, and the LoginUser is taken from
        // that security user rather than rebuilt from session data.
        UsernamePasswordAuthenticationToken authenticationToken = (UsernamePasswordAuthenticationToken) principal;
        final LoginSecurityUser securityUser = (LoginSecurityUser) authenticationToken.getPrincipal();
        return securityUser.getLoginUser();
    }


    /**
     * Copies every builder field; the four first-library fields are null when their setters were
     * never called.
     */
    public LoginUser(final Builder builder) {
        this.uuid = builder.uuid;
        this.userName = builder.userName;
        this.userId = builder.userId;
        this.userLevel = builder.userLevel;
        this.ageLimitYn = builder.ageLimitYn;
        this.authMeYn = builder.authMeYn;
        this.parentAuthmeYn = builder.parentAuthmeYn;
        this.passwordResetYn = builder.passwordResetYn;
        this.isManagerPasswordReset = builder.isManagerPasswordReset;
        this.requirePasswordChangeYn = builder.requirePasswordChangeYn;
        this.requireAgreeTermsYn = builder.requireAgreeTermsYn;
        this.userStatus = builder.userStatus;
        this.libraryKey = builder.libraryKey;
        this.regionKey = builder.regionKey;
        this.postTypeCode = builder.postTypeCode;
        this.postServiceStatusCode = builder.postServiceStatusCode;
        this.cbAdminYn = builder.cbAdminYn;
        this.newUserKey = builder.newUserKey;
    }

    public long getUuid() {
        return this.uuid;
    }

    public long getNewUserKey() {
        return this.newUserKey;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserId() {
        return this.userId;
    }

    public UserLevel getUserLevel() {
        return this.userLevel;
    }

    public YesOrNo getAgeLimitYn() {
        return this.ageLimitYn;
    }

    public YesOrNo getParentAuthmeYn() {
        return this.parentAuthmeYn;
    }

    public YesOrNo getAuthMeYn() {
        return this.authMeYn;
    }

    public YesOrNo getPasswordResetYn() {
        return this.passwordResetYn;
    }

    public YesOrNo getIsManagerPasswordReset() {
        return this.isManagerPasswordReset;
    }

    public YesOrNo getRequirePasswordChangeYn() {
        return this.requirePasswordChangeYn;
    }

    public YesOrNo getRequireAgreeTermsYn() {
        return this.requireAgreeTermsYn;
    }

    public UserStatus getUserStatus() {
        return this.userStatus;
    }

    public Long getLibraryKey() {
        return this.libraryKey;
    }

    public Long getRegionKey() {
        return this.regionKey;
    }

    public String getPostTypeCode() {
        return this.postTypeCode;
    }

    public String getPostServiceStatusCode() {
        return this.postServiceStatusCode;
    }

    public YesOrNo getCbAdminYn() {
        return this.cbAdminYn;
    }

    /**
     * requireAgreeTermsYn is the only field that can change after construction, so any holder of
     * this instance sees the new value.
     */
    public void setRequireAgreeTermsYn(final YesOrNo requireAgreeTermsYn) {
        this.requireAgreeTermsYn = requireAgreeTermsYn;
    }

    /**
     * Required values come through the constructor and are final; only the first-library fields
     * are optional and set by chained calls before build.
     */
    public static class Builder {
        private final long uuid;
        private final String userName;
        private final String userId;
        private final UserLevel userLevel;
        private final YesOrNo ageLimitYn;
        private final YesOrNo authMeYn;
        private final YesOrNo parentAuthmeYn;
        private final YesOrNo passwordResetYn;
        private final YesOrNo isManagerPasswordReset;
        private final YesOrNo requirePasswordChangeYn;
        private final YesOrNo requireAgreeTermsYn;
        private final UserStatus userStatus;
        private Long libraryKey;
        private Long regionKey;
        private String postTypeCode;
        private String postServiceStatusCode;
        private final YesOrNo cbAdminYn;
        private final long newUserKey;


        public Builder(final long uuid,
                       final String userName,
                       final String userId,
                       final UserLevel userLevel,
                       final YesOrNo ageLimitYn,
                       final YesOrNo authMeYn,
                       final YesOrNo parentAuthmeYn,
                       final YesOrNo passwordResetYn,
                       final YesOrNo isManagerPasswordReset,
                       final YesOrNo requirePasswordChangeYn,
                       final YesOrNo requireAgreeTermsYn,
                       final UserStatus userStatus,
                       final YesOrNo cbAdminYn,
                       final long newUserKey) {
            this.uuid = uuid;
            this.userName = userName;
            this.userId = userId;
            this.userLevel = userLevel;
            this.ageLimitYn = ageLimitYn;
            this.authMeYn = authMeYn;
            this.parentAuthmeYn = parentAuthmeYn;
            this.passwordResetYn = passwordResetYn;
            this.isManagerPasswordReset = isManagerPasswordReset;
            this.requirePasswordChangeYn = requirePasswordChangeYn;
            this.requireAgreeTermsYn = requireAgreeTermsYn;
            this.userStatus = userStatus;
            this.cbAdminYn = cbAdminYn;
            this.newUserKey = newUserKey;
        }

        /**
         * Returns this for chaining; calling a setter again overwrites the earlier value.
         */
        public Builder libraryKey(final Long libraryKey) {
            this.libraryKey = libraryKey;
            return this;
        }

        public Builder regionKey(final Long regionKey) {
            this.regionKey = regionKey;
            return this;
        }

        public Builder postTypeCode(final String postTypeCode) {
            this.postTypeCode = postTypeCode;
            return this;
        }

        public Builder postServiceStatusCode(final String postServiceStatusCode) {
            this.postServiceStatusCode = postServiceStatusCode;
            return this;
        }

        /**
         * Each call returns a new LoginUser from the builder's current values, so one builder can
         * produce several instances.
         */
        public LoginUser build() {
            return new LoginUser(this);
        }
    }

}
