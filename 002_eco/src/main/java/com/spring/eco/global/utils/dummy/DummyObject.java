/*
 * Supplies a fixed, fully populated LoginUser through a protected factory method for subclasses.
 * The user is a level-1 account with OK status and identity verification set to YES. It carries
 * fixed keys, and every other flag is NO.
 */
package com.spring.eco.global.utils.dummy;

import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.domain.user.model.code.UserStatus;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.YesOrNo;

public class DummyObject {

  protected LoginUser createDummyMockUser() {
    long uuid = 2000014;
    String userName = "테스트유저";
    String userId = "testUser";
    UserLevel userLevel = UserLevel.LEVEL1;
    YesOrNo ageLimitYn = YesOrNo.NO;
    YesOrNo authMeYn = YesOrNo.YES;
    YesOrNo parentAuthmeYn = YesOrNo.NO;
    YesOrNo passwordResetYn = YesOrNo.NO;
    YesOrNo isManagerPasswordReset = YesOrNo.NO;
    YesOrNo requirePasswordChangeYn = YesOrNo.NO;
    YesOrNo requireAgreeTermsYn = YesOrNo.NO;
    UserStatus userStatus = UserStatus.OK;
    YesOrNo cbAdminYn = YesOrNo.NO;
    // newUserKey 3000014 is kept distinct from uuid 2000014, so code that confuses the two keys
    // can be told apart.
    long newUserKey = 3000014;

    // The Builder arguments are positional, so this order must match the Builder constructor's
    // parameter order. Several parameters share the YesOrNo type, so a swap would still compile.
    LoginUser.Builder builder = new LoginUser.Builder(
        uuid
      , userName
      , userId
      , userLevel
      , ageLimitYn
      , authMeYn
      , parentAuthmeYn
      , passwordResetYn
      , isManagerPasswordReset
      , requirePasswordChangeYn
      , requireAgreeTermsYn
      , userStatus
      , cbAdminYn
      , newUserKey
    );

    return new LoginUser(builder);
  }
}
