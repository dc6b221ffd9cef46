package cc.lorbetra.handwear.service;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.lorbetra.handwear.base.AppContext;

import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;

import java.util.Collections;

/**
 * Short link to the bound band for RunningHeartService, over the app's BLE client: connects, sets
 * the band's clock and writes a timed heart-rate window. Connection results reach the
 * ConnectionRequest on the main thread.
 */
public class BleClient {

    public interface ConnectionRequest {
        void connectSuccess();

        void connectFailed();

        void receiveMsg(String msg);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionRequest request;
    private CRPBleDevice device;
    private CRPBleConnection connection;

    public BleClient(Context context, ConnectionRequest request) {
        this.request = request;
    }

    /**
     * Connects to mac; a null device or a link that drops reports connectFailed. autoConnect is
     * not offered by the library and is ignored.
     */
    public void connect(String mac, boolean autoConnect) {
        device = AppContext.getBleClient() == null ? null : AppContext.getBleClient().getBleDevice(mac);
        if (device == null) {
            report(false);
            return;
        }
        connection = device.connect();
        connection.setConnectionStateListener(new CRPBleConnectionStateListener() {
            @Override
            public void onConnectionStateChange(int state) {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    report(true);
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    report(false);
                }
            }
        });
    }

    private void report(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request == null) return;
                if (success) {
                    request.connectSuccess();
                } else {
                    request.connectFailed();
                }
            }
        });
    }

    public void sycnTime() {
        if (connection != null) connection.syncTime();
    }

    /**
     * Asks the band to measure heart rate from start to stop, each given as hour and minute.
     */
    public void setHrTime(int startHour, int startMin, int stopHour, int stopMin) {
        if (connection != null) {
            connection.setTimingMeasureHeartRatePeriod(
                    Collections.singletonList(new CRPPeriodTimeInfo(startHour, startMin, stopHour, stopMin)));
        }
    }

    public void disConnect() {
        if (device != null) device.disconnect();
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        request = null;
        connection = null;
        device = null;
    }
}
