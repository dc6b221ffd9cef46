/*
 * Queries a list of time periods with 0x84 and writes one with 0x74, concatenating the 4-byte
 * encodings from PeriodCodec.encodePeriod in list order.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

import java.util.List;

/**
 * @Description 多时段列表 cmd 0x84 查询 + 0x74 设置。
 */
public class PeriodListCommand {

    /**
     * Must equal the four bytes encodePeriod returns, since each entry is placed at i times this
     * stride.
     */
    private static final int ENTRY_LENGTH = 4;

    private PeriodListCommand() {
    }

    /**
     * @Description 查询，cmd 0x84。
     */
    public static byte[] buildQuery() {
        return PacketBuilder.buildPacket(0x84, null);
    }

    public static byte[] buildPeriodList(List<CRPPeriodTimeInfo> periodTimeInfoList) {
        // E.g. three periods give a 12-byte payload and a 17-byte frame; an empty list gives a
        // bare 5-byte frame.
        byte[] periodData = new byte[periodTimeInfoList.size() * ENTRY_LENGTH];
        for (int i = 0; i < periodTimeInfoList.size(); i++) {
            byte[] byteData = PeriodCodec.encodePeriod(periodTimeInfoList.get(i));
            System.arraycopy(byteData, 0, periodData, i * ENTRY_LENGTH, byteData.length);
        }

        return PacketBuilder.buildPacket(0x74, periodData);
    }


}
