package com.caltenex.ble.conn.command;

/**
 * @Description cmd 0x39，1 字节 payload。
 */
public class SingleValueCommand {

    private SingleValueCommand() {
    }

    /**
     * @Description cmd 0x39。
     */
    public static byte[] buildValue(int value) {
        return PacketBuilder.buildPacket(0x39, new byte[]{(byte) value});
    }
}
