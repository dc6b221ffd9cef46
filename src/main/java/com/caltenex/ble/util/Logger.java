/*
 * Sends debug messages to the Android log, always under one fixed tag.
 */
package com.caltenex.ble.util;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void log(String message) {
        Log.d("CRPBle", message);
    }
}
