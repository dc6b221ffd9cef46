/*
 * Process-wide FIFO letting one packet out at a time: send starts dispatch only when idle, release
 * ends the current one and starts the next, and clear empties it between connections.
 */
package com.caltenex.ble.conn.queue;

import com.caltenex.ble.conn.dispatch.DeviceInfoReader;
import com.caltenex.ble.conn.dispatch.WriteQueue;

import java.util.LinkedList;

/**
 * 串行发送队列：同一时间只有一个写入或读取在进行，release 后发送下一个。
 */
public class ConnectionReleaser {
    private static final ConnectionReleaser instance = new ConnectionReleaser();
    private final LinkedList<SendPacket> packets = new LinkedList<>();
    /**
     * Set at dispatch and cleared only by release or clear; without a release, later packets stay
     * queued.
     */
    private boolean busy;
    private DeviceInfoReader infoReader;

    public static ConnectionReleaser getInstance() {
        return instance;
    }

    /**
     * 读取请求交给当前连接的 DeviceInfoReader。
     */
    public synchronized void setInfoReader(DeviceInfoReader infoReader) {
        this.infoReader = infoReader;
    }

    public synchronized void send(SendPacket packet) {
        packets.add(packet);
        if (!busy) {
            sendNext();
        }
    }

    /**
     * Must follow each completed write or read; on an empty queue it leaves the releaser idle.
     */
    public synchronized void release() {
        busy = false;
        sendNext();
    }

    /**
     * 断开时丢弃未发送的数据。
     */
    public synchronized void clear() {
        packets.clear();
        busy = false;
    }

    private void sendNext() {
        SendPacket packet = packets.poll();
        if (packet == null) {
            return;
        }
        busy = true;
        // Any type other than 0 is a read whose code is the first data byte.
        if (packet.getType() == 0) {
            WriteQueue.getInstance().startWrite(packet.getData());
        } else {
            infoReader.readCharacteristicByType(packet.getData()[0]);
        }
    }
}
