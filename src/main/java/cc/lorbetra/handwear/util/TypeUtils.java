/*
 * Two small string helpers: hex formatting of bytes and a phone-number pattern check.
 */
package cc.lorbetra.handwear.util;

import java.util.regex.Pattern;

public final class TypeUtils {

    /**
     * The second digit must be 3 to 9, followed by nine more digits, 11 in all; a second digit of
     * 0, 1 or 2 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private TypeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Upper-case hex, no separators.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives the unsigned value, so byte -1 prints as "FF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
