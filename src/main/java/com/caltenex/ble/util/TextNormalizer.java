/*
 * Stateless string helper; a null argument throws NullPointerException, because replaceAll is
 * called on it directly.
 */
package com.caltenex.ble.util;

public class TextNormalizer {

    private TextNormalizer() {
    }

    /**
     * 换行、制表等连续空白合并为一个空格，手环单行显示。
     */
    public static String normalize(String text) {
        return text.replaceAll("\\s+", " ");
    }
}
