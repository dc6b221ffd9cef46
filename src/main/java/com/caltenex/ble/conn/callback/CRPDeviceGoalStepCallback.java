/*
 * One-method receiver for a goal step count passed as an int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceGoalStepCallback {
    void onGoalStep(int goalStep);
}
