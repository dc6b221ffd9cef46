/*
 * One-method receiver for systolic and diastolic values as two ints.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBloodPressureChangeListener {
    void onBloodPressureChange(int systolic, int diastolic);
}
