/*
 * Drives the transfer from two inputs: device replies through handlePacket and, once start
 * registers this object with WriteQueue, write notifications through onSendStateChange. The start
 * acknowledgement queues the first block; each later notification queues the next block or, after
 * the last, the CRC32 end step. finish resets state and unregisters.
 */
package com.caltenex.ble.upgrade.manager;

import com.caltenex.ble.conn.command.PacketBuilder;
import com.caltenex.ble.conn.dispatch.WriteQueue;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.listener.CRPBleSendStateListener;
import com.caltenex.ble.util.ByteUtils;

import java.util.zip.CRC32;

/**
 * 固件传输：0x63 [1][大小] 开始，手环回复成功后按块发送 FF FF 数据帧，每块以 0x63 [2][已发字节数]
 * 结束，该帧写完后发送下一块；全部发完发送 0x63 [3][CRC32]，手环校验后回复。中止发送 0x63 [4]。
 */
public class UpgradeManager implements CRPBleSendStateListener {
    private static final int CMD_UPGRADE = 0x63;
    private static final int STEP_START = 1;
    private static final int STEP_BLOCK = 2;
    private static final int STEP_END = 3;
    private static final int STEP_ABORT = 4;
    // FF FF + 18 bytes fill one 20-byte write
    private static final int FRAME_DATA_SIZE = 18;
    /**
     * At most 180 image bytes per block: a 400-byte image is marked at 180, 360 and 400, the last
     * block in frames of 18, 18 and 4.
     */
    private static final int BLOCK_FRAMES = 10;

    private static final UpgradeManager instance = new UpgradeManager();
    private CRPBleFirmwareUpgradeListener listener;
    private byte[] image;
    /**
     * Image bytes already queued, not confirmed; each block mark carries this value.
     */
    private int sent;
    /**
     * True from the start acknowledgement until the end step is queued; while true, listener and
     * image are non-null.
     */
    private boolean sending;
    private long startTime;

    public static UpgradeManager getInstance() {
        return instance;
    }

    public void start(byte[] image, CRPBleFirmwareUpgradeListener listener) {
        this.image = image;
        this.listener = listener;
        sent = 0;
        sending = false;
        WriteQueue.getInstance().setSendStateListener(this);
        sendStep(STEP_START, image.length);
    }

    private void sendStep(int step, long value) {
        // Four little-endian value bytes follow the step: step 1 with size 400 sends 01 90 01 00
        // 00.
        byte[] bytes = ByteUtils.longToBytes(value);
        WriteQueue.getInstance().sendPacket(PacketBuilder.buildPacket(CMD_UPGRADE,
                new byte[]{(byte) step, bytes[0], bytes[1], bytes[2], bytes[3]}));
    }

    private void sendBlock() {
        for (int i = 0; i < BLOCK_FRAMES && sent < image.length; i++) {
            int size = Math.min(FRAME_DATA_SIZE, image.length - sent);
            byte[] frame = new byte[2 + size];
            frame[0] = -1;
            frame[1] = -1;
            System.arraycopy(image, sent, frame, 2, size);
            WriteQueue.getInstance().sendPacket(frame);
            sent += size;
        }
        sendStep(STEP_BLOCK, sent);
    }

    public void handlePacket(UpgradePacket packet) {
        CRPBleFirmwareUpgradeListener current = listener;
        if (current == null) {
            return;
        }
        // Any nonzero status ends the upgrade; finish runs first so a restart from inside onError
        // is not wiped.
        if (packet.getStatus() != 0) {
            finish();
            current.onError(packet.getStatus(), "手环拒绝升级步骤 " + packet.getStep());
        } else if (packet.getStep() == STEP_START) {
            sending = true;
            startTime = System.currentTimeMillis();
            current.onUpgradeProgressStarting();
            sendBlock();
        } else if (packet.getStep() == STEP_END) {
            finish();
            current.onUpgradeCompleted();
        }
    }

    /**
     * Called when a 0x63 frame has been written; during sending that is a block mark.
     */
    @Override
    public void onSendStateChange(int state) {
        if (!sending) {
            return;
        }
        // Bytes per millisecond with the divisor kept at least 1; the long product stops overflow,
        // and 180 of 400 gives 45.
        float speed = (float) sent / Math.max(1, System.currentTimeMillis() - startTime);
        listener.onUpgradeProgressChanged((int) (sent * 100L / image.length), speed);
        if (sent < image.length) {
            sendBlock();
        } else {
            // Cleared first so the end step's own write notification is ignored.
            sending = false;
            CRC32 crc = new CRC32();
            crc.update(image);
            sendStep(STEP_END, crc.getValue());
        }
    }

    public void abort() {
        CRPBleFirmwareUpgradeListener current = listener;
        // With no active upgrade nothing is sent; otherwise it unregisters before queuing the
        // abort step.
        if (current != null) {
            finish();
            sendStep(STEP_ABORT, 0);
            current.onUpgradeAborted();
        }
    }

    private void finish() {
        listener = null;
        image = null;
        sending = false;
        WriteQueue.getInstance().setSendStateListener(null);
    }
}
