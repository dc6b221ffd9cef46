/*
 * One-method receiver for a watch face value passed as an int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceWatchFacesCallback {
    void onWatchFaces(int watchFace);
}
