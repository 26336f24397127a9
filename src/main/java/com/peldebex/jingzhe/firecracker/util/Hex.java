package com.peldebex.jingzhe.firecracker.util;

/**
 * Hex formatting for log output.
 */
public final class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {
    }

    /**
     * Writes two lowercase hex digits per byte, with negative bytes shown unsigned, matching the
     * plugin's ByteArray.toHex(). For example, [0x0A, -1] gives "0aff". A null array gives "".
     */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            chars[i * 2] = DIGITS[v >>> 4];
            chars[i * 2 + 1] = DIGITS[v & 0x0F];
        }
        return new String(chars);
    }
}
