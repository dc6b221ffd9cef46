/*
 * Step listener; GattConnection installs the same instance on both the dispatcher and the info
 * reader, so either may invoke it.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPActionInfo;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;

public interface CRPActionChangeListener {
    void onStepChange(CRPActionInfo actionInfo);

    void onActionTimeDistribution(CRPActionTimeDistributionInfo actionTimeDistributionInfo);
}
