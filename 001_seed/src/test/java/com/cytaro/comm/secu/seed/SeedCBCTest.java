/*
 * Checks SeedCBC against itself. Encrypting in pieces must give the same bytes as a one-shot
 * encryption, both with PKCS5 padding and with none, and decrypting must restore the input. The
 * encrypt and decrypt helpers must leave the caller's IV array unchanged, so passing the same
 * array again repeats the result.
 */
package com.cytaro.comm.secu.seed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SeedCBCTest {

    /**
     * KEY and IV are each 16 ASCII characters, which is 16 bytes; the IV string is used as raw
     * ASCII bytes and is not read as hex.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "3AD8D3E22F132AC7".getBytes(StandardCharsets.US_ASCII);

    private static byte[] data(final int length) {
        final byte[] data = new byte[length];
        for (int i = 0; i < length; ++i) {
            // The pattern wraps when cast to byte: i=18 gives 127, while i=19 gives 134, which is
            // stored as -122.
            data[i] = (byte) (i * 7 + 1);
        }
        return data;
    }

    /**
     * Joins the parts in order; a zero-length part, such as an update that returned nothing, adds
     * no bytes.
     */
    private static byte[] concat(final byte[]... parts) {
        int length = 0;
        for (final byte[] part : parts) {
            length += part.length;
        }
        final byte[] all = new byte[length];
        int offset = 0;
        for (final byte[] part : parts) {
            System.arraycopy(part, 0, all, offset, part.length);
            offset += part.length;
        }
        return all;
    }

    /**
     * Builds a fresh cipher on each call, so no state carries over from an earlier test step.
     */
    private static SeedCBC init(final int mode, final int padding) {
        final SeedCBC cbc = new SeedCBC();
        cbc.engineInit(mode, KEY, IV, padding);
        return cbc;
    }

    @Test
    void updatesInPiecesGiveTheOneShotCiphertext() {
        // 273 bytes is 17 full blocks plus one byte, so the last block is partial.
        final byte[] data = data(273);
        final byte[] oneShot = init(SeedCBC.ENCRYPT_MODE, SeedCBC.PKCS5Padding).engineDoFinal(data, 0, data.length);

        final SeedCBC cbc = init(SeedCBC.ENCRYPT_MODE, SeedCBC.PKCS5Padding);
        // 20 is not a multiple of 16, so the split falls inside the second block, and the final
        // call gets no new input.
        assertArrayEquals(oneShot, concat(cbc.engineUpdate(data, 0, 20), cbc.engineUpdate(data, 20, 253), cbc.engineDoFinal(data, 273, 0)));
        assertArrayEquals(data, init(SeedCBC.DECRYPT_MODE, SeedCBC.PKCS5Padding).engineDoFinal(oneShot, 0, oneShot.length));

        // no padding: the final call also writes the blocks buffered by an earlier update
        final SeedCBC noPadding = init(SeedCBC.ENCRYPT_MODE, SeedCBC.NoPadding);
        // The 20 and 12 bytes add up to exactly two blocks, which lets NoPadding accept the input.
        assertArrayEquals(init(SeedCBC.ENCRYPT_MODE, SeedCBC.NoPadding).engineDoFinal(data, 0, 32),
                concat(noPadding.engineUpdate(data, 0, 20), noPadding.engineDoFinal(data, 20, 12)));
    }

    @Test
    void theCallersIvIsLeftAsGiven() {
        final byte[] data = data(40);
        final byte[] iv = IV.clone();
        // A new instance per call, with the same iv array both times, must give the same
        // ciphertext.
        final byte[] first = new SeedCBC().encrypt(data, KEY, iv);
        assertArrayEquals(IV, iv);
        assertArrayEquals(first, new SeedCBC().encrypt(data, KEY, iv));

        final SeedCBC cbc = new SeedCBC();
        // Both decrypts run on the same instance, so the second one also shows that no state is
        // left over from the first.
        final byte[] plain = cbc.decrypt(first, KEY, iv);
        assertArrayEquals(plain, cbc.decrypt(first, KEY, iv));
        // Only the first 40 decrypted bytes are compared with the input.
        assertArrayEquals(data, Arrays.copyOf(plain, data.length));
    }
}
