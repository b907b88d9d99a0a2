/*
 * Issues and reads short-lived SSO tokens that carry an AES-encrypted user key and domin flag as
 * JWT claims. Two pairs of methods exist: generateCyberAccessToken with decodeAndDecrypt, built on
 * jjwt, and generateCyberAccessTokenV2 with decodeAndDecryptV2, built on auth0 java-jwt. In both
 * pairs, each value is encrypted with its own random IV, and the Base64-encoded IV travels beside
 * the ciphertext in the claims. Decoding checks the signature and expiry, then decrypts with the
 * same AES key bytes and returns a ChaumTokenResult. Crypto exceptions during encryption or
 * decryption are rethrown as CustomAesException, while token problems come back as failed results.
 */
package com.spring.eco.global.utils.jwt.chaum;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.spring.eco.domain.common.model.token.ChaumIssuer;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.encryption.aes.ChaumAesEncryptUtil;
import com.spring.eco.global.utils.encryption.aes.CustomAesException;
import com.spring.eco.global.utils.encryption.aes.CustomAesException.ExceptionType;
import com.spring.eco.global.utils.object.EcoStringUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.SignatureException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * <b>ChaumSSOTokenUtil</b>
 * JWT 기반 SSO 토큰 생성 및 검증 유틸 클래스
 *
 * 주요 기능:
 * 1. 사용자 정보를 암호화하여 JWT 생성 (AES)
 * 2. JWT 디코딩 및 복호화
 * 3. 만료 시간 및 서명 검증
 * </pre>
 */
public class ChaumSSOTokenUtil {

	private static final Logger log = LoggerFactory.getLogger(ChaumSSOTokenUtil.class);

	// JWT 서명 알고리즘 (HMAC-SHA256)
	private final SignatureAlgorithm signatureAlg = SignatureAlgorithm.HS256;

	/**
	 * <pre>
	 * <b>generateCyberAccessToken</b>
	 * 사용자 키 및 domin 여부를 암호화하여 JWT 토큰 생성
	 *
	 * @param userKey       사용자 고유 키
	 * @param isDomin       domin 여부 (Y/N)
	 * @param expireMillis  토큰 만료 시간 (밀리초 단위)
	 * @param jwtSecret     JWT 서명용 비밀 키
	 * @param aesKeyBytes   AES 암호화 키
	 * @return 생성된 JWT 토큰 (문자열)
	 * @throws CustomAesException AES 암호화 오류 발생 시
	 * </pre>
	 */
	public String generateCyberAccessToken(
		long userKey,
		@NonNull YesOrNo isDomin,
		long expireMillis,
		String jwtSecret, byte[] aesKeyBytes) {

		// now is read once so that iat and exp come from the same instant; for example, an
		// expireMillis of 1,800,000 makes exp exactly 1800 seconds after iat.
		final Date now = new Date();									// 현재 시간
		final Date expiresAt = new Date(now.getTime() + expireMillis);	// 만료 시간
		// Each encrypted value gets its own fresh IV, so the decoder needs both iv_userKey and
		// iv_domin_yn to recover the two values.
		final byte[] iv1 = ChaumAesEncryptUtil.generateRandomIV();		// IV 생성
		final byte[] iv2 = ChaumAesEncryptUtil.generateRandomIV();		// IV 생성
		final String userKeyStr = String.valueOf(userKey);				// 암호화를 위해 String 타입으로 변환
		final String isDominStr = isDomin.value();						// 암호화를 위해 String 타입으로 변환

		// 데이터 암호화 (AES)
		final String enc_userKey;
        // Any checked cipher failure aborts token creation. getExceptionType maps it to a
        // CustomAesException type, and the original exception is kept as the cause.
        try {
            enc_userKey = ChaumAesEncryptUtil.encrypt(aesKeyBytes, userKeyStr, iv1);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
        	log.error("Encryption error: {}",e.getMessage());
        	CustomAesException.ExceptionType exceptionType = getExceptionType(e);
            throw new CustomAesException(exceptionType, "암호화 중 오류가 발생했습니다.", e);
        }
		final String enc_isDomin;
        try {
            enc_isDomin = ChaumAesEncryptUtil.encrypt(aesKeyBytes, isDominStr, iv2);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
        	log.error("Encryption error: {}",e.getMessage());
        	CustomAesException.ExceptionType exceptionType = getExceptionType(e);
            throw new CustomAesException(exceptionType, "암호화 중 오류가 발생했습니다.", e);
        }

		// IV 인코딩
		final String ivUserKey = ChaumAesEncryptUtil.encodeIV(iv1);
		final String ivIsDomin = ChaumAesEncryptUtil.encodeIV(iv2);

		// A random UUID serves as the token id, so two tokens built for the same user in the same
		// millisecond still differ.
		final String jti = UUID.randomUUID().toString();

        // jjwt's setClaims replaces every claim set by the earlier builder setters, so this map
        // has to carry iss, aud, iat, exp and jti itself to keep them in the token.
        final Map<String, Object> claims = new HashMap<>();
        claims.put("enc_userKey", enc_userKey);
        claims.put("enc_domin_yn", enc_isDomin);
        claims.put("iv_userKey", ivUserKey);
        claims.put("iv_domin_yn", ivIsDomin);
        claims.put("iss", ChaumIssuer.CYBER.getValue()); 				// 발행자
        claims.put("aud", ChaumIssuer.CHAUM_ISSUER.getValue()); 		// 수신자
        // JWT time claims are in seconds, and integer division drops the milliseconds; a getTime()
        // of 12,345 ms becomes 12.
        claims.put("iat", now.getTime()/1000);							// iat, exp(밀리초=>초 단위 변환)
        claims.put("exp", expiresAt.getTime()/1000);					// iat, exp(밀리초=>초 단위 변환)
        claims.put("jti", jti); 										// JWT ID

		// JWT 토큰 생성
		final JwtBuilder builder = Jwts.builder()
				.setIssuer(ChaumIssuer.CYBER.getValue())
				.setAudience(ChaumIssuer.CHAUM_ISSUER.getValue())
				.setIssuedAt(now)
				.setExpiration(expiresAt)
				.setId(jti)
				.setClaims(claims)
				.signWith(signatureAlg, createSignatureKey(jwtSecret));

		// compact() signs the header and claims with HS256 under the key from createSignatureKey
		// and returns the dot-separated JWS string.
		return builder.compact();
	}

	// GeneralSecurityException에서 예외 유형을 결정하는 메서드
	private static ExceptionType getExceptionType(GeneralSecurityException e) {
	    // The instanceof checks run in order and the first match wins. Anything not listed,
	    // BadPaddingException included, falls to the IllegalArgumentException type.
	    final ExceptionType exceptionType;

	    if (e instanceof NoSuchPaddingException) {
	        exceptionType = ExceptionType.NoSuchPaddingException;
	    } else if (e instanceof NoSuchAlgorithmException) {
	        exceptionType = ExceptionType.NoSuchAlgorithmException;
	    } else if (e instanceof InvalidAlgorithmParameterException) {
	        exceptionType = ExceptionType.InvalidAlgorithmParameterException;
	    } else if (e instanceof InvalidKeyException) {
	        exceptionType = ExceptionType.InvalidKeyException;
	    } else if (e instanceof IllegalBlockSizeException) {
	        exceptionType = ExceptionType.IllegalBlockSizeException;
	    } else {
	        exceptionType = ExceptionType.IllegalArgumentException;
	    }

	    return exceptionType;
	}

	/**
	 * <pre>
	 * <b>createSignatureKey</b>
	 * 문자열 형태의 비밀 키를 HMAC-SHA256 키로 변환
	 *
	 * @param jwtSecret Base64 인코딩된 비밀 키 문자열
	 * @return 서명용 Key 객체
	 * </pre>
	 */
	@SuppressWarnings("restriction")
	private Key createSignatureKey(@NonNull final String jwtSecret) {
		// The secret is decoded from Base64, so the HMAC key is the decoded bytes, not the
		// characters of the string; an 8-character Base64 secret yields 6 key bytes.
		final byte[] keyBytes = DatatypeConverter.parseBase64Binary(jwtSecret);
		return new SecretKeySpec(keyBytes, signatureAlg.getJcaName());
	}

	/**
	 * <pre>
	 * <b>decodeAndDecrypt</b>
	 * JWT 토큰 디코딩 후 사용자 정보 복호화
	 *
	 * @param token       JWT 토큰 문자열
	 * @param jwtSecret   JWT 서명용 비밀 키
	 * @param aesKeyBytes AES 복호화 키
	 * @return 사용자 정보 (키, domin 여부)
	 * @throws CustomAesException AES 복호화 실패 시
	 * </pre>
	 */
	public ChaumTokenResult decodeAndDecrypt(@NonNull String token, @NonNull final String jwtSecret, byte[] aesKeyBytes) throws CustomAesException {
	    // This try covers every step through building the result, so exceptions from parsing,
	    // decrypting or building the result all reach one of the catch clauses below.
	    try {

	        // JWT 서명 키 생성 및 토큰 파싱 (서명 검증 포함)
	        final Key key = createSignatureKey(jwtSecret);
	        // jjwt checks the signature with the same derived key before returning the claims. A
	        // bad signature throws SignatureException, and an exp in the past throws
	        // ExpiredJwtException; both are caught below.
	        final Jws<Claims> jws = Jwts.parser()
	                                    .setSigningKey(key)
	                                    .parseClaimsJws(token);

	        if (jws != null) {
	            final Map<String, Object> claims = jws.getBody();
	            // The exp claim is converted through toString and Long.parseLong, so the parsed
	            // JSON number is handled whether it comes back as an Integer or a Long.
	            final String expStr = Optional.ofNullable(claims.get("exp"))
	                                          .map(Object::toString)
	                                          .orElse(null);

	            if (expStr != null) {
	                // exp is stored in seconds; an exp of 100 becomes a Date at 100,000 ms, and
	                // any instant after that counts as expired.
	                final Date expirationDate = new Date(Long.parseLong(expStr) * 1000); // 초-밀리초 변환
	                final boolean isExpired = expirationDate.before(new Date());

	                if (isExpired) {
	                	log.warn("Token is expired: {}", expirationDate);
						return new ChaumTokenResult.Builder()
							.fail(ChaumTokenFail.EXPIRED, "Token is expired.")
							.build();
	                }
	            } else {
	            	log.warn("Expiration time (exp) is missing in the token claims: {}", claims);
					return new ChaumTokenResult.Builder()
						.fail(ChaumTokenFail.ETC, "Expiration time (exp) is missing.")
						.build();
	            }

	            // A missing claim becomes null rather than the text "null", which keeps the
	            // emptiness checks below meaningful.
	            final String encKeyStr = Optional.ofNullable(claims.get("enc_userKey"))
	                                          .map(Object::toString)
	                                          .orElse(null);

	            final String ivKeyStr = Optional.ofNullable(claims.get("iv_userKey"))
	                                          .map(Object::toString)
	                                          .orElse(null);

	            final String encDominStr = Optional.ofNullable(claims.get("enc_domin_yn"))
	                                          .map(Object::toString)
	                                          .orElse(null);

	            final String ivDominStr = Optional.ofNullable(claims.get("iv_domin_yn"))
	                                          .map(Object::toString)
	                                          .orElse(null);

				// Only the user key pair is mandatory. If both are empty the result is
				// REQUIRE_ARGS; if only enc_userKey is empty it is REQUIRE_ID; otherwise it is
				// REQUIRE_IV.
				if (EcoStringUtil.isEmpty(encKeyStr) || EcoStringUtil.isEmpty(ivKeyStr)) {
					log.warn("enc_id or iv_id is empty: enc_id={}, iv_id={}", encKeyStr, ivKeyStr);
					final ChaumTokenFail failType;
					final String shortMessage;
					if(EcoStringUtil.isEmpty(encKeyStr) && EcoStringUtil.isEmpty(ivKeyStr)) {
						failType = ChaumTokenFail.REQUIRE_ARGS;
						shortMessage = "ID와 IV가 필요합니다.";
					} else if(EcoStringUtil.isEmpty(encKeyStr)) {
						failType = ChaumTokenFail.REQUIRE_ID;
						shortMessage = "enc_userKey 누락";
					} else {
						failType = ChaumTokenFail.REQUIRE_IV;
						shortMessage = "iv_userKey 누락";
					}
					return new ChaumTokenResult.Builder().fail(failType, shortMessage).build();
				}

				// The Base64 IV string is turned back into bytes first, because decryption needs
				// the exact IV used when the value was encrypted.
				byte[] ivUserKey = ChaumAesEncryptUtil.decodeIV(ivKeyStr);
				final String decryptedKey = ChaumAesEncryptUtil.decrypt(aesKeyBytes, encKeyStr, ivUserKey);

				final String decryptedDomin;
				// The domin pair is optional; if either part is absent, the flag defaults to
				// YesOrNo.NO instead of failing.
				if (EcoStringUtil.isEmpty(encDominStr) || EcoStringUtil.isEmpty(ivDominStr)) {
					decryptedDomin = YesOrNo.NO.value();
				} else {
					byte[] ivDomin = ChaumAesEncryptUtil.decodeIV(ivDominStr);
					decryptedDomin = ChaumAesEncryptUtil.decrypt(aesKeyBytes, encDominStr, ivDomin);
				}

				// success() parses the decrypted key with Long.parseLong, so non-numeric plaintext
				// throws NumberFormatException, which the catch-all turns into an ETC failure.
				return new ChaumTokenResult.Builder()
					.success(decryptedKey, decryptedDomin)
					.build();

			} else {
	            log.warn("JWS ois null for token: {}", token);
				return new ChaumTokenResult.Builder()
					.fail(ChaumTokenFail.ETC, "JWT parsing failed.")
					.build();
	        }

	    } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException |
	             InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
	        // Cipher errors are the one case that escapes as an exception instead of returning a
	        // failed ChaumTokenResult, so callers must handle CustomAesException.
	        log.error("Decryption error ", e);
	        throw new CustomAesException(getExceptionType(e), "복호화 중 오류가 발생했습니다.", e);

	    } catch (io.jsonwebtoken.ExpiredJwtException e) {
			// 토큰이 만료된 경우
	        log.error("Token is expired: {}", e.getMessage());
	        // The expiration comes from the claims carried by the exception. The message is cut to
	        // 1000 characters so a long library message stays bounded.
	        String shortMessage = "Token is expired at " + e.getClaims().getExpiration() + e.getMessage();
			shortMessage = EcoStringUtil.abbreviate(shortMessage, 1000);
			return new ChaumTokenResult.Builder().fail(ChaumTokenFail.EXPIRED, shortMessage).build();

	    } catch (io.jsonwebtoken.SignatureException e) {
			// 서명이 올바르지 않은 경우
	        log.error("Signature error: {}", e.getMessage());
			String shortMessage = "Signature error: " + e.getMessage();
			shortMessage = EcoStringUtil.abbreviate(shortMessage, 1000);
			return new ChaumTokenResult.Builder().fail(ChaumTokenFail.SIGNATURE, shortMessage).build();

	    } catch (Exception e) {
			// 그 외 모든 예외
	        log.error("Unexpected error ", e);
			// Everything not matched above is reported as ETC with the exception's own message.
			// This includes malformed tokens, a bad Base64 secret and number parse errors.
			String shortMessage = "Unexpected error: " + e.getMessage();
			shortMessage = EcoStringUtil.abbreviate(shortMessage, 1000);
			return new ChaumTokenResult.Builder().fail(ChaumTokenFail.ETC, shortMessage).build();
	    }
	}




	// 발행자/수신자를 지정하여 JWT 토큰 생성 (auth0 java-jwt 사용)
	public String generateCyberAccessTokenV2(
			long userKey,
			@NonNull YesOrNo isDomin,
			long expireMillis,
			String jwtSecret, byte[] aesKeyBytes,
			@NonNull ChaumIssuer issuer,
			@NonNull ChaumIssuer audience
	) {

		// HMAC256(String) uses the secret's characters as key bytes with no Base64 decoding. The
		// same secret string therefore signs differently here than in createSignatureKey, so V2
		// tokens are read only by decodeAndDecryptV2.
		final Algorithm algorithm = Algorithm.HMAC256(jwtSecret);

		final Date now = new Date();									// 현재 시간
		final Date expiresAt = new Date(now.getTime() + expireMillis);	// 만료 시간
		final byte[] iv1 = ChaumAesEncryptUtil.generateRandomIV();		// IV 생성
		final byte[] iv2 = ChaumAesEncryptUtil.generateRandomIV();		// IV 생성
		final String userKeyStr = String.valueOf(userKey);				// 암호화를 위해 String 타입으로 변환
		final String isDominStr = isDomin.value();						// 암호화를 위해 String 타입으로 변환

		// 데이터 암호화 (AES)
		final String enc_userKey;
		try {
			enc_userKey = ChaumAesEncryptUtil.encrypt(aesKeyBytes, userKeyStr, iv1);
		} catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
				| InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
			log.error("Encryption error: {}",e.getMessage());
			CustomAesException.ExceptionType exceptionType = getExceptionType(e);
			throw new CustomAesException(exceptionType, "암호화 중 오류가 발생했습니다.", e);
		}
		final String enc_isDomin;
		try {
			enc_isDomin = ChaumAesEncryptUtil.encrypt(aesKeyBytes, isDominStr, iv2);
		} catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
				| InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
			log.error("Encryption error: {}",e.getMessage());
			CustomAesException.ExceptionType exceptionType = getExceptionType(e);
			throw new CustomAesException(exceptionType, "암호화 중 오류가 발생했습니다.", e);
		}

		// IV 인코딩
		final String ivUserKey = ChaumAesEncryptUtil.encodeIV(iv1);
		final String ivIsDomin = ChaumAesEncryptUtil.encodeIV(iv2);

		final String jti = UUID.randomUUID().toString();

		// The claim names here use a lower-case "userkey", and decodeAndDecryptV2 reads those
		// names; the issuer and audience come from the caller instead of fixed values.
		String token = JWT.create()
				.withIssuer(issuer.getValue())
				.withAudience(audience.getValue())
				.withIssuedAt(now)
				.withExpiresAt(expiresAt)
				.withJWTId(jti)
				.withClaim("enc_userkey", enc_userKey)
				.withClaim("enc_domin_yn", enc_isDomin)
				.withClaim("iv_userkey", ivUserKey)
				.withClaim("iv_domin_yn", ivIsDomin)
				.sign(algorithm);

		return token;
	}

	// 토큰을 디코딩하고 복호화
	public ChaumTokenResult decodeAndDecryptV2(@NonNull String token, @NonNull final String jwtSecret, byte[] aesKeyBytes) throws CustomAesException {
		Map<String, String> resultMap = new HashMap<String, String>();

		try {
			Algorithm algorithm = Algorithm.HMAC256(jwtSecret);
			// The verifier accepts a token only if the HMAC signature matches, the iss claim
			// equals CHAUM_ISSUER and the time claims hold within a 10-second leeway.
			JWTVerifier verifier = JWT.require(algorithm)
					.withIssuer(ChaumIssuer.CHAUM_ISSUER.getValue())
					.acceptLeeway(10)	// 10초의 시간 오차 허용
					.build();

			// verify throws instead of returning null, so everything after this line runs only for
			// a token that passed every check.
			DecodedJWT jwt = verifier.verify(token);

			//복호화: enc_userkey
			String encUserkey = jwt.getClaim("enc_userkey").asString();
			String ivUserkeyStr = jwt.getClaim("iv_userkey").asString();
			byte[] ivUserKey = ChaumAesEncryptUtil.decodeIV(ivUserkeyStr);
			String decryptedUserkey = ChaumAesEncryptUtil.decrypt(aesKeyBytes, encUserkey, ivUserKey);
			resultMap.put("USER_KEY ", decryptedUserkey);

			//복호화: enc_domin_yn
			String encDominYn = jwt.getClaim("enc_domin_yn").asString();
			String ivDominYnStr = jwt.getClaim("iv_domin_yn").asString();
			byte[] ivDominYn = ChaumAesEncryptUtil.decodeIV(ivDominYnStr);
			String decryptedDominYn = ChaumAesEncryptUtil.decrypt(aesKeyBytes, encDominYn, ivDominYn);
			resultMap.put("DOMIN_YN", decryptedDominYn);

			// As in decodeAndDecrypt, building the result parses the decrypted user key as a long,
			// and a parse failure lands in the final catch as ETC.
			return new ChaumTokenResult.Builder()
					.success(decryptedUserkey, decryptedDominYn)
					.build();

		} catch (TokenExpiredException e) {
			resultMap.put("RESULT", "ERROR");
			log.error("Token is expired: {}", e.getMessage());
			String shortMessage = "Token is expired: " + e.getMessage();
			shortMessage = EcoStringUtil.abbreviate(shortMessage, 1000);
			return new ChaumTokenResult.Builder().fail(ChaumTokenFail.EXPIRED, shortMessage).build();

		} catch (SignatureVerificationException e) {
			resultMap.put("RESULT", "ERROR");
			log.error("Signature error: {}", e.getMessage());
			String shortMessage = "Signature error: " + e.getMessage();
			shortMessage = EcoStringUtil.abbreviate(shortMessage, 1000);
			return new ChaumTokenResult.Builder().fail(ChaumTokenFail.SIGNATURE, shortMessage).build();

		} catch (JWTDecodeException decodeException) {
			log.error("JWT Decode error: {}", decodeException.getMessage());
			String shortMessage = "JWT Decode error: " + decodeException.getMessage();
			shortMessage = EcoStringUtil.abbreviate(shortMessage, 1000);
			return new ChaumTokenResult.Builder().fail(ChaumTokenFail.DECODE, shortMessage).build();

		} catch (Exception e) {
			resultMap.put("RESULT", "ERROR");
			log.error("Unexpected error ", e);
			String shortMessage = "Unexpected error: " + e.getMessage();
			shortMessage = EcoStringUtil.abbreviate(shortMessage, 1000);
			return new ChaumTokenResult.Builder().fail(ChaumTokenFail.ETC, shortMessage).build();
		}
	}

}
