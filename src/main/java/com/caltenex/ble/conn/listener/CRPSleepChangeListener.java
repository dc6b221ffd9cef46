/*
 * One-method receiver for a CRPSleepInfo; GattConnection installs it on the dispatcher.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPSleepInfo;

public interface CRPSleepChangeListener {
    void onSleepChange(CRPSleepInfo sleepInfo);
}
