/*
 * Holds one version string set at construction; with no setter, it never changes.
 */
package com.caltenex.ble.conn.bean;

/**
 * 固件服务器上比设备当前版本更新的固件版本。
 */
public class CRPFirmwareVersionInfo {
    private String version;

    public CRPFirmwareVersionInfo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
