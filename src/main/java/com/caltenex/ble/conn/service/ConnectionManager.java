/*
 * Unsynchronized singleton slot: GattCallback fills it after service discovery and nulls it on
 * disconnect, so callers must handle null.
 */
package com.caltenex.ble.conn.service;

/**
 * 当前连接的特征值，服务发现后设置，断开时清空。
 */
public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();
    private CharacteristicSet characteristicSet;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public CharacteristicSet getCharacteristicSet() {
        return characteristicSet;
    }

    public void setCharacteristicSet(CharacteristicSet characteristicSet) {
        this.characteristicSet = characteristicSet;
    }
}
