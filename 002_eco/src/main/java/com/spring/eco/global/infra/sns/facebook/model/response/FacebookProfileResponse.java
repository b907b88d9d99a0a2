package com.spring.eco.global.infra.sns.facebook.model.response;

import com.spring.eco.global.infra.sns.facebook.model.FacebookProfile;

/**
 * 설명 : 페이스북 Graph API /me 응답 DTO (요청한 fields: id, name, email)
 */
public class FacebookProfileResponse extends FacebookProfile {
}
