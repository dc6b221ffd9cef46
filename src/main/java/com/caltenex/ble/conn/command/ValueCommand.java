package com.caltenex.ble.conn.command;

/**
 * @Description 单字节数值查询 0x24 与设置 0x14。
 */
public class ValueCommand {

    private ValueCommand() {
    }

    /**
     * @Description 取 data[0]，无数据时返回 -1。
     */
    public static int parseInt(byte[] data) {
        return data != null && data.length > 0 ? data[0] : -1;
    }

    /**
     * @Description 查询，data 为 null。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x24, null);
    }

    /**
     * @Description 设置，data 仅含 1 字节值。
     */
    public static byte[] buildValue(int value) {
        return PacketBuilder.buildPacket(0x14, new byte[]{(byte) value});
    }
}
