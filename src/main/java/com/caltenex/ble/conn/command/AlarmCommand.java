/*
 * Converts between alarm clock records and the 8-byte entries the device exchanges. parseAlarms
 * splits a reply payload into entries, buildAlarmRequest asks for the list with command 0x21, and
 * buildAlarm packs one record into a 0x11 frame through PacketBuilder. Byte 2 of an entry holds
 * the repeat type and byte 7 the repeat mask, and both directions map them the same way: type 0
 * means mask 0, type 1 means mask 127, and type 2 keeps the mask.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.Logger;
import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description 闹钟查询 0x21 / 设置 0x11 帧构造与解析。
 */
public class AlarmCommand {

    private AlarmCommand() {
    }

    /**
     * @Description 解析闹钟列表，8 字节/条。
     */
    public static List<CRPAlarmClockInfo> parseAlarms(byte[] alarmBytes) {
        List<CRPAlarmClockInfo> alarmClockList;
        if (alarmBytes != null && alarmBytes.length > 0) {
            byte[] alarmByte = new byte[8];
            int alarmLength = alarmByte.length;
            // Integer division drops a trailing partial entry, e.g. 20 bytes give 2 alarms and the
            // last 4 bytes are ignored.
            int alarmNumber = alarmBytes.length / alarmLength;
            alarmClockList = new ArrayList<>();
            for (int i = 0; i < alarmNumber; i++) {
                // One 8-byte buffer is reused for every entry, so each entry's values must be read
                // out before the next copy.
                System.arraycopy(alarmBytes, i * alarmLength, alarmByte, 0, alarmLength);
                Logger.log("alarm data: " + ByteUtils.bytesToHexString(alarmByte));
                // Only an exact 1 enables the alarm; hour, minute and mask are read as signed
                // bytes.
                boolean enable = alarmByte[1] == 1;
                int repeatType = alarmByte[2];
                int hour = alarmByte[3];
                int minute = alarmByte[4];
                int repeatMode = alarmByte[7];
                // The repeat type overrides byte 7; any other type keeps the raw mask.
                if (repeatType == 1) {
                    repeatMode = 127;
                } else if (repeatType == 0) {
                    repeatMode = 0;
                }
                // The id is the entry's position in the payload, not its byte 0.
                alarmClockList.add(new CRPAlarmClockInfo(i, hour, minute, repeatMode, enable));
            }
        } else {
            // Null or empty input yields null rather than an empty list.
            alarmClockList = null;
        }
        return alarmClockList;
    }

    public static byte[] buildAlarmRequest() {
        return PacketBuilder.buildPacket(0x21, null);
    }

    /**
     * @Description 单条 8 字节。
     * repeatMode 为 0 时 repeat=0 并附当天日期，为 127 时 repeat=1，其余 repeat=2。
     */
    public static byte[] buildAlarm(CRPAlarmClockInfo alarmClockInfo) {
        byte[] data = new byte[8];
        data[0] = (byte) alarmClockInfo.getId();
        data[1] = (byte) (alarmClockInfo.isEnable() ? 1 : 0);
        int repeat = 0;
        int repeatMode = alarmClockInfo.getRepeatMode();
        int day = 0;
        int month = 0;
        int year = 0;
        Calendar calendar = Calendar.getInstance();
        // Mask 0 is a one-shot alarm stamped with today's local date; every other mask leaves
        // year, month and day at 0.
        if (repeatMode == 0) {
            repeat = 0;
            year = calendar.get(Calendar.YEAR) - 2015;
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else if (repeatMode == 127) {
            repeat = 1;
        } else {
            repeat = 2;
        }
        data[2] = (byte) repeat;
        data[3] = (byte) alarmClockInfo.getHour();
        data[4] = (byte) alarmClockInfo.getMinute();
        // Packs the year offset into bits 12 and up, the month into bits 8 to 11 and the day into
        // the low byte, e.g. offset 9, month 3, day 5 give 36864 + 768 + 5 = 37637; the first two
        // bytes of the ByteUtils.intToBytes result then fill entry bytes 5 and 6.
        byte[] dateByte = ByteUtils.intToBytes((year << 12) + (month << 8) + day);
        System.arraycopy(dateByte, 0, data,5, 2);
        data[7] = (byte) repeatMode;
        return PacketBuilder.buildPacket(0x11, data);
    }
}
