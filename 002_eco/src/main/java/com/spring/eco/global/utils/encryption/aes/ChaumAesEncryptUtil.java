/*
 * Static helpers for one AES-CBC round trip. The sender calls generateRandomIV, encrypts with that
 * IV and sends encodeIV of it beside the cipher text. The receiver runs decodeIV and then decrypt
 * with the same key. Nothing but the random source is shared between calls.
 */
package com.spring.eco.global.utils.encryption.aes;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding for the Chaum SSO token fields. The key bytes are used as given (16, 24 or
 * 32 bytes); each value gets its own random 16-byte IV, carried Base64-encoded next to the
 * Base64-encoded cipher text.
 */
public class ChaumAesEncryptUtil {
    private static final String AES_DEFAULT_ENCRYPT_SPEC = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE_BYTE = 16;
    /**
     * SecureRandom is thread-safe, so one shared instance feeds every IV.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generateRandomIV() {
        final byte[] iv = new byte[IV_SIZE_BYTE];
        RANDOM.nextBytes(iv);
        return iv;
    }

    public static String encrypt(byte[] keyBytes, String plainText, byte[] iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // A new Cipher per call, since a Cipher object keeps state between init and doFinal.
        final Cipher cipher = Cipher.getInstance(AES_DEFAULT_ENCRYPT_SPEC);
        // init throws InvalidKeyException for a key that is not 16, 24 or 32 bytes long, and
        // InvalidAlgorithmParameterException for an IV that is not 16 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        // PKCS5 padding always adds 1 to 16 bytes. A 20-byte UTF-8 text becomes 32 cipher bytes,
        // shown as 44 Base64 characters, and a 16-byte text also becomes 32.
        final byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(byte[] keyBytes, String cipherText, byte[] iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        final Cipher cipher = Cipher.getInstance(AES_DEFAULT_ENCRYPT_SPEC);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        // A malformed Base64 string throws IllegalArgumentException; a wrong key or IV usually
        // ends in BadPaddingException or garbled text.
        final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(cipherText));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    public static String encodeIV(byte[] iv) {
        return Base64.getEncoder().encodeToString(iv);
    }

    public static byte[] decodeIV(String iv) {
        return Base64.getDecoder().decode(iv);
    }
}
