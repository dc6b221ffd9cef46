/*
 * One-method receiver for a battery value passed as an int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceBatteryCallback {
    void onDeviceBattery(int battery);
}
