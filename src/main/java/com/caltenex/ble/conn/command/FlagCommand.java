/*
 * Queries (0x2C) and sets (0x1C) a one-byte on/off flag, and parses the first byte of the reply.
 */
package com.caltenex.ble.conn.command;

/**
 * @Description 单字节标志查询 0x2C / 设置 0x1C。
 */
public class FlagCommand {

    private FlagCommand() {
    }

    /**
     * @Description 解析标志，data[0]==1 → true。
     */
    public static boolean parseFlag(byte[] data) {
        // Only an exact 1 reads as true; 0, 2 or a missing payload all read as false.
        return data != null && data.length > 0 ? data[0] == 1 : false;
    }

    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x2C, null);
    }

    public static byte[] buildFlag(boolean enable) {
        return PacketBuilder.buildPacket(0x1C, new byte[]{enable ? (byte) 1 : (byte) 0});
    }
}
