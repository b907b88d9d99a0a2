/*
 * Runs a 16-byte block cipher, held in `seed`, in cipher block chaining mode. It works either in
 * one call through `encrypt`/`decrypt` or step by step through `engineInit`, `engineUpdate` and
 * `engineDoFinal`. The step-by-step path must begin with `engineInit`, which sets direction,
 * padding, key and IV. `engineUpdate` then holds data in `bufferedData` and only pushes whole
 * blocks through `engineTransformBlock` once more than 256 bytes have arrived. `engineDoFinal`
 * flushes the rest, adding padding when encrypting or checking and removing it when decrypting.
 * Every block goes through the five-argument `encryptBlock` or `decryptBlock`, which share
 * `amalgam`, `ciphertext` and `iv`; after each block `iv` holds that block's ciphertext, so
 * chaining carries across calls and blocks must be fed in order.
 */
package com.cytaro.comm.secu.seed;

import java.security.SecureRandom;

public class SeedCBC
{
    /**
     * Values for `cipherMode`; for any other value `engineTransformBlock` writes nothing and
     * returns 0.
     */
    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 2;
    
    /**
     * Per-block work areas: `amalgam` holds the plaintext side XORed with the chaining value,
     * `ciphertext` holds the current cipher block, and `iv` holds the chaining value carried to
     * the next block.
     */
    protected byte[] amalgam;
    protected byte[] ciphertext;
    protected byte[] iv;
    protected int blockSize;
    
    public SeedCBC() {
        this.iv = null;
        this.blockSize = 16;
        this.MaximunPaddedCipherText = 256;
        this.tlsPaddingLength = 0;
        this.seed = new Seed();
        this.amalgam = new byte[this.blockSize];
        this.ciphertext = new byte[this.blockSize];
        // 512 bytes covers the largest final flush: up to 271 buffered bytes plus at most 240
        // bytes of TLS padding, which is 511.
        this.tempBlock = new byte[512];
        // 272 bytes, because the buffer can hold the 256-byte window plus up to 15 more when the
        // excess is smaller than one block.
        this.bufferedData = new byte[256 + this.blockSize];
        this.bufferedLength = 0;
        this.padding = PKCS5Padding;
    }
    
    /**
     * Appends at the end of the buffer and returns the new count; the caller must keep the total
     * within 272 bytes.
     */
    protected int addToBufferedData(final byte[] data, final int offset, final int length) {
        if (data != null && length != 0) {
            System.arraycopy(data, offset, this.bufferedData, this.bufferedLength, length);
        }
        return this.bufferedLength += length;
    }
    
    /**
     * Moves every buffered byte to `output` at `offset` and empties the buffer, so `output` needs
     * room for `bufferedLength` bytes.
     */
    protected void getBufferedData(final byte[] output, final int offset) {
        System.arraycopy(this.bufferedData, 0, output, offset, this.bufferedLength);
        this.bufferedLength = 0;
    }
    
    /**
     * Counts already-buffered bytes too. With PKCS5 the total rounds up to the next block and
     * always grows: 20 gives 32, and 32 gives 48. TLS gives a fixed upper bound instead.
     */
    protected int engineGetOutputSize(final int inputLength) {
        final int totalLength = inputLength + this.bufferedLength;
        final int remainder = totalLength % this.blockSize;
        final int fill = this.blockSize - remainder;
        sizeSwitch: {
            switch (this.padding) {
                case NoPadding: {
                    return totalLength;
                }
                case PKCS5Padding: {
                    if (remainder == 0) {
                        return totalLength + this.blockSize;
                    }
                    return totalLength + fill;
                }
                case TLSPadding: {
                    return 256 + inputLength + this.blockSize;
                }
                default: {
                    break sizeSwitch;
                }
            }
        }
        return 0;
    }
    
    protected int engineTransformBlock(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset) {
        if (this.cipherMode == ENCRYPT_MODE) {
            return this.encryptBlock(input, inputOffset, inputLength, output, outputOffset);
        }
        if (this.cipherMode == DECRYPT_MODE) {
            return this.decryptBlock(input, inputOffset, inputLength, output, outputOffset);
        }
        return 0;
    }
    
    /**
     * Throws `NullPointerException` when `initVector` is null. The IV is cloned, so chaining never
     * writes into the caller's array. Buffered data and any cached TLS padding length from earlier
     * use are kept.
     */
    public void engineInit(final int cipherMode, final byte[] key, final byte[] initVector, final int padding) throws NullPointerException {
        this.cipherMode = cipherMode;
        this.padding = padding;
        this.seed.setKey(key);
        this.iv = initVector.clone();
        this.amalgam = new byte[this.blockSize];
        this.ciphertext = new byte[this.blockSize];
    }
    
    /**
     * The output is sized before buffering changes `bufferedLength`, then trimmed to what was
     * actually written, which is often 0 because small input is only buffered.
     */
    protected byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLength) {
        final byte[] result = new byte[this.engineGetOutputSize(inputLength)];
        final int written = this.engineUpdate(input, inputOffset, inputLength, result, 0);
        if (written < result.length) {
            final byte[] trimmed = new byte[written];
            System.arraycopy(result, 0, trimmed, 0, written);
            return trimmed;
        }
        return result;
    }
    
    /**
     * Returns the bytes written to `output`. Output only appears once buffered plus new data
     * exceeds 256 bytes, and at most 256 bytes stay buffered for `engineDoFinal` except in the
     * small-excess case below.
     */
    protected int engineUpdate(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset) {
        final int bufferedLength = this.bufferedLength;
        // amount by which buffered plus new data exceeds the 256-byte buffer window
        final int overflow = inputLength + bufferedLength - 256;
        if (overflow <= 0) {
            if (input != null) {
                this.addToBufferedData(input, inputOffset, inputLength);
            }
            return 0;
        }
        int transformed = 0;
        int written = 0;
        // The excess covers all buffered data. Example: 100 buffered and 300 new gives overflow
        // 144; six buffered blocks go out, 4 buffered plus 12 input bytes form a seventh, two
        // input blocks follow, and the last 256 input bytes stay buffered, for 144 bytes written.
        if (bufferedLength <= overflow) {
            if (bufferedLength >= this.blockSize) {
                int offset = 0;
                // Stops short of the last buffered block, so its 1 to 16 bytes become `leftover`
                // and are joined with input below.
                while (offset < bufferedLength - this.blockSize) {
                    written += this.engineTransformBlock(this.bufferedData, offset, this.blockSize, output, outputOffset + written);
                    offset += this.blockSize;
                }
                transformed = offset;
            }
            final int leftover = bufferedLength - transformed;
            final int remaining = overflow - bufferedLength;
            // Enough input to complete the partial buffered block; `tempBlock` lets that block
            // span both arrays.
            if (this.blockSize - leftover <= remaining) {
                // complete the partial buffered block with the start of the input
                System.arraycopy(this.bufferedData, transformed, this.tempBlock, 0, leftover);
                System.arraycopy(input, inputOffset, this.tempBlock, leftover, this.blockSize - leftover);
                written += this.engineTransformBlock(this.tempBlock, 0, this.blockSize, output, outputOffset + written);
                int position = inputOffset + (this.blockSize - leftover);
                // Encrypts whole input blocks until `remaining` is covered; the tail from
                // `position` on becomes the new buffer.
                while (position < remaining + inputOffset) {
                    written += this.engineTransformBlock(input, position, this.blockSize, output, outputOffset + written);
                    position += this.blockSize;
                }
                this.bufferedLength = 0;
                this.addToBufferedData(input, position, inputLength - (position - inputOffset));
            }
            else {
                // The partial block cannot be completed. Its bytes are shifted to the front of the
                // buffer and all of the input is appended after them.
                final int previousLength = this.bufferedLength;
                this.bufferedLength = 0;
                this.addToBufferedData(this.bufferedData, previousLength - leftover, leftover);
                this.addToBufferedData(input, inputOffset, inputLength);
            }
        }
        else if (overflow >= this.blockSize) {
            int offset = 0;
            // only whole blocks of the buffered data; the rest stays buffered ahead of the input
            while (offset < overflow && offset + this.blockSize <= bufferedLength) {
                written += this.engineTransformBlock(this.bufferedData, offset, this.blockSize, output, outputOffset + written);
                offset += this.blockSize;
            }
            final int previousLength = this.bufferedLength;
            this.bufferedLength = 0;
            if (offset < previousLength) {
                this.addToBufferedData(this.bufferedData, offset, previousLength - offset);
            }
            this.addToBufferedData(input, inputOffset, inputLength);
        }
        else {
            this.addToBufferedData(input, inputOffset, inputLength);
        }
        return written;
    }
    
    public byte[] engineDoFinal(final byte[] input, final int inputOffset, final int inputLength) throws NullPointerException {
        final byte[] result = new byte[this.engineGetOutputSize(inputLength)];
        final int written = this.engineDoFinal(input, inputOffset, inputLength, result, 0);
        if (written < result.length) {
            final byte[] trimmed = new byte[written];
            System.arraycopy(result, 0, trimmed, 0, written);
            return trimmed;
        }
        return result;
    }
    
    /**
     * Runs `engineUpdate` first, so whatever is left in the buffer is the tail that must be
     * flushed here.
     */
    protected int engineDoFinal(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset) throws NullPointerException {
        int written = this.engineUpdate(input, inputOffset, inputLength, output, outputOffset);
        switch (this.cipherMode) {
            case ENCRYPT_MODE: {
                // Example: with PKCS5, 20 buffered bytes leave remainder 4, giving 12 padding
                // bytes and two encrypted blocks.
                final int paddingLength = this.getPaddingLength(this.bufferedLength % this.blockSize);
                final int bufferedLength = this.bufferedLength;
                this.getBufferedData(this.tempBlock, 0);
                this.getPadded(paddingLength, this.tempBlock, bufferedLength);
                int offset = 0;
                while (offset < paddingLength + bufferedLength) {
                    written += this.engineTransformBlock(this.tempBlock, offset, this.blockSize, output, outputOffset + written);
                    offset += this.blockSize;
                }
                return written;
            }
            case DECRYPT_MODE: {
                // Assumes the buffered ciphertext is a whole number of blocks.
                for (int i = 0; i < this.bufferedLength; i += this.blockSize) {
                    written += this.engineTransformBlock(this.bufferedData, i, this.blockSize, output, outputOffset + written);
                }
                this.bufferedLength = 0;
                if (this.padding == NoPadding) {
                    return written;
                }
                // Padding failures are reported as `NullPointerException` with a message.
                if (written == 0) {
                    throw new NullPointerException("PKCS5 or TLS: no data");
                }
                // The last plaintext byte gives the pad length. Example: a last byte of 4 means
                // the three bytes before it must also be 4, and 4 bytes are dropped from the
                // count.
                final int padLength = output[outputOffset + written - 1] & 0xFF;
                if (padLength < 0 || padLength > 255) {
                    throw new NullPointerException("PKCS5 or TLS: " + padLength);
                }
                if (written - padLength < 0) {
                    throw new NullPointerException("minus padding: " + (written - padLength) + " < 0, padding length = " + padLength);
                }
                // Starts at 2 because the last byte was already read as the length.
                for (int index = 2; index <= padLength; ++index) {
                    if ((output[outputOffset + written - index] & 0xFF) != padLength) {
                        throw new NullPointerException("Padding does not match");
                    }
                }
                return written - padLength;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * `remainder` is the size of the final partial block, 0 to 15. The method returns the number
     * of padding bytes to append.
     */
    protected int getPaddingLength(final int remainder) {
        final int fill = this.blockSize - remainder;
        lengthSwitch: {
            switch (this.padding) {
                case NoPadding: {
                    // The plain `break` leaves the switch and reaches the fill check below, so a
                    // partial block still rounds up to a whole block. `getPadded` writes no bytes
                    // for `NoPadding`.
                    if (remainder != 0) {
                        break;
                    }
                    return remainder;
                }
                case PKCS5Padding: {
                    break;
                }
                case TLSPadding: {
                    if (this.tlsPaddingLength == 0) {
                        if (this.random == null) {
                            this.random = new SecureRandom();
                        }
                        // 256/16 - 1 is 15, so after the sign flip this gives 0 to 14 extra
                        // blocks.
                        int extraBlocks = this.random.nextInt() % (256 / this.blockSize - 1);
                        if (extraBlocks < 0) {
                            extraBlocks = -extraBlocks;
                        }
                        // Largest value is 14*16 + 16 = 240, which fits in the single pad byte
                        // that `getPadded` writes and decryption reads.
                        return this.tlsPaddingLength = extraBlocks * this.blockSize + fill;
                    }
                    return this.tlsPaddingLength;
                }
                default: {
                    break lengthSwitch;
                }
            }
            // `fill` is 1 to 16 here, so remainder 0 adds a full block and remainder 5 adds 11
            // bytes.
            if (fill == 0) {
                return this.blockSize;
            }
            return fill;
        }
        // An unknown padding value adds nothing.
        return 0;
    }
    
    /**
     * Each pad byte holds the pad length, which is the value the decryption check expects.
     */
    protected void getPadded(final int paddingLength, final byte[] data, final int dataLength) {
        switch (this.padding) {
            case PKCS5Padding:
            case TLSPadding: {
                for (int i = dataLength; i < dataLength + paddingLength; ++i) {
                    data[i] = (byte)paddingLength;
                }
                break;
            }
        }
    }
    
    /**
     * Decrypts in one call with the given key and IV, bypassing the buffer. Nothing is removed, so
     * any zero fill from `encrypt` remains, and the input length must be a whole number of blocks.
     */
    public byte[] decrypt(final byte[] input, final byte[] key, final byte[] initVector) {
        final byte[] result = new byte[this.engineGetOutputSize(input.length)];
        final int written = this.decryptBlock(input, 0, input.length, result, 0, key, initVector);
        if (written < result.length) {
            final byte[] trimmed = new byte[written];
            System.arraycopy(result, 0, trimmed, 0, written);
            return trimmed;
        }
        return result;
    }
    
    /**
     * Example: a 20-byte input becomes a 36-byte zero-filled copy and produces two blocks, which
     * is 32 bytes trimmed from a 48-byte result.
     */
    public byte[] encrypt(final byte[] input, final byte[] key, final byte[] initVector) {
        // zero-filled working buffer; the last partial block is padded with zeros
        final byte[] padded = new byte[input.length + this.blockSize];
        System.arraycopy(input, 0, padded, 0, input.length);
        final byte[] result = new byte[this.engineGetOutputSize(padded.length)];
        // Passes the original length, so only ceil(length/16) blocks are encrypted; an empty input
        // gives an empty result.
        final int written = this.encryptBlock(padded, 0, input.length, result, 0, key, initVector);
        if (written < result.length) {
            final byte[] trimmed = new byte[written];
            System.arraycopy(result, 0, trimmed, 0, written);
            return trimmed;
        }
        return result;
    }
    
    /**
     * Resets IV and key, then decrypts block by block; returns -1 if `setKey` throws
     * `NullPointerException`.
     */
    protected int decryptBlock(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset, final byte[] key, final byte[] initVector) {
        int written = 0;
        this.iv = initVector.clone();
        try {
            this.seed.setKey(key);
        }
        catch (NullPointerException ex) {
            return -1;
        }
        for (int i = 0; i < inputLength; i += this.blockSize) {
            written += this.decryptBlock(input, inputOffset + i, this.blockSize, output, outputOffset + i);
        }
        return written;
    }
    
    protected int encryptBlock(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset, final byte[] key, final byte[] initVector) {
        int written = 0;
        this.iv = initVector.clone();
        try {
            this.seed.setKey(key);
        }
        catch (NullPointerException ex) {
            return -1;
        }
        for (int i = 0; i < inputLength; i += this.blockSize) {
            written += this.encryptBlock(input, inputOffset + i, this.blockSize, output, outputOffset + i);
        }
        return written;
    }
    
    /**
     * Encrypts exactly 16 bytes whatever `inputLength` is: the plaintext is XORed with `iv` and
     * then encrypted.
     */
    protected int encryptBlock(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset) {
        for (int i = 0; i < this.blockSize; ++i) {
            this.amalgam[i] = (byte)(input[inputOffset + i] ^ this.iv[i]);
        }
        this.seed.encryptBlock(this.amalgam, 0, this.blockSize, this.ciphertext, 0);
        System.arraycopy(this.ciphertext, 0, output, outputOffset, this.blockSize);
        // The new ciphertext becomes the chaining value for the next block.
        System.arraycopy(this.ciphertext, 0, this.iv, 0, this.blockSize);
        return this.blockSize;
    }
    
    /**
     * The cipher block is copied out first, so output may overlap input and the chaining value is
     * still the original ciphertext.
     */
    protected int decryptBlock(final byte[] input, final int inputOffset, final int inputLength, final byte[] output, final int outputOffset) {
        System.arraycopy(input, inputOffset, this.ciphertext, 0, this.blockSize);
        this.seed.decryptBlock(this.ciphertext, 0, this.blockSize, this.amalgam, 0);
        for (int i = 0; i < this.blockSize; ++i) {
            output[outputOffset + i] = (byte)(this.amalgam[i] ^ this.iv[i]);
        }
        System.arraycopy(this.ciphertext, 0, this.iv, 0, this.blockSize);
        return this.blockSize;
    }
    
    protected final int MaximunPaddedCipherText;
    private byte[] tempBlock;
    protected byte[] bufferedData;
    protected int bufferedLength;
    Seed seed;
    public static final int NoPadding = 0;
    public static final int PKCS5Padding = 1;
    protected static final int TLSPadding = 2;
    protected int padding;
    /**
     * 0 means no TLS padding length has been chosen yet; once chosen, it is reused by later
     * flushes on this instance.
     */
    protected int tlsPaddingLength;
    protected int cipherMode;
    /**
     * Created on first TLS padding use.
     */
    protected SecureRandom random;
}
