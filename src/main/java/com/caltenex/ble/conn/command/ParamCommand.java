/*
 * Queries (0x2A) and sets (0x1A) a one-byte parameter.
 */
package com.caltenex.ble.conn.command;

/**
 * @Description 单字节参数查询 0x2A / 设置 0x1A。
 */
public class ParamCommand {

    private ParamCommand() {
    }

    /**
     * @Description 取 data[0]，无数据时返回 -1。
     */
    public static int parseParam(byte[] data) {
        // Returns the signed first byte, so a received 0xFF also reads as -1, the same value as a
        // missing payload.
        return data != null && data.length > 0 ? data[0] : -1;
    }

    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x2A, null);
    }

    public static byte[] buildParam(int distanceTarget) {
        // Only the low 8 bits are sent.
        return PacketBuilder.buildPacket(0x1A, new byte[]{(byte) distanceTarget});
    }
}
