/*
 * Builds 0x41 text message frames. buildText trims and normalizes the text, truncateText cuts it
 * to a byte budget chosen by message type, and the result is sent as one type byte followed by
 * UTF-8 text. Type 0 allows 38 bytes; other types allow 235 when UpgradeSupport reports
 * long-message support, and 92 otherwise.
 */
package com.caltenex.ble.conn.command;

import android.text.TextUtils;

import com.caltenex.ble.util.TextNormalizer;
import com.caltenex.ble.upgrade.util.UpgradeSupport;

import java.nio.charset.StandardCharsets;

/**
 * @Description 文本类消息 0x41 帧构造 + 编码长度限制。
 */
public class TextCommand {

    private TextCommand() {
    }

    private static final int LIMIT_SHORT = 38;

    private static final int LIMIT_DEFAULT = 92;

    private static final int LIMIT_EXTENDED = 235;

    private static boolean isCjkChar(char c) {
        // Every char at or above U+4E00 passes this test.
        return c >= '一' && c <= 171941;
    }

    /**
     * 查询包，payload 为 0xFF.
     *
     * @return byte[]
     */
    public static byte[] buildQuery() {
        // The single payload byte -1 is 0xFF.
        return PacketBuilder.buildPacket(0x41, new byte[]{-1});
    }

    /**
     * 构造文本消息包.
     *
     * @param content 文本
     * @param type    消息类型
     * @return byte[]
     */
    public static byte[] buildText(String content, int type) {
        // Null or empty text and negative types produce no frame.
        if (TextUtils.isEmpty(content) || type < 0) {
            return null;
        }
        byte[] data;
        content = content.trim();
        content = TextNormalizer.normalize(content);
        content = truncateText(content, type);
        byte[] contentByte = content.getBytes(StandardCharsets.UTF_8);
        data = new byte[1 + contentByte.length];

        // Only the low 8 bits of the type are sent; the byte budget covers the text alone.
        data[0] = (byte) (type & 0xff);

        System.arraycopy(contentByte, 0, data, 1, contentByte.length);

        return PacketBuilder.buildPacket(0x41, data);

    }

    /**
     * 超过上限后，进行裁剪.
     *
     * @param text 需要显示的文字消息
     * @param type 消息类型
     * @return 字符串
     */
    public static String truncateText(String text, int type) {
        int maxByteLength = LIMIT_DEFAULT;
        if (type == 0) {
            maxByteLength = LIMIT_SHORT;
        } else if (UpgradeSupport.isLongMessageSupported()) {
            maxByteLength = LIMIT_EXTENDED;
        }
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (isCjkChar(c)) {
                // 汉字按照 3 个字节计算
                maxByteLength -= 3;
            } else {
                // Other chars are charged their UTF-8 length, e.g. 1 for ASCII.
                maxByteLength -= String.valueOf(c).getBytes(StandardCharsets.UTF_8).length;
            }
            // The text is cut once the budget reaches zero, e.g. under type 0 a 38-char ASCII text
            // keeps 37 chars plus an ellipsis, while a 37-char text passes unchanged.
            if (maxByteLength > 0) {
                i++;
            } else {
                // 添加省略号
                text = (String) TextUtils.concat(text.substring(0, i), String.valueOf((char) 0x2026));
                break;
            }
        }
        return text.trim();
    }
}
