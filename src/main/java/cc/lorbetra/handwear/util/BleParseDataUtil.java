/*
 * Extracts readings from BLE advertisement bytes. Each parser converts the bytes to a hex string
 * with TypeUtils, finds a marker, keeps a fixed number of hex digits after it and reads them in
 * base 16. Each returns -1 when its marker is absent.
 */
package cc.lorbetra.handwear.util;

import java.math.BigInteger;

public class BleParseDataUtil {
    /*
    心率
     */
    public static int parseHeart(byte[] adv_data) {
        int result = -1;
        StringBuilder builder = new StringBuilder(TypeUtils.bytesToHexString(adv_data));
        if (builder.indexOf("0D18") != -1) {
            int index = builder.indexOf("0D18");
            builder.delete(0, index + 4);
            // Keeps two hex digits, one byte, after "0D18": "0D1848" gives 0x48 = 72.
            builder.delete(2, builder.length());

            // If the marker ends the string, the kept text is empty and Integer.valueOf throws
            // NumberFormatException; the same holds for the other parsers.
            result = Integer.valueOf(builder.toString(), 16);
        }
        return result;
    }

    /*
    计步
     */
    public static int parseSteps(byte[] adv_data) {
        int step = -1;
        StringBuilder builder = new StringBuilder(TypeUtils.bytesToHexString(adv_data));

        if (builder.indexOf("EFF0") != -1) {
            int index = builder.indexOf("EFF0");
            builder.delete(0, index + 4);
            // Six hex digits, three bytes, follow "EFF0": "0003E8" gives 1000 steps.
            builder.delete(6, builder.length());

            step = Integer.valueOf(builder.toString(), 16);
        }
        return step;
    }

    /*
    睡眠
     */
    public static int parseSleep(byte[] adv_data) {
        int sleep = -1;
        StringBuilder builder = new StringBuilder(TypeUtils.bytesToHexString(adv_data));
        if (builder.indexOf("EFF0") != -1) {
            int index = builder.indexOf("EFF0");
            builder.delete(0, index + 4 + 6);//跳过标记及其后6位的计步数据
            // Four hex digits give a value from 0 to 65535.
            builder.delete(4, builder.length());
            sleep = Integer.valueOf(builder.toString(), 16);
        }
        return sleep;
    }

    /*
     * 电量
     */
    public static int parsePower(byte[] adv_data) {
        int power = -1;
        StringBuilder builder = new StringBuilder(TypeUtils.bytesToHexString(adv_data));

        if (builder.indexOf("0F18") != -1) {
            int index = builder.indexOf("0F18");
            builder.delete(0, index + 4);
            // One byte after "0F18": "64" gives 100.
            builder.delete(2, builder.length());
            power = Integer.valueOf(builder.toString(), 16);
        }
        return power;
    }

    /***
     * byte[]按指定进制转为字符串
     */

    public static String binary(byte[] bytes, int radix) {
        // Leading zero bytes vanish from the output: {0x00, 0xFF} in radix 16 gives "ff".
        return new BigInteger(1, bytes).toString(radix);// 这里的 1 代表正数，就是对这个类型数转换
    }
}
