/*
 * Tests SeedManager's hex-string interface. The first ciphertext block under a zero IV is checked
 * against known-answer vectors. Korean text, text of about 300 characters and text of 5500
 * characters must each round-trip with both the default and an explicit IV, and an explicit IV
 * must not change later default calls. An empty or null value or key must give an empty string.
 */
package com.cytaro.comm.secu.seed.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class SeedManagerTest {

    private static final String KEY = "0123456789abcdef";
    /**
     * Sixteen NUL characters, passed as a key, a value or an IV.
     */
    private static final String ZERO_IV = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0";

    /**
     * Any non-zero argument gives the characters 0 through 15, and zero gives sixteen NULs; both
     * callers pass 1.
     */
    private static String chars(final int from) {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < 16; ++i) {
            text.append((char) (from == 0 ? 0 : i));
        }
        return text.toString();
    }

    @Test
    void firstBlockWithZeroIvMatchesRfc4269Vectors() {
        final SeedManager manager = new SeedManager();
        // RFC 4269 appendix B: key 0, plaintext 00..0F; key 00..0F, plaintext 0
        assertEquals("5EBAC6E0054E166819AFF1CC6D346CDB", manager.getEncryptSeed(chars(1), ZERO_IV, ZERO_IV));
        // The space is removed before comparing, which leaves 32 hex digits.
        assertEquals("C11F22F201405050844835 97E4370F43".replace(" ", ""), manager.getEncryptSeed(ZERO_IV, chars(1), ZERO_IV));
    }

    @Test
    void encryptThenDecryptGivesTheTextBack() {
        final StringBuilder longText = new StringBuilder();
        while (longText.length() < 300) {
            // Appends the phrase until the text reaches at least 300 characters, so it spans many
            // blocks.
            longText.append("SEED CBC 암호문 256 bytes at a time;");
        }
        final SeedManager manager = new SeedManager();
        // "5000 bytes;" is 11 characters, so the third text is 5500 characters long.
        for (final String text : new String[] {"도서관 포털 사용자 이름 홍길동", longText.toString(), "5000 bytes;".repeat(500)}) {
            // A fresh manager for this pair of calls means no state from the shared manager can
            // affect the default-IV result.
            final String hex = new SeedManager().getEncryptSeed(text, KEY);
            assertNotEquals(text, hex);
            assertEquals(text, new SeedManager().getDecryptSeed(hex, KEY));

            final String customIv = "FEDCBA9876543210";
            final String hexWithIv = manager.getEncryptSeed(text, KEY, customIv);
            // A different IV must change the ciphertext.
            assertNotEquals(hex, hexWithIv);
            assertEquals(text, manager.getDecryptSeed(hexWithIv, KEY, customIv));
            // an explicit IV is for that call only; the default IV stays
            assertEquals(hex, manager.getEncryptSeed(text, KEY));
            assertEquals(text, manager.getDecryptSeed(hex, KEY));
        }
    }

    @Test
    void emptyValueOrKeyGivesEmptyText() {
        final SeedManager manager = new SeedManager();
        // An empty value, an empty key or a null value gives "" rather than an exception.
        assertEquals("", manager.getEncryptSeed("", KEY));
        assertEquals("", manager.getEncryptSeed("text", ""));
        assertEquals("", manager.getEncryptSeed(null, KEY, "FEDCBA9876543210"));
        assertEquals("", manager.getDecryptSeed("", KEY));
        assertEquals("", manager.getDecryptSeed("00FF", null, "FEDCBA9876543210"));
    }
}
