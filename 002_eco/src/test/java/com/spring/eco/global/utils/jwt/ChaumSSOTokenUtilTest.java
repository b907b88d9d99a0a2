/*
 * Round-trips SSO access tokens through ChaumSSOTokenUtil. A token is generated from a user key, a
 * Yes/No flag, a lifetime in milliseconds, a base64 signing secret and an AES key, then decoded
 * and decrypted. The outcome is read from the result map. v1 and v2 are tested separately because
 * they fail differently: a bad AES key throws from v1 but is reported as ETC by v2, and only v2
 * checks the issuer and allows clock leeway.
 */
package com.spring.eco.global.utils.jwt;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.spring.eco.domain.common.model.token.ChaumIssuer;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.encryption.aes.CustomAesException;
import com.spring.eco.global.utils.jwt.chaum.ChaumSSOTokenUtil;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenFail;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenResult;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class ChaumSSOTokenUtilTest {

    /**
     * Base64 of a 32-byte string, so the decoded signing key is 256 bits; OTHER has the same
     * length.
     */
    private static final String SECRET = Base64.getEncoder().encodeToString("chaum-test-secret-0123456789abcd".getBytes());
    private static final String OTHER = Base64.getEncoder().encodeToString("another-secret-0123456789abcdefg".getBytes());
    /**
     * 32 bytes is an AES-256 key; BAD_AES's 5 bytes is not a valid AES key length.
     */
    private static final byte[] AES = "0123456789abcdef0123456789abcdef".getBytes();
    private static final byte[] BAD_AES = "short".getBytes();

    private final ChaumSSOTokenUtil util = new ChaumSSOTokenUtil();

    @Test
    void v1RoundTripAndFailures() {
        // A lifetime of 60_000 ms is one minute; the negative lifetime below creates a token that
        // is already expired.
        String token = util.generateCyberAccessToken(4242L, YesOrNo.YES, 60_000, SECRET, AES);

        ChaumTokenResult result = util.decodeAndDecrypt(token, SECRET, AES);
        // userKey comes back as a string, and the YES flag shows as isDomin Y.
        assertThat(result.toResponseMap()).containsEntry("success", "Y").containsEntry("userKey", "4242").containsEntry("isDomin", "Y");

        assertFail(util.decodeAndDecrypt(util.generateCyberAccessToken(1L, YesOrNo.NO, -60_000, SECRET, AES), SECRET, AES), ChaumTokenFail.EXPIRED);
        // A good token checked with OTHER fails as SIGNATURE; a three-part string that is not a
        // valid token falls under ETC in v1.
        assertFail(util.decodeAndDecrypt(token, OTHER, AES), ChaumTokenFail.SIGNATURE);
        assertFail(util.decodeAndDecrypt("not.a.token", SECRET, AES), ChaumTokenFail.ETC);
        assertThatThrownBy(() -> util.decodeAndDecrypt(token, SECRET, BAD_AES))
                .isInstanceOf(CustomAesException.class).hasMessageContaining("InvalidKeyException");
    }

    @Test
    void v2RoundTripAndFailures() {
        ChaumTokenResult result = util.decodeAndDecryptV2(v2(77L, 60_000, ChaumIssuer.CHAUM_ISSUER), SECRET, AES);
        assertThat(result.toResponseMap()).containsEntry("success", "Y").containsEntry("userKey", "77").containsEntry("isDomin", "N");

        // 10 seconds of leeway
        assertThat(util.decodeAndDecryptV2(v2(77L, -3_000, ChaumIssuer.CHAUM_ISSUER), SECRET, AES).isSuccess()).isTrue();
        // Expired by a full minute, far past the leeway, so this is EXPIRED.
        assertFail(util.decodeAndDecryptV2(v2(77L, -60_000, ChaumIssuer.CHAUM_ISSUER), SECRET, AES), ChaumTokenFail.EXPIRED);
        assertFail(util.decodeAndDecryptV2(v2(77L, 60_000, ChaumIssuer.CHAUM_ISSUER), OTHER, AES), ChaumTokenFail.SIGNATURE);
        // v2 reports input it cannot decode as DECODE, where v1 used ETC.
        assertFail(util.decodeAndDecryptV2("garbage", SECRET, AES), ChaumTokenFail.DECODE);
        // v2 accepts only CHAUM_ISSUER as the issuer, so a token issued as CYBER fails as ETC.
        assertFail(util.decodeAndDecryptV2(v2(77L, 60_000, ChaumIssuer.CYBER), SECRET, AES), ChaumTokenFail.ETC);
        assertFail(util.decodeAndDecryptV2(v2(77L, 60_000, ChaumIssuer.CHAUM_ISSUER), SECRET, BAD_AES), ChaumTokenFail.ETC);
    }

    /**
     * The last argument stays CYBER; only the issuer changes between cases.
     */
    private String v2(long userKey, long expireMillis, ChaumIssuer issuer) {
        return util.generateCyberAccessTokenV2(userKey, YesOrNo.NO, expireMillis, SECRET, AES, issuer, ChaumIssuer.CYBER);
    }

    private static void assertFail(ChaumTokenResult result, ChaumTokenFail failType) {
        assertThat(result.toResponseMap()).containsEntry("success", "N").containsEntry("failType", failType.name());
    }
}
