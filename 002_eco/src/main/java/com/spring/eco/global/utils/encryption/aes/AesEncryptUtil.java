/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and turns the ciphertext
 * into standard Base64 text and back. Both directions get a 32-byte key from the given string
 * through getAesKey and build a fresh Cipher on each call, so no state is shared between calls.
 * The two-argument overloads pass the class's fixed IV string, so text encrypted with one overload
 * decrypts only with the same key and the same IV.
 */
package com.spring.eco.global.utils.encryption.aes;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {
    private static final int AES_KEY_SIZE = 256;
    private static final int AES_KEY_SIZE_BYTE = 32;
    private static final String AES_DEFAULT_ENCRYPT_SPEC = "AES/CBC/PKCS5Padding";
    private static final String MOKA_IV_KEY = "CHANGE_ME_IV_16B";

    //region Encrypt
    public static String encrypt(String plainText, String key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return encrypt(plainText,key,MOKA_IV_KEY);
    }

    public static String encrypt(String plainText, String key, String ivKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

        final Key keySpec = getAesKey(key);
        // The IV string must encode to exactly 16 UTF-8 bytes, the AES block size, or cipher.init
        // throws InvalidAlgorithmParameterException.
        final byte[] iv_key = ivKey.getBytes(StandardCharsets.UTF_8);

        final byte[] plainTextBytes = plainText.getBytes(StandardCharsets.UTF_8);
        final Cipher cipher = Cipher.getInstance(AES_DEFAULT_ENCRYPT_SPEC);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv_key));
        // PKCS5 padding rounds up to whole 16-byte blocks and always adds at least one byte: 5
        // plaintext bytes become 16 ciphertext bytes, which Base64 turns into 24 characters.
        final byte[] encrypted = cipher.doFinal(plainTextBytes);

        final byte[] encoded = encodingBase64(encrypted);
        return new String(encoded, StandardCharsets.UTF_8);
    }
    //endregion

    //region Decrypt
    public static String decrypt(String cipherText, String key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return decrypt(cipherText,key,MOKA_IV_KEY);
    }

    public static String decrypt(String cipherText, String key, String ivKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

        final Key keySpec = getAesKey(key);
        final byte[] cipherBytes = cipherText.getBytes(StandardCharsets.UTF_8);
        final byte[] iv_key = ivKey.getBytes(StandardCharsets.UTF_8);

        final Cipher cipher = Cipher.getInstance(AES_DEFAULT_ENCRYPT_SPEC);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv_key));

        // Base64 decoding runs after init but before doFinal. Malformed Base64 throws
        // IllegalArgumentException, which is not in the throws list, while a wrong key or IV
        // usually shows up from doFinal as BadPaddingException.
        final byte[] cipherTextBytes = decodingBase64(cipherBytes);
        final byte[] decrypted = cipher.doFinal(cipherTextBytes);

        return new String(decrypted, StandardCharsets.UTF_8);
    }
    //endregion

    //region Encoding Base64
    private static byte[] encodingBase64(byte[] bytes) {
        return Base64.getEncoder().encode(bytes);
    }
    //endregion

    //region Decoding Base64
    private static byte[] decodingBase64(final byte[] bytes) {
        return Base64.getDecoder().decode(bytes);
    }
    //endregion

    //region getAesKey
    private static Key getAesKey(String key) {
        // The key is always 32 bytes, so AES runs with a 256-bit key whatever the length of the
        // input string.
        byte[] keyBytes = new byte[AES_KEY_SIZE_BYTE]; //32 byte
        byte[] b = key.getBytes(StandardCharsets.UTF_8);

        // Keys longer than 32 UTF-8 bytes are cut to their first 32 bytes, and shorter keys leave
        // the rest zero: "abc" gives 3 key bytes followed by 29 zero bytes.
        int len = b.length;
        if (len > keyBytes.length) {
            len = keyBytes.length;
        }

        System.arraycopy(b, 0, keyBytes, 0, len);
        final Key keySpec = new SecretKeySpec(keyBytes, "AES");
        return keySpec;
    }
    //endregion
}
