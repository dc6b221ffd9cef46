/*
 * Turns Android's GATT events into the connection lifecycle: a connect event starts service
 * discovery, discovery resets the shared queue and writer, publishes a new CharacteristicSet and
 * begins enabling notifications, and descriptor writes drive that until the notifier reports
 * completion. Notifications go to the dispatcher, reads to the info reader, write completions to
 * WriteQueue.
 */
package com.caltenex.ble.conn.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.caltenex.ble.conn.dispatch.CommandDispatcher;
import com.caltenex.ble.conn.dispatch.DeviceInfoReader;
import com.caltenex.ble.conn.dispatch.GattDisconnector;
import com.caltenex.ble.conn.dispatch.GattNotifier;
import com.caltenex.ble.conn.dispatch.WriteQueue;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.queue.ConnectionReleaser;
import com.caltenex.ble.conn.service.CharacteristicSet;
import com.caltenex.ble.conn.service.ConnectionManager;

/**
 * 连接后发现服务，依次开启通知，全部开启后报告已连接（2）；断开时清空队列、关闭连接并报告 0。
 */
public class GattCallback extends BluetoothGattCallback {
    /**
     * Created once per callback object; GattConnection installs the user's listeners on it and on
     * infoReader.
     */
    private final CommandDispatcher dispatcher = new CommandDispatcher();
    private final DeviceInfoReader infoReader = new DeviceInfoReader();
    private final GattNotifier notifier = new GattNotifier();
    /**
     * Optional; while null, state changes are dropped silently.
     */
    private CRPBleConnectionStateListener connectionStateListener;

    public CommandDispatcher getDispatcher() {
        return dispatcher;
    }

    public DeviceInfoReader getInfoReader() {
        return infoReader;
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener connectionStateListener) {
        this.connectionStateListener = connectionStateListener;
    }

    private void notifyState(int state) {
        if (connectionStateListener != null) {
            connectionStateListener.onConnectionStateChange(state);
        }
    }

    /**
     * Only newState is examined; status is ignored, and intermediate states such as connecting
     * fall through both branches.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Pending packets are discarded and the characteristic set cleared before the link is
            // closed and the listener is told.
            ConnectionReleaser.getInstance().clear();
            ConnectionManager.getInstance().setCharacteristicSet(null);
            new GattDisconnector().disconnectAndClose();
            notifyState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A new connection starts with an empty queue and an idle writer.
        ConnectionReleaser.getInstance().clear();
        WriteQueue.getInstance().resetWriteState();
        // Read packets queued from now on are handed to this callback's reader.
        ConnectionReleaser.getInstance().setInfoReader(infoReader);
        ConnectionManager.getInstance().setCharacteristicSet(new CharacteristicSet(gatt));
        notifier.enableNotify(gatt);
    }

    /**
     * Status is ignored; connected is reported only when notifier.onDescriptorWrite returns true,
     * not when the link comes up.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (notifier.onDescriptorWrite(gatt, descriptor)) {
            notifyState(BluetoothProfile.STATE_CONNECTED);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        dispatcher.handleCharacteristicChanged(characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        infoReader.handleCharacteristicRead(characteristic);
    }

    /**
     * resumeWrite runs on every write completion, whatever the status.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        WriteQueue.getInstance().resumeWrite();
    }
}
