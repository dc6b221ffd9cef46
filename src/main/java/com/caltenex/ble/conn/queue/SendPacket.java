/*
 * Immutable tag-plus-bytes unit for ConnectionReleaser, which writes type 0 and reads otherwise;
 * the array is stored, not copied.
 */
package com.caltenex.ble.conn.queue;

/**
 * type 0：写入的数据帧；type 1：1 字节读取码（0x10 步数、0x11 固件版本、0x12 电量）。
 */
public class SendPacket {
    private final int type;
    private final byte[] data;

    public SendPacket(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
