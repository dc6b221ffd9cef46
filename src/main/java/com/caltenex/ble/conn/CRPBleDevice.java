/*
 * Declares a band: connect for a CRPBleConnection, disconnect, and its Bluetooth device, address,
 * name and link state.
 */
package com.caltenex.ble.conn;

import android.bluetooth.BluetoothDevice;

public interface CRPBleDevice {
    CRPBleConnection connect();

    void disconnect();

    BluetoothDevice getBluetoothDevice();

    String getMacAddress();

    String getName();

    boolean isConnected();
}
