/*
 * Queries (0x2D) and sets (0x1D) a one-byte on/off state.
 */
package com.caltenex.ble.conn.command;

/**
 * @Description 单字节状态查询 0x2D / 设置 0x1D。
 */
public class StateCommand {

    private StateCommand() {
    }

    /**
     * @Description 解析单字节状态，data[0]==1 → true。
     */
    public static boolean parseState(byte[] data) {
        // Only an exact 1 is true; any other value or a missing payload is false.
        return data != null && data.length > 0 ? data[0] == 1 : false;
    }

    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x2D, null);
    }

    public static byte[] buildState(boolean state) {
        return PacketBuilder.buildPacket(0x1D, new byte[]{state ? (byte) 1 : (byte) 0});
    }
}
