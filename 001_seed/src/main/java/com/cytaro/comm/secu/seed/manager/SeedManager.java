/*
 * Wraps `SeedCBC` for string values. Encryption takes the value's EUC-KR bytes, runs the one-call
 * `SeedCBC.encrypt` with the key's bytes and the IV string's bytes, and returns the result through
 * `CytaroUtil.convertByteArrayToHexString`. Decryption converts the hex back, runs `engineInit`
 * and `engineDoFinal` with `NoPadding`, and decodes the result as EUC-KR. Each call builds its own
 * `SeedCBC`, so no cipher state is shared between calls. A null or empty value or key gives the
 * empty string.
 */
package com.cytaro.comm.secu.seed.manager;

import com.cytaro.comm.secu.CytaroUtil;
import com.cytaro.comm.secu.seed.SeedCBC;

import java.io.UnsupportedEncodingException;

public class SeedManager
{
    /**
     * Default IV for the two-argument overloads; its bytes come from `getBytes()` with the
     * platform charset.
     */
    private String seedIV;
    
    public SeedManager() {
        this.seedIV = "3AD8D3E22F132AC7";
    }
    
    /**
     * No padding bytes are added: a 20-byte value is zero-filled to 32 cipher bytes before hex
     * conversion.
     */
    public String getEncryptSeed(final String value, final String key) {
        String encryptedValue = "";
        try {
            if (value != null && !value.equals("") && key != null && !key.equals("")) {
                encryptedValue = CytaroUtil.convertByteArrayToHexString(new SeedCBC().encrypt(value.getBytes("EUC-KR"), key.getBytes(), this.seedIV.getBytes()));
            }
            else {
                encryptedValue = "";
            }
        }
        catch (UnsupportedEncodingException ex) {
            encryptedValue = "";
        }
        return encryptedValue;
    }
    
    /**
     * `seedIV` must be non-null; its bytes replace the default IV.
     */
    public String getEncryptSeed(final String value, final String key, final String seedIV) {
        String encryptedValue = "";
        try {
            if (value != null && !value.equals("") && key != null && !key.equals("")) {
                encryptedValue = CytaroUtil.convertByteArrayToHexString(new SeedCBC().encrypt(value.getBytes("EUC-KR"), key.getBytes(), seedIV.getBytes()));
            }
            else {
                encryptedValue = "";
            }
        }
        catch (UnsupportedEncodingException ex) {
            encryptedValue = "";
        }
        catch (NumberFormatException ex2) {
            encryptedValue = "";
        }
        return encryptedValue;
    }
    
    /**
     * `NoPadding` keeps the zero fill left by `encrypt`. Those bytes decode to U+0000, which
     * `trim()` removes along with any leading or trailing whitespace in the original value.
     */
    public String getDecryptSeed(final String value, final String key) {
        String decryptedValue = "";
        try {
            if (value != null && !value.equals("") && key != null && !key.equals("")) {
                final SeedCBC seedCBC = new SeedCBC();
                final byte[] cipherBytes = CytaroUtil.convertHexStringToByteArray(value);
                seedCBC.engineInit(SeedCBC.DECRYPT_MODE, key.getBytes(), this.seedIV.getBytes(), SeedCBC.NoPadding);
                final byte[] plainBytes = seedCBC.engineDoFinal(cipherBytes, 0, cipherBytes.length);
                decryptedValue = new String(plainBytes, "EUC-KR").trim();
            }
            else {
                decryptedValue = "";
            }
        }
        catch (UnsupportedEncodingException ex) {
            decryptedValue = "";
        }
        catch (NumberFormatException ex2) {
            decryptedValue = "";
        }
        return decryptedValue;
    }
    
    /**
     * Unlike the two-argument form, a `NumberFormatException` is not caught here and reaches the
     * caller.
     */
    public String getDecryptSeed(final String value, final String key, final String seedIV) {
        String decryptedValue = "";
        try {
            if (value != null && !value.equals("") && key != null && !key.equals("")) {
                final SeedCBC seedCBC = new SeedCBC();
                final byte[] cipherBytes = CytaroUtil.convertHexStringToByteArray(value);
                seedCBC.engineInit(SeedCBC.DECRYPT_MODE, key.getBytes(), seedIV.getBytes(), SeedCBC.NoPadding);
                final byte[] plainBytes = seedCBC.engineDoFinal(cipherBytes, 0, cipherBytes.length);
                decryptedValue = new String(plainBytes, "EUC-KR").trim();
            }
            else {
                decryptedValue = "";
            }
        }
        catch (UnsupportedEncodingException ex) {
            decryptedValue = "";
        }
        return decryptedValue;
    }
}
