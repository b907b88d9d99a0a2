/*
 * Extends the user entity with display values that are derived when the entity's setters run.
 * Setting the gender also fills genderName from the UserGender lookup, and setting the phone
 * number splits it into three parts. Both overrides call super first and then recompute, so the
 * derived fields only stay in step with the stored values when the object is filled through these
 * setters.
 */
package com.spring.eco.domain.user.model.user;

import com.spring.eco.domain.user.model.code.UserGender;

import java.util.Optional;

public class UserVo extends UserEntity {

    Long libraryKey;

    /*
    지갑 SeqNo
     */
    Long cbNewUserKey;

    /*
    성별 이름
     */
    String genderName;

    /*
    전화번호 3단위 분리
     */
    String phone1;
    String phone2;
    String phone3;

    @Override
    public void setCbUserGender(String gender) {
        super.setCbUserGender(gender);
        // If UserGender.find returns null, genderName becomes an empty string rather than null.
        UserGender genderEnum = UserGender.find(gender);
        setGenderName(Optional.ofNullable(genderEnum).map(UserGender::getName).orElse(""));
    }

    @Override
    public void setCbPhoneNum(String phoneNum) {
        super.setCbPhoneNum(phoneNum);
        // An 11-character value splits 3-4-4, so "abcdefghijk" gives "abc", "defg" and "hijk". A
        // 10-character value splits 3-3-4. Null or any other length leaves phone1 to phone3 as
        // they were.
        if(phoneNum != null) {
            if (phoneNum.length() == 11) {
                this.setPhone1(phoneNum.substring(0, 3));
                this.setPhone2(phoneNum.substring(3, 7));
                this.setPhone3(phoneNum.substring(7, 11));
            } else if (phoneNum.length() == 10) {
                this.setPhone1(phoneNum.substring(0, 3));
                this.setPhone2(phoneNum.substring(3, 6));
                this.setPhone3(phoneNum.substring(6, 10));
            }
        }
    }

    public Long getLibraryKey() {
        return libraryKey;
    }

    public Long getCbNewUserKey() {
        return cbNewUserKey;
    }

    public String getGenderName() {
        return genderName;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public void setLibraryKey(final Long libraryKey) {
        this.libraryKey = libraryKey;
    }

    public void setCbNewUserKey(final Long cbNewUserKey) {
        this.cbNewUserKey = cbNewUserKey;
    }

    public void setGenderName(final String genderName) {
        this.genderName = genderName;
    }

    public void setPhone1(final String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(final String phone2) {
        this.phone2 = phone2;
    }

    public void setPhone3(final String phone3) {
        this.phone3 = phone3;
    }
}
