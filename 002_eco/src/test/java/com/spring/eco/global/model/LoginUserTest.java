/*
 * Checks how LoginUser.of turns a LoginSessionUser into Yes/No flags and JWT claims, and which
 * inputs make it throw LoginUserParsingException. The helper of builds a valid baseline: uuid
 * 1024, the first UserLevel and UserStatus codes, terms agreed and password changed 10 days ago.
 * It then applies one change per case, so each assertion isolates a single rule. The rules covered
 * are the password window, the terms window, flag parsing and the parse failures.
 */
package com.spring.eco.global.model;

import static com.spring.eco.global.model.YesOrNo.NO;
import static com.spring.eco.global.model.YesOrNo.YES;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.domain.user.model.code.UserStatus;
import com.spring.eco.global.error.exception.LoginUserParsingException;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class LoginUserTest {

    private static String daysAgo(int days) {
        // Uses the pattern LoginUser parses; a date in another shape, such as 2024/01/01, fails.
        return LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static LoginUser of(Consumer<LoginSessionUser> change) throws LoginUserParsingException {
        LoginSessionUser user = new LoginSessionUser();
        user.setUuid(1024L);
        user.setLevelCode(UserLevel.values()[0].getCode());
        user.setUserStatusCode(UserStatus.values()[0].getCode());
        user.setPasswordChangeDate(daysAgo(10));
        user.setIsAgreeTerms("Y");
        user.setAgreeTermsDate(daysAgo(10));
        // The change runs after the baseline, so it can overwrite or null out any default before
        // parsing.
        change.accept(user);
        return LoginUser.of(user);
    }

    @Test
    void flagDefaultsAndClaims() throws Exception {
        LoginUser user = of(u -> u.setLibraryKey(7L));

        // The numeric uuid is exposed as the string identifier.
        assertThat(user.getUniqueIdentifier()).isEqualTo("1024");
        // With no flags set, every flag is NO except the age-limit flag, which is YES.
        assertThat(user).extracting(LoginUser::getAuthMeYn, LoginUser::getParentAuthmeYn, LoginUser::getCbAdminYn, LoginUser::getAgeLimitYn,
                LoginUser::getRequirePasswordChangeYn, LoginUser::getRequireAgreeTermsYn).containsExactly(NO, NO, NO, YES, NO, NO);
        // regionKey is present with a null value, not left out of the claims.
        assertThat(user.createClaims()).containsEntry("uLevel", UserLevel.values()[0].getCode())
                .containsEntry("libraryKey", 7L).containsEntry("regionKey", null);
        // A lowercase y counts as yes, while an unrecognized x gives a null age-limit flag instead
        // of NO.
        assertThat(of(u -> u.setIsSelfVerified("y")).getAuthMeYn()).isEqualTo(YES);
        assertThat(of(u -> u.setIsAgeLimit("x")).getAgeLimitYn()).isNull();
    }

    @Test
    void passwordChangeAfterNinetyDaysOrReset() throws Exception {
        // A change 89 days ago is still inside the window and 91 days ago is past it; a missing
        // date or either reset flag also forces a change.
        assertThat(of(u -> u.setPasswordChangeDate(daysAgo(89))).getRequirePasswordChangeYn()).isEqualTo(NO);
        assertThat(of(u -> u.setPasswordChangeDate(daysAgo(91))).getRequirePasswordChangeYn()).isEqualTo(YES);
        assertThat(of(u -> u.setPasswordChangeDate(null)).getRequirePasswordChangeYn()).isEqualTo(YES);
        assertThat(of(u -> u.setIsManagerPasswordReset("Y")).getRequirePasswordChangeYn()).isEqualTo(YES);
        assertThat(of(u -> u.setIsPasswordReset("Y")).getRequirePasswordChangeYn()).isEqualTo(YES);
    }

    @Test
    void termsAgainAfterSevenHundredThirtyDaysOrWithoutConsent() throws Exception {
        // Terms work the same way: 729 days keeps the consent, 731 days asks again, and a null
        // date or a null consent flag also asks again.
        assertThat(of(u -> u.setAgreeTermsDate(daysAgo(729))).getRequireAgreeTermsYn()).isEqualTo(NO);
        assertThat(of(u -> u.setAgreeTermsDate(daysAgo(731))).getRequireAgreeTermsYn()).isEqualTo(YES);
        assertThat(of(u -> u.setAgreeTermsDate(null)).getRequireAgreeTermsYn()).isEqualTo(YES);
        assertThat(of(u -> u.setIsAgreeTerms(null)).getRequireAgreeTermsYn()).isEqualTo(YES);
    }

    @Test
    void unknownLevelStatusOrBadDateFails() {
        // An unknown level code fails with the same message as a missing one.
        assertThatThrownBy(() -> of(u -> u.setLevelCode("no-such-level"))).isInstanceOf(LoginUserParsingException.class)
                .hasMessage("UserLevel must not be null");
        assertThatThrownBy(() -> of(u -> u.setUserStatusCode(null))).hasMessage("UserStatus must not be null");
        assertThatThrownBy(() -> of(u -> u.setAgreeTermsDate("2024/01/01"))).hasMessage("AgreeTermsDate parse error");
    }
}
