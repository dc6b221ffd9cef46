/*
 * One-method receiver for the on/off flag of the sedentary reminder.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceSedentaryReminderCallback {
    void onSedentaryReminder(boolean enable);
}
