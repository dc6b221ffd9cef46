/*
 * One-method receiver for a device version passed as an int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceVersionCallback {
    void onDeviceVersion(int version);
}
