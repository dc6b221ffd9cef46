package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

/**
 * @Description 时间段 — cmd 0x82（查询）/ 0x72（设置）。
 */
public class SecondaryPeriodCommand {

    private SecondaryPeriodCommand() {
    }

    /**
     * 查询时间段设置包.
     *
     * @return 查询包
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x82, null);
    }

    /**
     * 时间段设置 — cmd 0x72.
     */
    public static byte[] buildPeriod(CRPPeriodTimeInfo timeInfo) {
        return PeriodCodec.buildPeriod((byte) 0x72, timeInfo);
    }
}
