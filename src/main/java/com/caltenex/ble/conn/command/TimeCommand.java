/*
 * Builds the 0x31 time sync frame from the current clock, plus one-byte set (0x17) and query
 * (0x27) frames and a parser for a one-byte reply.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.util.ByteUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * @Description 时间同步 0x31 及单字节查询 0x27 / 设置 0x17。
 */
public class TimeCommand {

    private TimeCommand() {
    }

    /**
     * @Description 取 data[0]，无数据时返回 -1。
     */
    public static int parseInt(byte[] data) {
        // Returns the signed first byte, or -1 when no payload arrived.
        return data != null && data.length > 0 ? data[0] : -1;
    }


    /**
     * @Description 时间同步，4 字节秒级 + 1 字节时区，cmd 0x31；时间解析失败时返回 null。
     */
    public static byte[] buildTimeSync() {
        byte[] data = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date());
        // The zone is set after formatting, so the local wall-clock string is read back as GMT+8;
        // e.g. 12:00:00 in a UTC JVM becomes the instant 04:00:00 UTC.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date parsedDate = null;
        try {
            parsedDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parsedDate != null) {
            // Epoch seconds; only four of the eight bytes are copied next.
            long time = parsedDate.getTime() / 1000;
            data = new byte[5];
            byte[] byteData = ByteUtils.longToBytes(time);
            // The first four bytes of the ByteUtils.longToBytes result fill payload bytes 0 to 3.
            System.arraycopy(byteData, 0, data, 0, 4);
            // The fixed zone byte 8 matches the GMT+8 used for parsing.
            data[4] = (byte) 0x8;//时区
        }
        // A parse failure gives null instead of a frame.
        return data != null ? PacketBuilder.buildPacket(0x31, data) : null;
    }




    /**
     * @Description 1 字节 payload，cmd 0x17。
     */
    public static byte[] buildValue(int value) {
        return PacketBuilder.buildPacket(0x17, new byte[]{(byte) value});
    }

    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x27, null);
    }
}
