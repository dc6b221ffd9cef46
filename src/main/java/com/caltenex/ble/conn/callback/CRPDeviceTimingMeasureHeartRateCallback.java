/*
 * Adds one on/off flag method on top of the inherited period-time methods.
 */
package com.caltenex.ble.conn.callback;

/**
 * 定时测量心率：开关状态（0x2F 回复）及时间段（0x84 回复，见父接口）。
 */
public interface CRPDeviceTimingMeasureHeartRateCallback extends CRPDeviceTimingMeasureHeartRateTimeCallback {
    void onTimingMeasure(boolean enable);
}
