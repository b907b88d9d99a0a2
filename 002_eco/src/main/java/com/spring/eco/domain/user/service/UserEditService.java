/*
 * Validates and applies edits to a member's account: identity verification state, phone number,
 * consent flag and general details, each in one Spring transaction over UserMapper. Each method
 * reads the UserDto wrapped in BaseDto and rejects missing fields or unknown codes with
 * CustomIllegalArgumentException. It runs the matching UserSignupValidator check into the caller's
 * BindingResult, then updates. An affected-row count of zero or less counts as failure and throws
 * a BusinessException, which rolls back the transaction because it is unchecked. The methods that
 * return a UserVo re-read the user by key after writing. Only updateUserAuthMe writes an edit log,
 * built from the ServiceLogger the caller passes in.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.domain.common.mapper.CommonMapper;
import com.spring.eco.domain.common.mapper.PetraMapper;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;
import com.spring.eco.domain.user.mapper.LoggingMapper;
import com.spring.eco.domain.user.mapper.UserMapper;
import com.spring.eco.domain.user.model.code.AuthMeType;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserUpdateLog;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.util.ServiceLogger;
import com.spring.eco.domain.user.validator.UserSignupValidator;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.util.Optional;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;

@Slf4j
@Service
@RequiredArgsConstructor
public class UserEditService {

    private final UserMapper userMapper;
    private final CommonMapper commonMapper;
    private final UserSignupValidator userSignupValidator;
    private final PetraMapper petraMapper;
    private final LoggingMapper loggingMapper;

    /**
     * 사용자 본인인증 정보 수정
     * - 성인인증자(14세 이상) 생년월일 저장
     *
     * @param baseDto 사용자정보 Dto
     * @param bindingResult binding결과
     * @param serviceLogger 수정 로그 builder
     * @return UserVo 수정된 사용자 정보
     */
    @Transactional
    public UserVo updateUserAuthMe(
        @NonNull final BaseDto<UserDto> baseDto,
        final BindingResult bindingResult,
        final ServiceLogger serviceLogger
    ) throws BindException {
        // authData 필드 초기화
        baseDto.getData().setAuthData(null);

        // 수정할 사용자 정보 key null check
        if (null == baseDto.getData().getCbUserKey()) {
            // The checks run in a fixed order, so a request missing several fields reports only
            // the first failure, UUASV01 before UUASV02 and so on.
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUASV01]");
        }

        // 본인인증 타입 null check
        if (null == baseDto.getData().getCbAuthMeType()) {
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUASV02]");
        }

        // 본인인증 타입 유효성 검사
        if (!AuthMeType.isValidCode(baseDto.getData().getCbAuthMeType())) {
            throw new CustomIllegalArgumentException("본인인증 타입이 올바르지 않습니다. [UUASV03]");
        }

        // The two branches below treat YES as a member under 14 verified through a guardian and NO
        // as a member verified in person. Any value for which YesOrNo.find returns null is
        // rejected with UUASV04.
        final YesOrNo ageFlag = YesOrNo.find(baseDto.getData().getCbAgeLimitYn());
        if (null == ageFlag) {
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUASV04]");
        }

        AuthMeType.find(baseDto.getData().getCbAuthMeType());
        // Self-verification needs at least one of CI and DI. An empty CI with a DI present passes;
        // only both empty throws.
        if (YesOrNo.NO == ageFlag &&
            EcoStringUtil.isEmpty(baseDto.getData().getCbAuthCi()) && EcoStringUtil.isEmpty(baseDto.getData().getCbAuthDi())) {
            throw new BusinessException("필수 입력 값이 누락 되었습니다. ");
        }

        // A self-verified member gets own-auth Y and guardian-auth N, and the guardian branch
        // below sets the reverse.
        if (YesOrNo.NO == ageFlag) {
            baseDto.getData().setCbAuthMeYn(YesOrNo.YES.value());
            baseDto.getData().setCbParentAuthYn(YesOrNo.NO.value());

            // The birth date is written only when none is stored yet and the request carries one,
            // so an existing value is never overwritten here. A birth date that fails validation
            // is skipped, its errors stay in bindingResult, and the verification update still goes
            // ahead.
            final MybatisString userBirth = userMapper.getUserBirth(baseDto);
            if ((null == userBirth || null == userBirth.getValue() || EcoStringUtil.isEmpty(userBirth.getValue())) &&
                !EcoStringUtil.isEmpty(baseDto.getData().getCbUserBirth())) {
                // 사용자 생년월일 validator
                userSignupValidator.validateBirth(baseDto.getData().getCbUserBirth(), bindingResult);

                // 에러가 없는 경우에만 처리
                if (!bindingResult.hasErrors()) {
                    // 사용자 생년월일 정보 업데이트
                    userMapper.updateUserBirth(baseDto);
                }
            }
        } else {
            baseDto.getData().setCbAuthMeYn(YesOrNo.NO.value());
            baseDto.getData().setCbParentAuthYn(YesOrNo.YES.value());

            // 14세 미만(보호자 인증)인 경우 본인인증 ci, di 정보 삭제
            baseDto.getData().setCbAuthCi(null);
            // Guardian verification nulls CI, DI and customCi in the dto before it is passed to
            // updateUserAuthMe.
            baseDto.getData().setCbAuthDi(null);
            baseDto.getData().setCustomCi(null);
        }

        // A positive count means a row matched the key. The user is then re-read, so the caller
        // gets the stored values rather than the request's.
        final int result = userMapper.updateUserAuthMe(baseDto);
        if (0 < result) {
            final UserVo updatedUser = userMapper.getUserInfoByKey(baseDto);

            if (null == updatedUser) {
                throw new BusinessException("회원정보 수정에 실패하였습니다.");
            }

            // The edit log is inserted in the same transaction and only after the update
            // succeeded, so a failed edit leaves no log row.
            final UserUpdateLog userUpdateLog = serviceLogger.build();
            loggingMapper.insertUserUpdateLogging(userUpdateLog);

            return updatedUser;
        } else {
            throw new BusinessException("회원 정보 업데이트에 실패하였습니다.");
        }
    }

    /**
     * 사용자 휴대전화 번호 업데이트
     *
     * @param baseDto 사용자정보 Dto
     * @param bindingResult binding결과
     * @return UserVo 수정된 사용자 정보
     * @throws BindException 변경할 휴대전화 번호가 올바르지 않은 경우
     */
    @Transactional
    public UserVo updateUserPhone(
        @NonNull final BaseDto<UserDto> baseDto, final BindingResult bindingResult
    ) throws BindException {
        // authData 필드 초기화
        baseDto.getData().setAuthData(null);

        // 수정할 사용자 정보 key null check
        if (null == baseDto.getData().getCbUserKey()) {
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUPV01]");
        }

        // Phone edits are allowed only when the age flag is NO. A YES is refused with a
        // BusinessException, but only after the key, flag and phone presence checks have passed.
        final YesOrNo ageFlag = YesOrNo.find(baseDto.getData().getCbAgeLimitYn());
        if (null == ageFlag) {
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUPV02]");
        }

        if (EcoStringUtil.isEmpty(baseDto.getData().getCbPhoneNum())) {
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUPV03]");
        }

        if (YesOrNo.YES == ageFlag) {
            throw new BusinessException("14세 미만 회원은 휴대전화 번호를 수정할 수 없습니다.");
        }

        // 사용자 휴대전화번호 validator
        userSignupValidator.validatePhoneNum(baseDto.getData().getCbPhoneNum(), bindingResult);

        // 에러가 발생했을 경우 에러 처리
        if (bindingResult.hasErrors()) {
            // The BindException is thrown before any write, so an invalid phone number leaves the
            // database untouched.
            throw new BindException(bindingResult);
        }

        final int result = userMapper.updateUserPhoneNum(baseDto);

        if (0 < result) {
            // The row is re-read by key after the phone update, and that fresh UserVo is what the
            // caller gets.
            return userMapper.getUserInfoByKey(baseDto);
        } else {
            throw new BusinessException("휴대전화 번호 업데이트에 실패하였습니다.");
        }
    }

    /**
     * 개인정보 동의 여부 업데이트
     *
     * @param baseDto 사용자정보 Dto
     * @return result 변경된 행 수
     */
    @Transactional
    public int updateUserAgree(@NonNull final BaseDto<UserDto> baseDto) {
        // 수정할 사용자 정보 key null check
        if (null == baseDto.getData().getCbUserKey()) {
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUASV05]");
        }

        // A null flag gets its own code, UUASV06. A non-null value that YesOrNo.find does not
        // recognise gets a separate message.
        if (null == baseDto.getData().getCbAgreeYn()) {
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUASV06]");
        }

        final YesOrNo agreeFlag = YesOrNo.find(baseDto.getData().getCbAgreeYn());
        if (null == agreeFlag) {
            throw new CustomIllegalArgumentException("동의 여부를 입력해 주세요.");
        }

        // The modification date is stamped only after the consent update touched a row, in the
        // same transaction. The returned count is the consent update's, not the date update's.
        final int result = userMapper.updateUserAgree(baseDto);

        if (0 < result) {
            // 사용자 정보 변경일자 업데이트
            userMapper.updateUserModifyDate(baseDto);
        } else {
            throw new BusinessException("개인약관 동의 여부 업데이트에 실패하였습니다.");
        }

        return result;
    }

    /**
     * 사용자 정보 업데이트
     *
     * @param baseDto 사용자 정보
     * @param bindingResult validation check 결과
     * @return UserVo 수정된 사용자 정보
     */
    @Transactional
    public UserVo updateUserInfo(
        @NonNull final BaseDto<UserDto> baseDto,
        final BindingResult bindingResult
    ) throws BindException {
        // 사용자 key null check
        if(0 == baseDto.getUserKey()) {
            // This method checks the top-level user key of BaseDto rather than data.cbUserKey, and
            // a key of 0 counts as missing.
            throw new CustomIllegalArgumentException("필수 입력 값이 누락 되었습니다. [UUI01]");
        }

        // 이메일 Validation
        userSignupValidator.validateEmail(baseDto.getData().getCbUserEmail(), bindingResult);
        // Email format errors are thrown before any read or write takes place.
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        final MybatisString oldEmailObj = userMapper.getUserEmail(baseDto);
        // A missing stored email becomes null, so any non-empty new email differs from it and goes
        // through the duplicate check.
        final String oldEmail = Optional.ofNullable(oldEmailObj)
                                    .map(MybatisString::getValue)
                                    .orElse(null);

        // The duplicate lookup runs only when the email actually changes, so resubmitting the
        // current email never finds the user's own row. An empty email skips the lookup entirely.
        if (!EcoStringUtil.isEmpty(baseDto.getData().getCbUserEmail()) &&
                !baseDto.getData().getCbUserEmail().equals(oldEmail)) {
            final UserVo findUserByEmail = userMapper.getUserInfoByEmail(baseDto);
            if (null != findUserByEmail) {
                throw new BusinessException("이미 존재하는 이메일 입니다.");
            }
        }

        final String emailAcceptYn = baseDto.getData().getEmailAcceptYn();
        final String smsAcceptYn = baseDto.getData().getSmsAcceptYn();
        // Both receive flags must be codes YesOrNo recognises, and the email flag is reported
        // first when both are invalid.
        final YesOrNo emailAcceptFlag = YesOrNo.find(emailAcceptYn);
        final YesOrNo smsAcceptFlag = YesOrNo.find(smsAcceptYn);
        if (null == emailAcceptFlag) {
            throw new CustomIllegalArgumentException("이메일 수신 동의 여부를 입력해 주세요.");
        }

        if (null == smsAcceptFlag) {
            throw new CustomIllegalArgumentException("SMS 수신 동의 여부를 입력해 주세요.");
        }

        // 사용자 정보 변경
        int updated = userMapper.updateUserInfo(baseDto);
        if (0 >= updated) {
            throw new BusinessException("회원정보 업데이트에 실패하였습니다.");
        }

        // The record counted by existPostUser is updated only when the count is positive. If it
        // exists but no row changes, the unchecked exception rolls back the earlier updateUserInfo
        // too.
        final int existPostUser = userMapper.existPostUser(baseDto);
        if(existPostUser > 0) {
            final int updatePostUser = userMapper.updatePostUser(baseDto);
            if(0 >= updatePostUser) {
                throw new CustomIllegalArgumentException("휴대폰번호, 거주지 업데이트에 실패하였습니다.");
            }
        }

        // The top-level key is copied into data.cbUserKey, so the final read, which receives the
        // same dto, has it there too.
        baseDto.getData().setCbUserKey(baseDto.getUserKey());

        return userMapper.getPrivateUserInfoByKey(baseDto);

    }
}
