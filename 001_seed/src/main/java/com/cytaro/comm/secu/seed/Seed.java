/*
 * Wraps two BouncyCastle SEED engines, one set for encryption and one for decryption, and setKey
 * keys both with the same key. Each block method then turns one 16-byte block at the input offset
 * into 16 bytes at the output offset. setKey has to run before any block call, because an engine
 * that has not been initialised will not process.
 */
package com.cytaro.comm.secu.seed;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED 128-bit block cipher (RFC 4269) for SeedCBC; the block work is done by BouncyCastle's SEEDEngine.
 */
public class Seed
{
    /**
     * A BouncyCastle engine is initialised for a single direction, so each direction gets its own
     * engine, and both are keyed together in setKey.
     */
    private final SEEDEngine encryptEngine;
    private final SEEDEngine decryptEngine;
    
    public Seed() {
        this.encryptEngine = new SEEDEngine();
        this.decryptEngine = new SEEDEngine();
    }
    
    public void setKey(final byte[] key) throws NullPointerException {
        if (key == null) {
            throw new NullPointerException("key");
        }
        // The same key parameter feeds both engines, so encryption and decryption always use the
        // same key.
        final KeyParameter keyParameter = new KeyParameter(key);
        this.encryptEngine.init(true, keyParameter);
        this.decryptEngine.init(false, keyParameter);
    }
    
    public void encryptBlock(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset) {
        // Processes exactly one 16-byte block, so both arrays need at least 16 bytes from their
        // offsets.
        this.encryptEngine.processBlock(input, inputOffset, output, outputOffset);
    }
    
    public void decryptBlock(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset) {
        this.decryptEngine.processBlock(input, inputOffset, output, outputOffset);
    }
}
