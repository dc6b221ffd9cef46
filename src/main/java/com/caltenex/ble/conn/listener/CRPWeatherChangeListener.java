/*
 * One-method receiver with no arguments, signalled through onUpdateWeather.
 */
package com.caltenex.ble.conn.listener;

public interface CRPWeatherChangeListener {
    void onUpdateWeather();
}
