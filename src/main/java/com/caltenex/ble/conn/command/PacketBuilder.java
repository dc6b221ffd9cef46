/*
 * Frames every outgoing command as three fixed prefix bytes, a total-length byte, the command byte
 * and then the payload; every command class in the package builds its frames here.
 */
package com.caltenex.ble.conn.command;

public class PacketBuilder {

    private PacketBuilder() {
    }

    /**
     * 构建数据发送包.
     *
     * @param cmd  命令
     * @param data 数据
     * @return 数据发送包
     */
    public static byte[] buildPacket(int cmd, byte[] data) {
        int dataLength = data != null ? data.length : 0;
        byte[] bleCommand = new byte[5 + dataLength];
        bleCommand[0] = (byte) 0xFE;
        bleCommand[1] = (byte) 0xEA;
        bleCommand[2] = (byte) 0x10;
        // The length counts the whole frame, e.g. a 1-byte payload gives 6; totals above 255 keep
        // only their low 8 bits.
        bleCommand[3] = (byte) bleCommand.length;
        bleCommand[4] = (byte) cmd;

        // Null and empty payloads both produce the bare 5-byte frame.
        if (dataLength > 0) {
            System.arraycopy(data, 0, bleCommand, 5, data.length);
        }

        return bleCommand;
    }
}
