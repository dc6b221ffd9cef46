/*
 * One-method receiver for a metric-system setting passed as an int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceMetricSystemCallback {
    void onMetricSystem(int metricSystem);
}
