/*
 * Declares connecting, which yields a CRPBleConnection, and disconnecting.
 */
package com.caltenex.ble.conn;

public interface BleConnector {
    CRPBleConnection connect();

    void disconnect();
}
