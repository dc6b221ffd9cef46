package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPUserIDInfo;

/**
 * 用于接收用户ID信息接口。
 */
public interface CRPDeviceUserIDCallback {
    /**
     * 用户ID信息
     *
     * @param userIDInfo 用户ID信息
     */
    void onResult(CRPUserIDInfo userIDInfo);
}
