/*
 * Keeps a shared heart-rate value updated from the wristband's Bluetooth advertisements and, on
 * each start, sets the band's heart-rate sampling window for the next ten minutes. onCreate
 * schedules two repeating tasks on one handler: openBleScan runs at once and closeBleScan two
 * minutes later, each then repeating every four minutes, so scanning is on for two minutes and off
 * for two. Scan results are parsed into AppContext.heart. onStartCommand connects through
 * BleClient. On success the time is synced, the window is set after 100 ms and the link is closed
 * after one second, and failed connections are retried up to three times.
 */
package cc.lorbetra.handwear.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.util.BleParseDataUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 启动一个实时心率的服务,
 */
public class RunningHeartService extends Service {
    private static final String TAG = "RunningHeartService";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * All scan scheduling runs on this handler, so onDestroy can cancel both repeating tasks
     * through it.
     */
    private Handler handler = new Handler();
    //蓝牙客户端库
    private BleClient bleClient;
    //设备mac地址
    private String mac;
    //是否已经设置过心率采样计划
    private boolean isSetting;
    /**
     * Number of retries used since the last start; reset in onStartCommand.
     */
    private int connectTime;
    private BluetoothLeScanner bluetoothLeScanner;

    //连接蓝牙过程回调
    private BleClient.ConnectionRequest connectionRequest = new BleClient.ConnectionRequest() {
        @Override
        public void connectSuccess() {
            Log.d(TAG, "connectSuccess: 连接成功");

            //设置时间
            bleClient.sycnTime();
            //设置心率采样计划
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //设置时间段
                    Calendar startCalendar = Calendar.getInstance();
                    int starHour = startCalendar.get(Calendar.HOUR_OF_DAY);//时
                    int startMinute = startCalendar.get(Calendar.MINUTE);//分
                    Calendar stopCalendar = Calendar.getInstance();
                    // The stop time is ten minutes ahead and can cross midnight; e.g. a start at
                    // 23:55 gives setHrTime(23, 55, 0, 5).
                    stopCalendar.setTimeInMillis(System.currentTimeMillis() + 10 * 60 * 1000);
                    int stopHour = stopCalendar.get(Calendar.HOUR_OF_DAY);//时
                    int stopMinute = stopCalendar.get(Calendar.MINUTE);//分
                    bleClient.setHrTime(starHour, startMinute, stopHour, stopMinute);
                }
            }, 100);
            // Set at once, before either delayed task runs, so any failure report after this
            // success does not start a retry.
            isSetting = true;
            //关闭连接
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The link is closed one second after success, after the 100 ms sampling-plan
                    // task has had time to run.
                    bleClient.disConnect();
                }
            }, 1000);
        }

        @Override
        public void connectFailed() {
            if (!isSetting) {
                isSetting = false;
                //三次以内尝试连接
                if (connectTime < 3) {
                    connectTime++;
                    bleClient.connect(mac, false);
                } else {
                    Log.d(TAG, "connectFailed: 连接失败 " + connectTime);
                }
            }
        }

        @Override
        public void receiveMsg(String s) {

        }
    };

    /**
     * 创建之后启动循环打开扫描,关闭扫描的任务
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mac = AppContext.getInstance().getMac();
        // Without a bound mac or a Bluetooth adapter nothing is created or scheduled, and
        // onStartCommand then finds no bleClient.
        if (mac == null || "".equals(mac) || BluetoothAdapter.getDefaultAdapter() == null) {
            return;
        }
        Log.d(TAG, "onCreate: 启动心率服务");
        bleClient = new BleClient(this, connectionRequest);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        handler.post(openBleScan);
        handler.postDelayed(closeBleScan, 120 * 1000);
    }

    /**
     * 每次启动都设置心率,如果设置过心率计划,就会再设置一个10分钟的时间段
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // bleClient is null when onCreate returned early, so a start then does nothing.
        if (bleClient == null || AppContext.getInstance().getMac() == null || "".equals(AppContext.getInstance().getMac())) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Each start clears the success flag and the retry count, so every start gets a fresh
        // retry budget and sets a new ten-minute window.
        isSetting = false;
        connectTime = 0;
        bleClient.connect(AppContext.getInstance().getMac(), false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared heart value to 60, cancels both repeating scan tasks and stops any
        // running scan so no result reaches the callback after destroy.
        AppContext.heart = 60;
        handler.removeCallbacks(openBleScan);
        handler.removeCallbacks(closeBleScan);
        if (bleClient != null) {
            bleClient.disConnect();
            bleClient.onDestroy();
        }
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 蓝牙扫描
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            //广播中包含蓝牙数据
            if (result.getScanRecord() != null) {
                // The advertisement bytes are parsed on every result, so AppContext.heart holds
                // the latest value while a scan window is open.
                byte[] scanRecord = result.getScanRecord().getBytes();
                int heart = BleParseDataUtil.parseHeart(scanRecord);
                AppContext.heart = heart;
                Log.d(TAG, "onLeScan: heart:" + heart);
            }

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    //每四分钟启动一次扫描
    Runnable openBleScan = new Runnable() {
        @Override
        public void run() {
            //通过过滤条件过滤设备
            List<ScanFilter> filters = new ArrayList<>();
            // The filter matches only the bound band's address, so results from other devices
            // never reach the callback.
            filters.add(new ScanFilter.Builder().setDeviceAddress(mac).build());
            //开始扫描
            // With Bluetooth off the adapter has no LE scanner, so it is asked again on each run.
            if (bluetoothLeScanner == null) {
                bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            }
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.startScan(filters, new ScanSettings.Builder().build(), scanCallback);
            }
            //延时四分钟继续执行开始扫描的任务
            handler.postDelayed(this, 4 * 60 * 1000);
        }
    };

    //每四分钟关闭一次扫描
    Runnable closeBleScan = new Runnable() {
        @Override
        public void run() {
            // The first close runs two minutes after the first open and then every four minutes,
            // so each scan window lasts two minutes.
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
            //延时四分钟再次关闭扫描
            handler.postDelayed(this, 4 * 60 * 1000);
        }
    };
}
