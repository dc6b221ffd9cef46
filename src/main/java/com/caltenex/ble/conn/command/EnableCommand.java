package com.caltenex.ble.conn.command;

/**
 * @Description 开关帧 cmd 0x6B。
 */
public class EnableCommand {

    private EnableCommand() {
    }

    /**
     * @Description 1 字节 payload：isEnable 为 true 时 0x00，否则 0xFF。
     */
    public static byte[] buildEnable(boolean isEnable) {
        byte[] data = new byte[1];
        data[0] = isEnable ? (byte) 0x00 : (byte) 0xFF;
        return PacketBuilder.buildPacket(0x6B, data);
    }
}
