/*
 * Runs UserEditService inside the full Spring Boot context against the database and checks the
 * results by reading the rows back with JdbcTemplate. Each test inserts its own cb_user row under
 * a random key, so no cleanup is needed. The helpers build the BaseDto wrapper, a BindingResult
 * over its data object and a ServiceLogger, and authMe chains them into updateUserAuthMe. The
 * tests cover self-verification (adult and under-14 paths, and the order of the argument checks),
 * phone, terms agreement and email/notification updates. They check the returned UserVo, the
 * stored columns, and that a refused input leaves the row unchanged.
 */
package com.spring.eco.domain.user.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.util.ServiceLogger;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.model.ServiceLog;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;

/**
 * UserEditService on the app's beans against MariaDB, with user rows the test inserts.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UserEditServiceTest {

    @Autowired
    UserEditService userEditService;

    /**
     * Sets up and inspects rows directly, bypassing the service under test.
     */
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Writes the ci argument into cb_auth_ci, cb_auth_di and custom_ci alike, and sets the id to
     * "u" + key, which logger() reuses; agree_terms_yn starts at 'N', and the agreement tests rely
     * on that value.
     */
    private long insertUser(String birth, String ci, String phone, String email) {
        // The key is drawn from [1,000,000,000, Long.MAX_VALUE), so rows left behind by earlier
        // runs are very unlikely to collide with a new one.
        long key = ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);
        jdbc.update("INSERT INTO cb_user (cb_user_key, cb_user_id, cb_user_birth, cb_auth_ci, cb_auth_di, custom_ci,"
                + " cb_phone_num, cb_user_email, agree_terms_yn) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'N')",
            key, "u" + key, birth, ci, ci, ci, phone, email);
        return key;
    }

    /**
     * queryForMap throws unless exactly one row matches, so every call also confirms that the key
     * is present and unique.
     */
    private Map<String, Object> row(long key) {
        return jdbc.queryForMap("SELECT * FROM cb_user WHERE cb_user_key = ?", key);
    }

    /**
     * The key goes into both the data object and the wrapper. The ternary picks the int 0 before
     * it would unbox a null Long, so dto(null, …) gives userKey 0 with a null cbUserKey, and no
     * NullPointerException occurs here.
     */
    private static BaseDto<UserDto> dto(Long key, Consumer<UserDto> fill) {
        UserDto data = new UserDto();
        data.setCbUserKey(key);
        // The filler runs after the key is set, so a test could still overwrite the key inside it.
        fill.accept(data);
        return BaseDto.<UserDto>builder().data(data).userKey(key == null ? 0 : key).build();
    }

    /**
     * Each call returns a fresh result bound to the UserDto under the name "userDto", so field
     * errors such as cbPhoneNum carry over from no earlier call.
     */
    private static BindingResult binding(BaseDto<UserDto> baseDto) {
        return new BeanPropertyBindingResult(baseDto.getData(), "userDto");
    }

    /**
     * The X-Forwarded-For header and the id "u" + key are what the authMe test later expects to
     * find as worker_ip and worker_id in the update log.
     */
    private static ServiceLogger logger(long key) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Forwarded-For", "10.1.2.3");
        return new ServiceLogger(ServiceLog.SELF_INFO_CHANGE, key, "u" + key, "name", request);
    }

    /**
     * The logger is keyed by the wrapper's userKey, which is 0 when the dto was built with a null
     * key.
     */
    private UserVo authMe(BaseDto<UserDto> baseDto) throws BindException {
        return userEditService.updateUserAuthMe(baseDto, binding(baseDto), logger(baseDto.getUserKey()));
    }

    @Test
    void authMeAdultStoresAuthAndBirthOnlyWhenNoneStoredAndLogs() throws Exception {
        // A user with no stored birth date, so the birth sent in the request is written.
        long noBirth = insertUser(null, null, null, null);
        UserVo user = authMe(dto(noBirth, d -> {
            d.setCbAuthMeType("KMC");
            d.setCbAgeLimitYn("N");
            d.setCbAuthCi("ci-" + noBirth);
            d.setCbUserBirth("19900101");
        }));

        // The age-limit flag "N" (adult) yields auth-me "Y" and parent-auth "N".
        assertThat(user.getCbAuthMeYn()).isEqualTo("Y");
        assertThat(user.getCbParentAuthYn()).isEqualTo("N");
        assertThat(user.getCbUserBirth()).isEqualTo("19900101");
        assertThat(row(noBirth)).containsEntry("cb_auth_ci", "ci-" + noBirth).containsEntry("cb_auth_me_type", "KMC");
        // queryForMap also requires that the call wrote exactly one log row for this user.
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM cb_user_update_log WHERE user_key = ?", noBirth);
        assertThat(log).containsEntry("log_contents", "본인 확인 정보 수정").containsEntry("worker_ip", "10.1.2.3")
            .containsEntry("worker_type", "CBWALLET").containsEntry("worker_id", "u" + noBirth);

        // A user who already has a birth date stored.
        long hasBirth = insertUser("19800101", null, null, null);
        authMe(dto(hasBirth, d -> {
            d.setCbAuthMeType("INICIS");
            d.setCbAgeLimitYn("N");
            // Only DI is sent here, and for an adult DI alone is enough to pass.
            d.setCbAuthDi("di");
            d.setCbUserBirth("19900101");
        }));
        // The stored 19800101 survives even though 19900101 was sent, while self_verified_yn is
        // still set.
        assertThat(row(hasBirth)).containsEntry("cb_user_birth", "19800101").containsEntry("self_verified_yn", "Y");
    }

    @Test
    void authMeUnder14SwitchesToParentAuthAndClearsCiDiAndCustomCi() throws Exception {
        // The user starts with "old-ci" in all three identifier columns.
        long key = insertUser(null, "old-ci", null, null);
        UserVo user = authMe(dto(key, d -> {
            d.setCbAuthMeType("KMC");
            // The lower-case "y" is expected to count as the under-14 flag.
            d.setCbAgeLimitYn("y");
            d.setCbAuthCi("new-ci");
        }));

        assertThat(user.getCbAuthMeYn()).isEqualTo("N");
        assertThat(user.getCbParentAuthYn()).isEqualTo("Y");
        // All three identifiers end up null, including the "new-ci" that was just sent.
        assertThat(row(key)).containsEntry("cb_auth_ci", null).containsEntry("cb_auth_di", null)
            .containsEntry("custom_ci", null);
    }

    @Test
    void authMeChecksKeyTypeAndAgeFlagInOrder() {
        // This row exists so that the later cases get past the key check and reach the checks
        // after it.
        long key = insertUser(null, null, null, null);
        // A null key fails with the first code even though the type "X" is also bad, which shows
        // the key is checked first.
        assertThatThrownBy(() -> authMe(dto(null, d -> d.setCbAuthMeType("X"))))
            .isInstanceOf(CustomIllegalArgumentException.class).hasMessageContaining("UUASV01");
        // With a key but no type, the second code comes before the bad age flag is looked at.
        assertThatThrownBy(() -> authMe(dto(key, d -> d.setCbAgeLimitYn("X"))))
            .isInstanceOf(CustomIllegalArgumentException.class).hasMessageContaining("UUASV02");
        // "IPIN" is refused with the third code, while "KMC" and "INICIS" pass in the other tests.
        assertThatThrownBy(() -> authMe(dto(key, d -> d.setCbAuthMeType("IPIN"))))
            .isInstanceOf(CustomIllegalArgumentException.class).hasMessageContaining("UUASV03");
        assertThatThrownBy(() -> authMe(dto(key, d -> {
            d.setCbAuthMeType("KMC");
            // A valid type with an unknown age flag gives the fourth code.
            d.setCbAgeLimitYn("X");
        }))).isInstanceOf(CustomIllegalArgumentException.class).hasMessageContaining("UUASV04");
        // an adult needs CI or DI; "null" text counts as empty
        assertThatThrownBy(() -> authMe(dto(key, d -> {
            d.setCbAuthMeType("KMC");
            d.setCbAgeLimitYn("N");
            d.setCbAuthCi("null");
        }))).isInstanceOf(BusinessException.class);
        // None of the failed calls wrote self_verified_yn.
        assertThat(row(key).get("self_verified_yn")).isNull();
    }

    @Test
    void updatePhoneStoresAValidMobileNumber() throws Exception {
        long key = insertUser(null, null, "01011112222", null);
        BaseDto<UserDto> baseDto = dto(key, d -> {
            d.setCbAgeLimitYn("N");
            d.setCbPhoneNum("01098765432");
        });

        // Only the number and the age flag are filled; the key comes from dto().
        UserVo user = userEditService.updateUserPhone(baseDto, binding(baseDto));

        // The returned number is split into three parts, and joined again they must equal the
        // stored digits.
        assertThat(user.getPhone1() + user.getPhone2() + user.getPhone3()).isEqualTo("01098765432");
        assertThat(row(key)).containsEntry("cb_phone_num", "01098765432");
    }

    @Test
    void updatePhoneRefusesMissingNumberBeforeUnder14AndBadNumbers() {
        long key = insertUser(null, null, "01011112222", null);
        // The number is missing and the user is also under 14; UUPV03 shows that the missing
        // number is reported first.
        BaseDto<UserDto> empty = dto(key, d -> d.setCbAgeLimitYn("Y"));
        assertThatThrownBy(() -> userEditService.updateUserPhone(empty, binding(empty)))
            .isInstanceOf(CustomIllegalArgumentException.class).hasMessageContaining("UUPV03");

        BaseDto<UserDto> under14 = dto(key, d -> {
            d.setCbAgeLimitYn("Y");
            d.setCbPhoneNum("01098765432");
        });
        // A valid number is still refused when the flag marks an under-14 user.
        assertThatThrownBy(() -> userEditService.updateUserPhone(under14, binding(under14)))
            .isInstanceOf(BusinessException.class);

        BaseDto<UserDto> bad = dto(key, d -> {
            d.setCbAgeLimitYn("N");
            d.setCbPhoneNum("010-9876-5432");
        });
        // Kept in a variable because the service records its field error into this same object,
        // which the test inspects afterwards.
        BindingResult bindingResult = binding(bad);
        assertThatThrownBy(() -> userEditService.updateUserPhone(bad, bindingResult))
            .isInstanceOf(BindException.class);
        assertThat(bindingResult.getFieldError("cbPhoneNum")).isNotNull();
        // None of the three refused calls changed the stored number.
        assertThat(row(key)).containsEntry("cb_phone_num", "01011112222");
    }

    @Test
    void updateAgreeStoresTheFlagAndModifyDate() {
        long key = insertUser(null, null, null, null);

        // The return value is the count of updated rows, so 1 means this one user.
        int result = userEditService.updateUserAgree(dto(key, d -> d.setCbAgreeYn("Y")));

        assertThat(result).isEqualTo(1);
        assertThat(row(key)).containsEntry("agree_terms_yn", "Y");
        // Each assertion calls row() again, so every one reads the current state of the table.
        assertThat(row(key).get("agree_terms_date")).isNotNull();
        assertThat(row(key).get("cb_modify_date")).isNotNull();
    }

    @Test
    void updateAgreeRefusesMissingKeyMissingOrUnknownValue() {
        long key = insertUser(null, null, null, null);
        // Checks run in order: missing key (UUASV05), missing value (UUASV06), then a value other
        // than the accepted ones, reported with a plain message.
        assertThatThrownBy(() -> userEditService.updateUserAgree(dto(null, d -> d.setCbAgreeYn("Y"))))
            .isInstanceOf(CustomIllegalArgumentException.class).hasMessageContaining("UUASV05");
        assertThatThrownBy(() -> userEditService.updateUserAgree(dto(key, d -> { })))
            .isInstanceOf(CustomIllegalArgumentException.class).hasMessageContaining("UUASV06");
        assertThatThrownBy(() -> userEditService.updateUserAgree(dto(key, d -> d.setCbAgreeYn("O"))))
            .isInstanceOf(CustomIllegalArgumentException.class).hasMessage("동의 여부를 입력해 주세요.");
        // The 'N' set by insertUser is untouched after the three refusals.
        assertThat(row(key)).containsEntry("agree_terms_yn", "N");
    }

    @Test
    void updateInfoStoresEmailAndFlagsAndPostUserPhone() throws Exception {
        long key = insertUser(null, null, "01055556666", null);
        // The cb_post_user row starts with a null phone, and the test expects the update to copy
        // in the phone stored on cb_user.
        jdbc.update("INSERT INTO cb_post_user (cb_user_key, cb_phone_num) VALUES (?, NULL)", key);
        // The key is embedded in the address so that it stays unique across runs.
        String email = "new" + key + "@example.com";
        BaseDto<UserDto> baseDto = dto(key, d -> {
            d.setCbUserEmail(email);
            d.setEmailAcceptYn("Y");
            d.setSmsAcceptYn("N");
        });

        UserVo user = userEditService.updateUserInfo(baseDto, binding(baseDto));

        assertThat(user.getCbUserEmail()).isEqualTo(email);
        assertThat(user.getEmailAcceptYn()).isEqualTo("Y");
        assertThat(user.getSmsAcceptYn()).isEqualTo("N");
        assertThat(jdbc.queryForObject("SELECT cb_phone_num FROM cb_post_user WHERE cb_user_key = ?", String.class, key))
            .isEqualTo("01055556666");
    }

    @Test
    void updateInfoRefusesATakenOrMalformedEmail() {
        long other = insertUser(null, null, null, null);
        String taken = "taken" + other + "@example.com";
        // The address embeds the other user's key, which is only known after the insert, so it is
        // set by a separate UPDATE.
        jdbc.update("UPDATE cb_user SET cb_user_email = ? WHERE cb_user_key = ?", taken, other);
        long key = insertUser(null, null, null, "mine" + other + "@example.com");
        BaseDto<UserDto> baseDto = dto(key, d -> {
            d.setCbUserEmail(taken);
            d.setEmailAcceptYn("Y");
            d.setSmsAcceptYn("Y");
        });

        // Taking another user's email is refused with a BusinessException, and the row keeps its
        // own address.
        assertThatThrownBy(() -> userEditService.updateUserInfo(baseDto, binding(baseDto)))
            .isInstanceOf(BusinessException.class).hasMessage("이미 존재하는 이메일 입니다.");
        assertThat(row(key)).containsEntry("cb_user_email", "mine" + other + "@example.com");

        // The same dto is reused with a malformed address and a fresh binding, so this time
        // validation fails instead of the duplicate check.
        baseDto.getData().setCbUserEmail("not-an-email");
        assertThatThrownBy(() -> userEditService.updateUserInfo(baseDto, binding(baseDto))).isInstanceOf(BindException.class);
        assertThat(row(key)).containsEntry("cb_user_email", "mine" + other + "@example.com");
    }
}
