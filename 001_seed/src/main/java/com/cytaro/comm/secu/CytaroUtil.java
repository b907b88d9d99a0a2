/*
 * Converts between byte arrays and upper-case hexadecimal text, two digits per byte; decoding a
 * string that encoding produced gives back the same bytes.
 */
package com.cytaro.comm.secu;

public class CytaroUtil
{
    public static String convertByteArrayToHexString(final byte[] bytes) {
        // Each byte becomes exactly two characters, so the builder is sized up front; an empty
        // array gives an empty string.
        final StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as FF
            // rather than as a sign-extended int.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
    
    public static byte[] convertHexStringToByteArray(final String hex) throws NumberFormatException {
        // Every byte needs two digits, so an odd length such as "ABC" is refused before anything
        // is allocated.
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("odd hex length: " + hex.length());
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; ++i) {
            // Parses the pair at positions 2i and 2i+1 in base 16, and the cast keeps the low
            // eight bits, so "FF" becomes -1; a pair that is not hex throws NumberFormatException.
            bytes[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
