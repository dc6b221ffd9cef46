/*
 * Gives GATT handler subclasses shared access to the connection's characteristic set and a way to
 * request disconnection.
 */
package com.caltenex.ble.conn.dispatch;

import com.caltenex.ble.conn.service.CharacteristicSet;
import com.caltenex.ble.conn.service.ConnectionManager;

public abstract class BaseGattHandler {

    protected CharacteristicSet getConnection() {
        return ConnectionManager.getInstance().getCharacteristicSet();
    }

    protected void disconnect() {
        new GattDisconnector().disconnect();
    }

}
