/*
 * Conversions between ints or longs and four-byte little-endian arrays, plus lowercase hex dumps;
 * toInt(high, low) alone reads its two bytes big-endian.
 */
package com.caltenex.ble.util;

/**
 * 字节转换。设备数据为小端序：byte 0 为最低位。
 */
public class ByteUtils {

    private ByteUtils() {
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking drops the sign, so byte -1 prints as ff, always two digits.
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHexString(bytes);
    }

    /**
     * 4 字节，小端。
     */
    public static byte[] intToBytes(int value) {
        return longToBytes(value);
    }

    /**
     * 4 字节，小端（设备的数值最长 4 字节）。
     */
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            // Keeps only the low 32 bits: 400 gives 90 01 00 00.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * Narrowing to int: four 0xFF bytes give -1.
     */
    public static int bytesToInt(byte[] bytes) {
        return (int) toUnsignedLong(bytes);
    }

    /**
     * 1 到 8 字节，小端，无符号。
     */
    public static long toUnsignedLong(byte[] bytes) {
        long value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            // Walks from the last byte down, so {0x90, 0x01} gives 400; beyond 8 bytes the last
            // bytes shift out.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static long toLong(byte[] bytes) {
        return toUnsignedLong(bytes);
    }

    public static int toInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}
