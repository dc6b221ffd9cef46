/*
 * Entry point of the band library: create wraps the application context and the system
 * BluetoothManager, and getBleDevice turns a MAC address into a device object for connecting.
 */
package com.caltenex.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.impl.BleDeviceImpl;
import com.caltenex.ble.upgrade.controller.UpgradeController;

/**
 * 库入口：按 MAC 地址取得手环设备。
 */
public class CRPBleClient {
    private Context context;
    private BluetoothManager bluetoothManager;

    private CRPBleClient(Context context) {
        this.context = context.getApplicationContext();
        this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Each create call passes this context to the UpgradeController singleton again.
        UpgradeController.getInstance().setContext(this.context);
    }

    public static CRPBleClient create(Context context) {
        return new CRPBleClient(context);
    }

    /**
     * A new device (with its own dispatcher state) on every call; null when Bluetooth is off or
     * the address is invalid.
     */
    public CRPBleDevice getBleDevice(String macAddress) {
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        // checkBluetoothAddress accepts only upper-case hex, so "aa:bb:cc:dd:ee:ff" yields null
        // while "AA:BB:CC:DD:EE:FF" passes.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return null;
        }
        return new BleDeviceImpl(context, adapter.getRemoteDevice(macAddress), bluetoothManager);
    }
}
