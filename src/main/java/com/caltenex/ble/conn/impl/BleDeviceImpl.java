/*
 * Wraps an Android BluetoothDevice as a CRPBleDevice, handing connect and disconnect to a
 * GattConnector built once in the constructor, and reading name, address and connection state
 * straight from the system objects. Equality and hashing follow the wrapped device, so two
 * wrappers of the same device match in sets and maps.
 */
package com.caltenex.ble.conn.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.caltenex.ble.util.ConnectLog;
import com.caltenex.ble.conn.BleConnector;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;

/**
 * 蓝牙设备。
 */
public class BleDeviceImpl implements CRPBleDevice {
    private Context context;
    private BluetoothDevice bluetoothDevice;
    private BluetoothManager bluetoothManager;
    private BleConnector connector;

    public BleDeviceImpl(Context context, BluetoothDevice device, BluetoothManager bluetoothManager) {
        this.context = context;
        this.bluetoothDevice = device;
        this.bluetoothManager = bluetoothManager;

        // One callback and connector per wrapper, so every connect call on this object reuses
        // them.
        GattCallback callback = new GattCallback();
        connector = new GattConnector(this.context, this.bluetoothDevice, callback);
    }

    @Override
    public CRPBleConnection connect() {
        ConnectLog.log(bluetoothDevice.getAddress());

        return connector.connect();
    }

    @Override
    public void disconnect() {
        connector.disconnect();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof BleDeviceImpl)) {
            return false;
        }

        BleDeviceImpl bleDevice = (BleDeviceImpl) o;

        // Only other BleDeviceImpl instances can be equal; BluetoothDevice itself compares by
        // hardware address.
        return this.bluetoothDevice.equals(bleDevice.getBluetoothDevice());
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    @Override
    public String getMacAddress() {
        return bluetoothDevice.getAddress();
    }

    @Override
    public String getName() {
        return bluetoothDevice.getName();
    }

    @Override
    public int hashCode() {
        return bluetoothDevice.hashCode();
    }

    @Override
    public boolean isConnected() {
        // Asks the system for the live GATT state on each call; connecting or disconnecting states
        // count as not connected.
        return bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

}
