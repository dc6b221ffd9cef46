/*
 * One-method receiver for a time-system setting passed as an int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceTimeSystemCallback {
    void onTimeSystem(int timeSystem);
}
