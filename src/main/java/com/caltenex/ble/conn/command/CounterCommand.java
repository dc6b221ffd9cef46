/*
 * Reads and writes a multi-byte numeric target: command 0x26 queries it, 0x16 sets it, and
 * parseValue turns the reply payload into an int through ByteUtils.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.util.ByteUtils;

/**
 * @Description 数值目标查询 0x26 / 设置 0x16。
 */
public class CounterCommand {

    private CounterCommand() {
    }

    /**
     * @Description 字节数组转 int，无数据时返回 0。
     */
    public static int parseValue(byte[] data) {
        // A null or empty payload reads as 0.
        return data != null && data.length > 0 ? ByteUtils.bytesToInt(data) : 0;
    }

    /**
     * @Description 查询，data 为 null。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x26, null);
    }

    public static byte[] buildValue(int stepTarget) {
        // The payload length is whatever ByteUtils.longToBytes returns for the widened int.
        return PacketBuilder.buildPacket(0x16, ByteUtils.longToBytes(stepTarget));
    }
}
