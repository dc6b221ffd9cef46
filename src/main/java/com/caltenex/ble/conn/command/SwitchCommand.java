package com.caltenex.ble.conn.command;

/**
 * @Description 开关查询 0x85 / 设置 0x75。
 */
public class SwitchCommand {

    private SwitchCommand() {
    }

    /**
     * @Description 查询，data 为 null，cmd 0x85。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x85, null);
    }

    /**
     * @Description data[0]=true?0:1。
     */
    public static byte[] buildSwitch(boolean enable) {
        byte[] data = new byte[1];
        data[0] = enable ? (byte) 0x00 : (byte) 0x01;
        return PacketBuilder.buildPacket(0x75, data);
    }
}
