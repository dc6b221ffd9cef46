/*
 * One-method receiver for a list of CRPAlarmClockInfo alarm entries.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;

import java.util.List;

public interface CRPDeviceAlarmClockCallback {
    void onAlarmClock(List<CRPAlarmClockInfo> alarmClockList);
}
