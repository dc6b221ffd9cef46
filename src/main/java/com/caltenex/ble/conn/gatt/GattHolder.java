/*
 * Eager singleton slot for one BluetoothGatt: null until setBluetoothGatt is called, and each
 * later call replaces the stored object without closing the old one.
 */
package com.caltenex.ble.conn.gatt;

import android.bluetooth.BluetoothGatt;

/**
 * 当前连接的 BluetoothGatt（同一时间一个设备）。
 */
public class GattHolder {
    private static final GattHolder instance = new GattHolder();
    private BluetoothGatt gatt;

    public static GattHolder getInstance() {
        return instance;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setBluetoothGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
}
