/*
 * Reads the firmware version, battery and action-data characteristics on request, and releases the
 * shared send queue once each read is handled. The public request methods store a callback and
 * queue a one-byte packet of type 1. readCharacteristicByType turns a request code into a GATT
 * read, and handleCharacteristicRead routes the result by UUID. A firmware-version result also
 * starts an upgrade with the stored upgradeType. The queue is released when there is no
 * connection, when the code is unknown, and after every completed read, whether or not it held
 * data.
 */
package com.caltenex.ble.conn.dispatch;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.Nullable;

import com.caltenex.ble.util.GattUuids;
import com.caltenex.ble.conn.callback.CRPDeviceBatteryCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.queue.ConnectionReleaser;
import com.caltenex.ble.conn.queue.SendPacket;
import com.caltenex.ble.conn.service.CharacteristicSet;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.conn.parser.ActionParser;
import com.caltenex.ble.upgrade.controller.UpgradeController;

import java.util.UUID;

/**
 * 设备信息读取，包括设备的软件版本信息和电量信息。
 */
public class DeviceInfoReader extends BaseGattHandler {
    /**
     * These three codes are the single byte queued by requestDefaultInfo, requestFirmwareVersion
     * and setBatteryCallback. They are also the only values readCharacteristicByType accepts.
     */
    private static final int REQUEST_DEFAULT_INFO = 0x10;
    private static final int REQUEST_FIRMWARE_VERSION = 0x11;
    private static final int REQUEST_BATTERY = 0x12;

    // 设备软件版本回调
    private CRPDeviceFirmwareVersionCallback firmwareVersionCallback;
    // 设备电池电量回调
    private CRPDeviceBatteryCallback batteryCallback;
    // 动作数据变化监听器
    private CRPActionChangeListener actionChangeListener;
    private ActionParser actionDataParser = new ActionParser();

    // 升级类型
    private int upgradeType;

    /**
     * 固件升级
     *
     * @param firmwareVersion 固件版本
     */
    private void startUpgrade(String firmwareVersion) {
        // Uses the upgradeType and callback stored by the most recent requestFirmwareVersion call.
        UpgradeController.getInstance().startUpgrade(firmwareVersion, upgradeType, firmwareVersionCallback);
    }

    /**
     * 设备电量回调
     *
     * @param value 电量值
     */
    private void notifyBattery(byte[] value) {
        // value is non-empty here because handleCharacteristicRead returns early on an empty read.
        // Only the first byte is passed on.
        if (batteryCallback != null) {
            batteryCallback.onDeviceBattery(value[0]);
        }
    }

    /**
     * 设备连接信息
     *
     * @return 返回设备连接信息 {@link CharacteristicSet}，如果找不到设备连接则返回 null
     */
    @Nullable
    private CharacteristicSet getActiveCharacteristicSet() {
        // Returns whatever getConnection returns, null included.
        CharacteristicSet connection = getConnection();
        if (connection == null) {
            return null;
        } else {
            return connection;
        }
    }

    /**
     * 读取特征值过程
     *
     * @param characteristic 特征值
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A read that cannot be started disconnects instead of releasing the queue. After a
        // successful start, the release comes later in handleCharacteristicRead.
        boolean success = GattHolder.getInstance().getGatt().readCharacteristic(characteristic);
        if (!success) {
            disconnect();
        }
    }

    /**
     * 获取固件版本信息
     */
    private void handleFirmwareVersion(byte[] value) {
        // With no firmware-version callback, the value is dropped and no upgrade starts.
        if (firmwareVersionCallback != null) {
            // Every byte of the value is decoded with the platform default charset.
            String firmwareVersion = new String(value);
            firmwareVersionCallback.onDeviceFirmwareVersion(firmwareVersion);
            startUpgrade(firmwareVersion);
        }
    }

    /**
     * 请求默认信息数据到BLE
     */
    public void requestDefaultInfo() {
        ConnectionReleaser.getInstance().send(new SendPacket(1, new byte[]{REQUEST_DEFAULT_INFO}));
    }


    /**
     * No connection or an unknown code releases the queue at once, so nothing waits on a read that
     * never starts.
     */
    public void readCharacteristicByType(int requestType) {
        CharacteristicSet set = getActiveCharacteristicSet();
        if (null == set) {
            ConnectionReleaser.getInstance().release();
            return;
        }

        BluetoothGattCharacteristic characteristic;

        switch (requestType) {
            case REQUEST_DEFAULT_INFO:
                // Code order does not follow the getters' order in CharacteristicSet: 0x11 reads
                // the firmware version and 0x12 the battery.
                characteristic = set.getActionDataCharacteristic();
                break;

            case REQUEST_FIRMWARE_VERSION:
                characteristic = set.getFirmwareVersionCharacteristic();
                break;

            case REQUEST_BATTERY:
                characteristic = set.getBatteryCharacteristic();
                break;

            default:
                ConnectionReleaser.getInstance().release();
                return;
        }

        readCharacteristic(characteristic);
    }

    /**
     * Called for completed reads. A null or empty value skips every handler but still releases the
     * queue.
     */
    public void handleCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value == null || value.length <= 0) {
            ConnectionReleaser.getInstance().release();
            return;
        }

        UUID characteristicUuid = characteristic.getUuid();
        if (GattUuids.FIRMWARE_VERSION.equals(characteristicUuid)) {
            handleFirmwareVersion(value);
        } else if (GattUuids.BATTERY.equals(characteristicUuid)) {
            notifyBattery(value);
        } else if (GattUuids.ACTION_DATA.equals(characteristicUuid)) {
            actionDataParser.parseActionChange(value, actionChangeListener);
        }

        // The queue is released after every read, even one whose UUID matches none of the three.
        ConnectionReleaser.getInstance().release();
    }

    /**
     * 设置注册设备电池电量回调，并请求电池电量信息。
     *
     * @param batteryCallback 设备电池电量回调
     */
    public void setBatteryCallback(CRPDeviceBatteryCallback batteryCallback) {
        this.batteryCallback = batteryCallback;

        // Each call queues a fresh battery request, so setting the callback is also how a reading
        // is asked for.
        ConnectionReleaser.getInstance().send(new SendPacket(1, new byte[]{REQUEST_BATTERY}));
    }

    /**
     * 设置注册设备固件版本回调，并请求固件版本信息。
     *
     * @param firmwareVersionCallback 设备固件版本回调
     */
    public void requestFirmwareVersion(CRPDeviceFirmwareVersionCallback firmwareVersionCallback,
                                       int upgradeType) {
        // Both fields are stored before the request is queued, so they are set when the result
        // arrives and starts the upgrade.
        this.firmwareVersionCallback = firmwareVersionCallback;
        this.upgradeType = upgradeType;

        ConnectionReleaser.getInstance().send(new SendPacket(1, new byte[]{REQUEST_FIRMWARE_VERSION}));
    }

    /**
     * 设置动作数据变化监听器
     *
     * @param actionChangeListener 数据回调监听器
     */
    public void setActionChangeListener(CRPActionChangeListener actionChangeListener) {
        this.actionChangeListener = actionChangeListener;
    }

}
