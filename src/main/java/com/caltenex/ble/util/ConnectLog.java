/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.caltenex.ble.util;

import android.util.Log;

public class ConnectLog {

    private ConnectLog() {
    }

    public static void log(String message) {
        Log.i("CRPBleConnect", message);
    }
}
