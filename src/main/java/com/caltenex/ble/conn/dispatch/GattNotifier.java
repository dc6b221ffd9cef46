/*
 * Turns on notifications for the primary notify characteristic, then moves on to the secondary one
 * as each descriptor write callback arrives. enableNotify starts the chain. onDescriptorWrite must
 * be called from the descriptor write callback to advance it, and it reports when the chain is
 * finished. A failure to start any step, or a missing characteristic set, triggers a scheduled
 * disconnect.
 */
package com.caltenex.ble.conn.dispatch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.caltenex.ble.conn.service.CharacteristicSet;
import com.caltenex.ble.util.GattUuids;

import java.util.UUID;

public class GattNotifier extends BaseGattHandler {

    private boolean setNotification(BluetoothGatt gatt,
                                    BluetoothGattCharacteristic characteristic,
                                    byte[] enableValue) {
        if (gatt == null || characteristic == null || enableValue == null) {
            return false;
        }

        // Local notification delivery is enabled first. Only if that succeeds is the client
        // configuration descriptor written, which asks the peripheral to send notifications.
        if (gatt.setCharacteristicNotification(characteristic, true)) {
            BluetoothGattDescriptor descriptor =
                    characteristic.getDescriptor(GattUuids.CLIENT_CONFIG_DESCRIPTOR_UUID);
            descriptor.setValue(enableValue);
            // Returns whether the write was started. Its completion arrives later through the
            // descriptor write callback.
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }

    public void enableNotify(BluetoothGatt gatt) {
        boolean isEnableDataNotify;
        CharacteristicSet characteristicSet = getConnection();
        if (characteristicSet != null) {
            isEnableDataNotify =
                    setNotification(gatt,
                            characteristicSet.getPrimaryNotifyCharacteristic(),
                            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            isEnableDataNotify = false;
        }

        if (!isEnableDataNotify) {
            disconnect();
        }
    }

    /**
     * 所有通知特征开启完成时返回 true
     */
    public boolean onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        CharacteristicSet characteristicSet = getConnection();

        boolean isDescriptorWriteSuccess = true;
        boolean isNotifyChainComplete = false;
        if (characteristicSet != null) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            if (GattUuids.PRIMARY_NOTIFY_UUID.equals(uuid)) {
                BluetoothGattCharacteristic characteristic =
                        characteristicSet.getSecondaryNotifyCharacteristic();

                // Without a secondary characteristic, the primary write ends the chain and the
                // method returns true.
                if (characteristic == null) {
                    isNotifyChainComplete = true;
                } else {
                    isDescriptorWriteSuccess = setNotification(gatt,
                            characteristic,
                            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }

            } else if (GattUuids.SECONDARY_NOTIFY_UUID.equals(uuid)) {
                isNotifyChainComplete = true;
            }

        }

        // A descriptor for any other characteristic leaves both flags at their defaults, so the
        // method returns false without disconnecting.
        if (characteristicSet == null || !isDescriptorWriteSuccess) {
            disconnect();
        }

        return isDescriptorWriteSuccess && isNotifyChainComplete;
    }
}
