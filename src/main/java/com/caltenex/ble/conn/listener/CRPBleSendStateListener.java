/*
 * One-method receiver for a send state; UpgradeManager uses it to pace blocks.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBleSendStateListener {
    void onSendStateChange(int state);
}
