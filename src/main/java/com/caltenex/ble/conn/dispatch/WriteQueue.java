/*
 * Writes one byte array at a time to a GATT characteristic in chunks of up to 20 bytes, then
 * releases the shared send queue. startWrite takes the write type from the data's header, stores
 * the data and writes the first chunk. resumeWrite writes each further chunk from offset. Once
 * nothing is left, finishWrite resets offset and ready and posts the queue release after 0 or 50
 * ms. While ready is false, startWrite ignores new data, and the single shared instance holds all
 * this state.
 */
package com.caltenex.ble.conn.dispatch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.conn.task.TaskScheduler;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.queue.ConnectionReleaser;
import com.caltenex.ble.conn.queue.SendPacket;
import com.caltenex.ble.conn.service.CharacteristicSet;
import com.caltenex.ble.conn.listener.CRPBleSendStateListener;

/**
 * 写队列，将数据分包写入BLE设备。
 */
public class WriteQueue extends BaseGattHandler {

    // 单例
    private static WriteQueue instance;

    // 写入完成后释放队列的延时（毫秒）
    private static final long WRITE_SPEED = 50;
    // 每包最大字节数
    private static final int PACKET_LIMIT = 20;

    // 待写入的数据
    private byte[] data = null;
    // 是否可以开始新的写入
    private boolean ready = true;
    // 数据起始拷贝位
    private int offset = 0;
    // 发送状态监听
    private CRPBleSendStateListener sendStateListener;
    // 写类型，取自命令字节
    private int writeType;

    private WriteQueue() {
    }

    /**
     * Creates the single instance on first use, and every caller shares its state.
     */
    public static WriteQueue getInstance() {
        if (instance == null) {
            instance = new WriteQueue();
        }
        return instance;
    }

    /**
     * 数据写入的下一片
     */
    private void writeNextChunk() {
        // Example: 45 bytes go out as 20, 20 and 5. The call after the third finds nothing left
        // and finishes the write.
        int chunkSize = PACKET_LIMIT;

        int remainLength = data.length - offset;
        if (remainLength <= PACKET_LIMIT) {
            if (remainLength <= 0) {
                finishWrite();
                return;
            } else {
                chunkSize = remainLength;
            }
        }

        BluetoothGattCharacteristic characteristic = selectCharacteristic();
        BluetoothGatt gatt = GattHolder.getInstance().getGatt();
        // offset advances only when the write is accepted, so a rejected chunk is sent again on
        // the next call. A missing characteristic or GATT disconnects and leaves ready false.
        if (characteristic != null && gatt != null) {
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, offset, chunk, 0, chunk.length);
            characteristic.setValue(chunk);
            boolean success = gatt.writeCharacteristic(characteristic);
            if (success) {
                offset += chunkSize;
            }
        } else {
            disconnect();
        }
    }

    /**
     * 发送数据结束
     */
    private void finishWrite() {
        // writeType 0x01 releases the queue at once. Every other type waits 50 ms.
        boolean disregardSendSpeed = writeType == 0x01;
        long releaseDelayMillis = disregardSendSpeed ? 0 : WRITE_SPEED;
        // Resetting first lets the next queued write start on release. writeType is kept, so the
        // check that follows still sees the finished write's type.
        resetWriteState();
        // 通知发送成功，延时后释放队列
        notifySendStateAndContinue(1, releaseDelayMillis);
    }

    private void notifySendStateAndContinue(final int state,
                                            long continueDelayMillis) {
        // Only writes of type 0x63 notify the send-state listener, with the state passed in.
        if (writeType == 0x63 && sendStateListener != null) {
            sendStateListener.onSendStateChange(state);
        }
        // The release runs after the delay chosen in finishWrite, letting the next queued packet
        // proceed.
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectionReleaser.getInstance().release();
            }
        }, continueDelayMillis);
    }

    /**
     * 根据写类型选择写入特征，写类型为 1 时使用无响应写入。
     *
     * @return 写入特征，找不到连接时返回 null
     */
    private BluetoothGattCharacteristic selectCharacteristic() {
        CharacteristicSet set = getConnection();
        if (null == set) {
            return null;
        }
        BluetoothGattCharacteristic characteristic = null;
        // Type 0x01 uses the no-response characteristic and sets its write type on every call. All
        // other types use the plain write characteristic.
        if (writeType == 0x01) {
            characteristic = set.getWriteNoResponseCharacteristic();
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        } else {
            characteristic = set.getWriteCharacteristic();
        }
        return characteristic;
    }

    public void setSendStateListener(CRPBleSendStateListener sendStateListener) {
        this.sendStateListener = sendStateListener;
    }

    /**
     * Queues the data as a packet of type 0 and ignores null. Chunks are written only once
     * startWrite is called with this data.
     */
    public void sendPacket(byte[] data) {
        if (data != null) {
            ConnectionReleaser.getInstance().send(new SendPacket(0, data));
        }
    }

    /**
     * Continues from offset, so each call sends at most one more chunk.
     */
    public void resumeWrite() {
        writeNextChunk();
    }
    /**
     * 开始写入数据流程
     *
     * @param data 待写入的数据
     */
    public void startWrite(byte[] data) {
        // A call during a write drops its data. The data needs at least 2 bytes, and 5 unless it
        // begins with -1, -1, because the type is read from index 4.
        if (ready) {
            if (data[0] == -1 && data[1] == -1) {
                this.writeType = 0x01;
            } else {
                this.writeType = data[4];
            }

            this.data = data;
            ready = false;
            writeNextChunk();
        }
    }

    public void resetWriteState() {
        offset = 0;
        ready = true;
    }

}
