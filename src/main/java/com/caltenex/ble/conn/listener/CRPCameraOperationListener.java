/*
 * One-method receiver with no arguments, signalled through onTakePhoto.
 */
package com.caltenex.ble.conn.listener;

public interface CRPCameraOperationListener {
    void onTakePhoto();
}
