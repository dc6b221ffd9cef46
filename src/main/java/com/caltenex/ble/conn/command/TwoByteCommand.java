package com.caltenex.ble.conn.command;

/**
 * @Description cmd 0x3B，2 字节 payload。
 */
public class TwoByteCommand {

    private TwoByteCommand() {
    }

    /**
     * @Description 两个参数各占 1 字节。
     */
    public static byte[] buildTwoByteSetting(int param1, int param2) {
        return PacketBuilder.buildPacket(0x3B, new byte[]{(byte) param1, (byte) param2});
    }
}
