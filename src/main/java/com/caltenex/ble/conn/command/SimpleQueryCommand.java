package com.caltenex.ble.conn.command;

/**
 * @Description 查询命令 0x66。
 */
public class SimpleQueryCommand {

    private SimpleQueryCommand() {
    }

    /**
     * @Description cmd 0x66，data 为 null。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x66, null); // 102
    }
}
