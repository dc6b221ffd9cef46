/*
 * One-method receiver for a dominant-hand setting passed as an int code.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceDominantHandCallback {
    void onDominantHand(int dominantHand);
}
