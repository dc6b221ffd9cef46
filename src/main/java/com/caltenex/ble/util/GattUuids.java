/*
 * Named full UUIDs of the characteristics and descriptor the connection code looks up, built at
 * class load from short hex codes.
 */
package com.caltenex.ble.util;

import java.util.UUID;

/**
 * 设备的特征值 UUID（标准 16 位 UUID 的完整形式）。
 */
public class GattUuids {

    private GattUuids() {
    }

    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = uuid("2902");
    // 今日步数：读取
    public static final UUID ACTION_DATA = uuid("fee1");
    // 命令写入（有响应）
    public static final UUID WRITE = uuid("fee2");
    // 命令回复通知
    public static final UUID PRIMARY_NOTIFY_UUID = uuid("fee3");
    // 升级数据写入（无响应）
    public static final UUID WRITE_NO_RESPONSE = uuid("fee4");
    // 测量通知
    public static final UUID MEASURING = uuid("2a37");
    /**
     * An alias, not a second UUID: both names resolve to the same characteristic.
     */
    public static final UUID SECONDARY_NOTIFY_UUID = MEASURING;
    public static final UUID BATTERY = uuid("2a19");
    public static final UUID FIRMWARE_VERSION = uuid("2a26");

    private static UUID uuid(String shortUuid) {
        // Expands a short code into the Bluetooth base UUID: 2a19 becomes
        // 00002a19-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }
}
