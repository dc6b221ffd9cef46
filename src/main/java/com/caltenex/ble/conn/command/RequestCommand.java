package com.caltenex.ble.conn.command;

/**
 * @Description 查询命令 0x52。
 */
public class RequestCommand {

    private RequestCommand() {
    }

    /**
     * @Description data=null，cmd 0x52。
     */
    public static byte[] buildRequest() {
        return PacketBuilder.buildPacket(0x52, null);
    }
}
