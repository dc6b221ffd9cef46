/*
 * One-method receiver for a blood oxygen reading as an int.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBloodOxygenChangeListener {
    void onBloodOxygenChange(int bloodOxygen);
}
