package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPDeviceStatusInfo;

/**
 * 用于接收设备状态信息接口。
 */
public interface CRPDeviceStatusCallback {
    /**
     * 设备状态信息
     *
     * @param deviceStatusInfo 设备状态信息
     */
    void onDeviceStatusChange(CRPDeviceStatusInfo deviceStatusInfo);
}
