/*
 * Encodes a start/end time period as four bytes and frames it under a command the caller picks.
 * PeriodCommand and SecondaryPeriodCommand frame a single period through buildPeriod, and
 * PeriodListCommand concatenates several encodePeriod results.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

/**
 * @Description 时间段编码共用（4 字节）。
 */
public class PeriodCodec {

    private PeriodCodec() {
    }

    public static byte[] buildPeriod(byte cmd, CRPPeriodTimeInfo periodTimeInfo) {
        return PacketBuilder.buildPacket(cmd,encodePeriod(periodTimeInfo));
    }

    /**
     * @Description byte[] data = {startHour, startMinute, endHour, endMinute}。
     */
    public static byte[] encodePeriod(CRPPeriodTimeInfo periodTimeInfo) {
        byte[] data = new byte[4];
        // Each hour and minute keeps only its low 8 bits, and no range check is made.
        data[0] = (byte) periodTimeInfo.getStartHour();
        data[1] = (byte) periodTimeInfo.getStartMinute();
        data[2] = (byte) periodTimeInfo.getEndHour();
        data[3] = (byte) periodTimeInfo.getEndMinute();
        return data;
    }
}
