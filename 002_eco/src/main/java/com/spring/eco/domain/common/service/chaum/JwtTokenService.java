package com.spring.eco.domain.common.service.chaum;

import com.spring.eco.domain.common.model.token.ChaumIssuer;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.jwt.chaum.ChaumSSOTokenUtil;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenResult;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 차움 SSO 토큰 (V2) 발급/검증. The JWT secret and the AES key come from the settings
 * (custom.chaum-jwt-secret, custom.chaum-aes-key; the AES key is 16, 24 or 32 characters).
 */
@Service
public class JwtTokenService {

    private final ChaumSSOTokenUtil chaumSSOTokenUtil = new ChaumSSOTokenUtil();

    private final String jwtSecret;

    private final byte[] aesKeyBytes;

    /**
     * decodeAndDecryptTokenV2 accepts only issuer CHAUM_ISSUER, so the token is issued under it
     * too; the audience is this site.
     */
    public String generateCyberAccessTokenV2(long userKey, YesOrNo isDomin, long expireMillis) {
        return chaumSSOTokenUtil.generateCyberAccessTokenV2(userKey, isDomin, expireMillis, jwtSecret, aesKeyBytes,
                ChaumIssuer.CHAUM_ISSUER, ChaumIssuer.CYBER);
    }

    public ChaumTokenResult decodeAndDecryptTokenV2(String token) {
        return chaumSSOTokenUtil.decodeAndDecryptV2(token, jwtSecret, aesKeyBytes);
    }

    public JwtTokenService(@Value("${custom.chaum-jwt-secret}") final String jwtSecret,
                           @Value("${custom.chaum-aes-key}") final String aesKey) {
        this.jwtSecret = jwtSecret;
        this.aesKeyBytes = aesKey.getBytes(StandardCharsets.UTF_8);
    }
}
