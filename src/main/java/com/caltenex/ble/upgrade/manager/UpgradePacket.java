/*
 * Missing bytes default to 0, so a one-byte reply reads as success; bytes stay signed, so 0xFF
 * becomes -1.
 */
package com.caltenex.ble.upgrade.manager;

/**
 * 手环对 0x63 升级命令的回复：[步骤][状态]，状态 0 为成功。
 */
public class UpgradePacket {
    private final int step;
    private final int status;

    public UpgradePacket(byte[] payload) {
        step = payload.length > 0 ? payload[0] : 0;
        status = payload.length > 1 ? payload[1] : 0;
    }

    public int getStep() {
        return step;
    }

    public int getStatus() {
        return status;
    }
}
