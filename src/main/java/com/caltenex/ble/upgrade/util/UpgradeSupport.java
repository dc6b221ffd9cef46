/*
 * The answer is a constant false; no state or device query affects it.
 */
package com.caltenex.ble.upgrade.util;

/**
 * 固件能力。
 */
public class UpgradeSupport {

    private UpgradeSupport() {
    }

    /**
     * 长消息（235 字节）需要固件支持；没有可查询该能力的命令，按不支持处理。
     */
    public static boolean isLongMessageSupported() {
        return false;
    }
}
