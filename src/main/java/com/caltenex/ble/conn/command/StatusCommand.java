package com.caltenex.ble.conn.command;

/**
 * @Description 单字节状态命令：0x29 查询 / 0x19 设置。
 */
public class StatusCommand {

    private StatusCommand() {
    }

    /**
     * @Description 取 data[0]，无数据时返回 -1。
     */
    public static int parseStatus(byte[] data) {
        return data != null && data.length > 0 ? data[0] : -1;
    }

    /**
     * @Description 查询状态，data 为 null。
     */
    public static byte[] buildStatusRequest() {
        return PacketBuilder.buildPacket(0x29, null);
    }

    /**
     * @Description 设置状态，data 1 字节。
     */
    public static byte[] buildStatus(int status) {
        return PacketBuilder.buildPacket(0x19, new byte[]{(byte) status});
    }
}
