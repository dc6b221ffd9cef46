/*
 * Pairs a scanned band's MAC with its RSSI and device handle. Its natural order puts the stronger
 * signal first, so sorting a list of them ranks bands by signal.
 */
package cc.lorbetra.handwear.entity.data;

import android.bluetooth.BluetoothDevice;

/**
 * One band seen by the scan. The list sorts strongest signal first.
 */
public class BleEntity implements Comparable<BleEntity> {
    private String mac;
    private int rssi;
    private BluetoothDevice device;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public int compareTo(BleEntity other) {
        // The arguments are swapped to get descending order: this at -50 against other at -70
        // gives Integer.compare(-70, -50) = -1, so -50 sorts first.
        return Integer.compare(other.rssi, rssi);
    }
}
