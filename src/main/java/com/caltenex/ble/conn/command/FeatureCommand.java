package com.caltenex.ble.conn.command;

/**
 * @Description 0x83 查询 / 0x73 设置。
 */
public class FeatureCommand {

    private FeatureCommand() {
    }

    /**
     * @Description 查询，data 为 null，cmd 0x83。
     */
    public static byte[] buildFeatureQuery() {
        return PacketBuilder.buildPacket(0x83, null);
    }

    /**
     * @Description data[0] = switchOn ? 0 : 1。
     */
    public static byte[] buildFeatureToggle(boolean switchOn) {
        byte[] data = new byte[1];
        data[0] = (byte) (switchOn ? 0x00 : 0x01);
        return PacketBuilder.buildPacket(0x73, data);
    }
}
