/*
 * Opens a GATT client connection to a device, publishes the resulting BluetoothGatt through the
 * shared GattHolder singleton, and returns a connection object built once around the same
 * callback. Disconnecting is delegated to a fresh GattDisconnector.
 */
package com.caltenex.ble.conn.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;

import com.caltenex.ble.conn.BleConnector;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.dispatch.GattDisconnector;
import com.caltenex.ble.conn.gatt.GattHolder;

/**
 * Gatt 连接器。
 */
public class GattConnector implements BleConnector {
    private Context context;
    private BluetoothDevice bluetoothDevice;
    private GattCallback callback;
    private CRPBleConnection connection;

    public GattConnector(Context context, BluetoothDevice bluetoothDevice, GattCallback callback) {
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
        this.callback = callback;
        this.connection = new GattConnection(callback);
    }

    @Override
    public CRPBleConnection connect() {
        BluetoothGatt bluetoothGatt;
        // From Android 6.0 the LE transport is requested explicitly; older versions take no
        // transport argument. autoConnect is false, so this is one direct attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = bluetoothDevice.connectGatt(context, false,
                    callback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = bluetoothDevice.connectGatt(context, false, callback);
        }
        // Each call replaces the stored gatt with this newest one.
        GattHolder.getInstance().setBluetoothGatt(bluetoothGatt);

        return connection;
    }

    @Override
    public void disconnect() {
        new GattDisconnector().disconnect();
    }
}
