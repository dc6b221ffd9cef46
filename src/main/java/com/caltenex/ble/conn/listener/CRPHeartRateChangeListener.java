/*
 * Five heart rate events: a live value, a single result, a full CRPHeartRateInfo, a 24-hour record
 * and movement results; GattConnection installs it on the dispatcher.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;

import java.util.List;

public interface CRPHeartRateChangeListener {
    void onMeasuring(int heartRate);

    void onOnceMeasureComplete(int heartRate);

    void onMeasureComplete(CRPHeartRateInfo heartRateInfo);

    void on24HourMeasureResult(CRPHeartRateInfo heartRateInfo);

    void onMovementMeasureResult(List<CRPMovementHeartRateInfo> movementHeartRateInfoList);
}
