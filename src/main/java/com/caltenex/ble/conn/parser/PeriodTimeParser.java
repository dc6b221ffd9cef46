/*
 * Decodes four-byte time ranges into start and end hours and minutes, either one range or several
 * ranges packed back to back.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段数据解析
 */
public class PeriodTimeParser {

    private static final int RECORD_LENGTH = 4;

    private PeriodTimeParser() {
    }

    public static CRPPeriodTimeInfo parsePeriodTime(byte[] data) {
        CRPPeriodTimeInfo crpPeriodTimeInfo = null;
        if (data != null && data.length == RECORD_LENGTH) {
            byte[] buffer = new byte[2];
            System.arraycopy(data, 0, buffer, 0, 2);
            // Each half is a two-byte minute count split by division and remainder by 60. For
            // example, 570 becomes 9:30.
            long startTimeMinutes = ByteUtils.toLong(buffer);

            System.arraycopy(data, 2, buffer, 0, 2);
            long endTimeMinutes = ByteUtils.toLong(buffer);

            int startHour = (int) (startTimeMinutes / 60);
            int startMinute = (int) (startTimeMinutes % 60);

            int endHour = (int) (endTimeMinutes / 60);
            int endMinute = (int) (endTimeMinutes % 60);

            crpPeriodTimeInfo = new CRPPeriodTimeInfo(startHour, startMinute, endHour, endMinute);
        }
        return crpPeriodTimeInfo;
    }

    /**
     * 根据数据长度解析时间段集合
     */
    public static List<CRPPeriodTimeInfo> parsePeriodTimeList(byte[] data) {
        // Only whole four-byte records are read and trailing bytes are ignored. Fewer than four
        // bytes in total gives null rather than an empty list.
        int recordSize = data.length / RECORD_LENGTH;
        if (recordSize != 0) {
            List<CRPPeriodTimeInfo> periodTimes = new ArrayList<>();
            // The buffer is reused, and parsePeriodTime finishes reading it before the next copy
            // overwrites it.
            byte[] buffer = new byte[RECORD_LENGTH];
            for (int i = 0; i < recordSize; i++) {
                System.arraycopy(data, i * RECORD_LENGTH, buffer, 0, buffer.length);
                periodTimes.add(parsePeriodTime(buffer));
            }
            return periodTimes;
        }

        return null;
    }
}
