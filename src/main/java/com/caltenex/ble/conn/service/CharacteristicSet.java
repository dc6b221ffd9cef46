/*
 * Looks up the device's characteristics on demand in a BluetoothGatt; GattCallback builds one
 * after each service discovery and ConnectionManager holds it.
 */
package com.caltenex.ble.conn.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.caltenex.ble.util.GattUuids;

import java.util.UUID;

/**
 * 已发现服务中的特征值，按 UUID 在所有服务中查找，找不到返回 null。
 */
public class CharacteristicSet {
    private final BluetoothGatt gatt;

    public CharacteristicSet(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * Searches services in the order getServices returns them and takes the first match, so a UUID
     * in two services resolves to the earlier one; nothing is cached, and each getter searches
     * again.
     */
    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    public BluetoothGattCharacteristic getActionDataCharacteristic() {
        return find(GattUuids.ACTION_DATA);
    }

    public BluetoothGattCharacteristic getBatteryCharacteristic() {
        return find(GattUuids.BATTERY);
    }

    public BluetoothGattCharacteristic getFirmwareVersionCharacteristic() {
        return find(GattUuids.FIRMWARE_VERSION);
    }

    public BluetoothGattCharacteristic getPrimaryNotifyCharacteristic() {
        return find(GattUuids.PRIMARY_NOTIFY_UUID);
    }

    /**
     * SECONDARY_NOTIFY_UUID equals MEASURING, so this returns the 2a37 characteristic.
     */
    public BluetoothGattCharacteristic getSecondaryNotifyCharacteristic() {
        return find(GattUuids.SECONDARY_NOTIFY_UUID);
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return find(GattUuids.WRITE);
    }

    public BluetoothGattCharacteristic getWriteNoResponseCharacteristic() {
        return find(GattUuids.WRITE_NO_RESPONSE);
    }
}
