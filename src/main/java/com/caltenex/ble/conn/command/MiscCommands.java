/*
 * Wraps one int (0x38) or two ints (0x3A) as single payload bytes, keeping only the low 8 bits of
 * each.
 */
package com.caltenex.ble.conn.command;

/**
 * @Description 0x38 单字节帧 / 0x3A 双字节帧构造。
 */
public class MiscCommands {

    private MiscCommands() {
    }


    public static byte[] buildSettingValue(int type) {
        return PacketBuilder.buildPacket(0x38, new byte[]{(byte) type});
    }

    public static byte[] buildSettingPair(int b1, int b2) {
        return PacketBuilder.buildPacket(0x3A, new byte[]{(byte) b1, (byte) b2});
    }
}
