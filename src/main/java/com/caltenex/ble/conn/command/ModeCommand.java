package com.caltenex.ble.conn.command;

/**
 * @Description cmd 0x69，payload 全 0x00 / 0xFF。
 */
public class ModeCommand {

    private ModeCommand() {
    }

    /**
     * @Description 3 字节 payload，全 0x00。
     */
    public static byte[] buildModeOff() {
        return PacketBuilder.buildPacket(0x69, new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00});
    }

    /**
     * @Description 3 字节 payload，全 0xFF。
     */
    public static byte[] buildModeOn() {
        return PacketBuilder.buildPacket(0x69, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }
}
