/*
 * One-method receiver that GattCallback calls with BluetoothProfile state constants.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBleConnectionStateListener {
    /** 0 已断开，2 已连接（通知已开启） */
    void onConnectionStateChange(int state);
}
