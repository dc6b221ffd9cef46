package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

/**
 * @Description 查询 0x81 + 时间段设置 0x71。
 */
public class PeriodCommand {

    private PeriodCommand() {
    }

    /**
     * @Description 查询，cmd 0x81。
     */
    public static byte[] buildPeriodQuery() {
        return PacketBuilder.buildPacket(0x81, null);
    }

    /**
     * @Description 时间段设置，复用 PeriodCodec。
     */
    public static byte[] buildPeriodSetting(CRPPeriodTimeInfo periodTimeInfo) {
        return PeriodCodec.buildPeriod((byte) 0x71, periodTimeInfo);
    }
}
