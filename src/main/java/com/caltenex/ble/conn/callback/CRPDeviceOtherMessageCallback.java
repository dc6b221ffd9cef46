/*
 * One-method receiver for the on/off flag of the other-message setting.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceOtherMessageCallback {
    void onOtherMessage(boolean enable);
}
