/*
 * Declares what an open band connection offers. It has listeners for connection state, steps,
 * sleep and heart rate, and clock sync. It also has timed heart-rate settings by level and by
 * period list, per-day sync and queries, and a firmware version query plus upgrade start and
 * abort.
 */
package com.caltenex.ble.conn;

import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;

import java.util.List;

/**
 * 与手环的连接。day 为往前第几天，0 为今天。
 */
public interface CRPBleConnection {
    void setConnectionStateListener(CRPBleConnectionStateListener listener);

    void setStepChangeListener(CRPActionChangeListener listener);

    void setSleepChangeListener(CRPSleepChangeListener listener);

    void setHeartRateChangeListener(CRPHeartRateChangeListener listener);

    /**
     * Every operation returns void, so any data fetched can reach the caller only through a
     * listener or callback passed in.
     */
    void syncTime();

    void openTimingMeasureHeartRate(int level);

    void setTimingMeasureHeartRatePeriod(List<CRPPeriodTimeInfo> periodTimeInfoList);

    void queryFrimwareVersion(CRPDeviceFirmwareVersionCallback callback, int upgradeType);

    void syncAction(int day);

    void queryActionTimeDistribution(int day);

    void syncSleep(int day);

    void queryTimingMeasureHeartRate(int day);

    void startFirmwareUpgrade(CRPBleFirmwareUpgradeListener listener);

    void abortFirmwareUpgrade();
}
