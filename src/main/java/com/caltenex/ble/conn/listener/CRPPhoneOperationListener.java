/*
 * One-method receiver for a phone operation code as an int.
 */
package com.caltenex.ble.conn.listener;

public interface CRPPhoneOperationListener {
    void onOperationChange(int operation);
}
