/*
 * Treats a response as successful only when its first byte is 0x00. Null or empty data fails.
 */
package com.caltenex.ble.conn.parser;

public class ResultCheck {

    public static final byte RESULT_OK = 0x00;
    public static final byte RESULT_FAIL = 0x01;

    private ResultCheck() {
    }

    public static boolean isSuccess(byte[] data) {
        return data != null && data.length > 0 && data[0] == RESULT_OK;
    }
}
