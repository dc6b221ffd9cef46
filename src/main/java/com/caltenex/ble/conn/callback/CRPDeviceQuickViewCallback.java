/*
 * One-method receiver for the on/off flag of the quick-view setting.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceQuickViewCallback {
    void onQuickView(boolean enable);
}
