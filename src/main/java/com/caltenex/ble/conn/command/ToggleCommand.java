package com.caltenex.ble.conn.command;

/**
 * @Description 查询 0x28 + 单字节开关 0x18 设置。
 */
public class ToggleCommand {

    private ToggleCommand() {
    }

    /**
     * @Description data=null，cmd 0x28。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x28, null);
    }

    /**
     * @Description 单字节开关，data[0]=enable?1:0，cmd 0x18。
     */
    public static byte[] buildToggle(boolean enable) {
        return PacketBuilder.buildPacket(0x18, new byte[]{(byte) (enable ? 1 : 0)});
    }

    /**
     * @Description 解析开关：data[0]==1 → true。
     */
    public static boolean parseToggle(byte[] data) {
        return data != null && data.length > 0 ? data[0] == 1 : false;
    }
}
