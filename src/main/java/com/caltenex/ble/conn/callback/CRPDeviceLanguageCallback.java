/*
 * One-method receiver for a language setting passed as an int code.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceLanguageCallback {
    void onDeviceLanguage(int language);
}
