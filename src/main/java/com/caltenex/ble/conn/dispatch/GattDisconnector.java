/*
 * Tears down the current GATT link by scheduling a task on TaskScheduler with zero delay, and
 * reads the connection from GattHolder only when the task runs. One path only disconnects. The
 * other also closes the GATT object, then resets the write queue state and releases connection
 * state.
 */
package com.caltenex.ble.conn.dispatch;

import android.bluetooth.BluetoothGatt;

import com.caltenex.ble.conn.queue.ConnectionReleaser;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.task.TaskScheduler;

public class GattDisconnector {

    public void disconnect() {
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt bluetoothGatt = GattHolder.getInstance().getGatt();
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
            }
        }, 0);
    }

    public void disconnectAndClose() {
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt bluetoothGatt = GattHolder.getInstance().getGatt();
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }

                // These resets run even when no GATT object is held, so write and connection state
                // are cleared either way.
                resetSender();
                releaseState();
            }
        }, 0);
    }

    private void releaseState() {
        ConnectionReleaser.getInstance().release();
    }

    private void resetSender() {
        WriteQueue.getInstance().resetWriteState();
    }
}
