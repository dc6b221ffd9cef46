/*
 * Three outcomes of a version query; UpgradeController calls onNewFirmwareVersion or
 * onLatestVersion on the main thread.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPFirmwareVersionInfo;

public interface CRPDeviceFirmwareVersionCallback {
    void onDeviceFirmwareVersion(String firmwareVersion);

    void onNewFirmwareVersion(CRPFirmwareVersionInfo firmwareVersionInfo);

    void onLatestVersion();
}
