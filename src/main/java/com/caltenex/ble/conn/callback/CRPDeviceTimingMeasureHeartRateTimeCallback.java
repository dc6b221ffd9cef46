package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

import java.util.List;

/**
 * 用于接收定时测量心率时间段的接口。
 */
public interface CRPDeviceTimingMeasureHeartRateTimeCallback {
    /**
     * 定时测量心率时间段
     *
     * @param periodTimeInfoList 时间段数据结果
     */
    void onTimingMeasureHeartRatePeriodTime(List<CRPPeriodTimeInfo> periodTimeInfoList);
}
