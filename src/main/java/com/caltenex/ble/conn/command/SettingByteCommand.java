package com.caltenex.ble.conn.command;

/**
 * @Description 单字节设置读写 0x2E / 0x1E。
 */
public class SettingByteCommand {

    private SettingByteCommand() {
    }

    /**
     * @Description 取 data[0]，无数据时返回 -1。
     */
    public static byte parseByte(byte[] data) {
        return data != null && data.length > 0 ? data[0] : (byte) -1;
    }

    /**
     * @Description 查询，cmd 0x2E。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x2E, null);
    }

    /**
     * @Description 设置，cmd 0x1E。
     */
    public static byte[] buildValue(int value) {
        return PacketBuilder.buildPacket(0x1E, new byte[]{(byte) value});
    }
}
