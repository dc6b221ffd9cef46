package com.caltenex.ble.conn.command;

/**
 * @Description 等级查询 0x2B / 单字节设置 0x1B。
 */
public class LevelCommand {

    private LevelCommand() {
    }

    /**
     * @Description 取 data[0]，无数据时返回 -1。
     */
    public static int parseLevel(byte[] data) {
        return data != null && data.length > 0 ? data[0] : -1;
    }

    /**
     * @Description 查询，data 为 null。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x2B, null);
    }

    public static byte[] buildValue(int level) {
        return PacketBuilder.buildPacket(0x1B, new byte[]{(byte) level});
    }
}
