package com.caltenex.ble.conn.callback;

/**
 * 用于接收界面是否显示的接口。
 */
public interface CRPDeviceInterfaceVisibilityCallback {
    /**
     * 界面是否显示
     *
     * @param visibility 是否显示
     */
    void onVisibility(boolean visibility);
}
