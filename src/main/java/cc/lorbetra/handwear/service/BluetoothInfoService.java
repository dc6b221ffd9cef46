/*
 * Reads up to seven days of wristband data over Bluetooth each time the service is started, then
 * hands the result to the app context and the home screen. onStartCommand resets the shared state,
 * arms a 30-second timeout and connects, and the connection listener starts the chain once the
 * link is up. Every reply from the band is turned into a message, and the handler answers each one
 * with the next request for the offset held in day: steps, then time distribution, then 24-hour
 * heart rate, then sleep. After sleep the handler either finishes or raises day and starts the
 * chain again, stopping at day 6. The static isScan flag keeps a second start from running while a
 * refresh is still in progress.
 */
package cc.lorbetra.handwear.service;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.LocalEntity;
import cc.lorbetra.handwear.entity.handwear.HandwearData;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.activity.main.fragment.MainHomeFragment;

import com.caltenex.ble.CRPBleClient;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPActionInfo;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;
import com.caltenex.ble.conn.bean.CRPFirmwareVersionInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;

import java.util.Calendar;
import java.util.List;

/**
 * 蓝牙扫描信息
 */
public class BluetoothInfoService extends Service {
    private String TAG = "connect";
    /**
     * 是否正在扫描蓝牙设备信息
     */
    public static boolean isScan;
    /**
     * 蓝牙客户端
     */
    private CRPBleClient crpBleClient;
    /**
     * 蓝牙手环对象
     */
    private CRPBleDevice mBleDevice;
    /**
     * 连接信息
     */
    private CRPBleConnection mBleConnection;
    /**
     * 手环数据类
     */
    private HandwearData handwearData;
    /**
     * True from the connected callback until the next disconnect; on a disconnect it tells a drop
     * during reading (true) from a link that never came up (false).
     */
    private boolean isConnect;
    /**
     * 在连接之后获取的倒数第几天的数据
     * 从0开始
     * 0为今天的数据
     */
    private int day;

    /**
     * 步数
     */
    private static final int ACTION_INFO_SUCCESS = 102;
    /**
     * 时间分布
     */
    private static final int ACTION_TIME_DISTRIBUTION_SUCCESS = 103;

    /**
     * 心率
     */
    private static final int ACTION_HEART_SUCCESS = 104;

    /**
     * 睡眠
     */
    private static final int ACTION_SLEEP_SUCCESS = 105;

    /**
     * Built in a field initializer while the service is created on the main thread, so it runs on
     * the main looper. The BLE callbacks only post message codes here, so every step of the chain
     * and every change to day happens on that one thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_INFO_SUCCESS:
                    //获得步数数据之后请求运动时间曲线
                    syncActionTDInfo();
                    break;
                case ACTION_TIME_DISTRIBUTION_SUCCESS:
                    //获得运动时间曲线之后请求心率数据
                    syncHeartInfo();
                    break;
                case ACTION_HEART_SUCCESS:
                    //获得心率数据之后请求睡眠数据
                    syncSleepInfo();
                    break;
                // Example: if the stored data was saved earlier today, judgeTime is true and only
                // day 0 is read. If it was saved yesterday, day runs 0, 1, … 6, and seven sets are
                // read before the day == 6 branch ends the pass.
                case ACTION_SLEEP_SUCCESS:
                    //获得睡眠数据之后开始判断是否为今天的数据,若果不是则继续再向前获取一天数据
                    if (day == 0) {
                        //day为0时判断是否为今天,若果是则将数据加入历史记录,顾刷新成功
                        if (judgeTime()) {
                            //断开蓝牙连接
                            mBleDevice.disconnect();
                            // Cancelling the 30-second timeout keeps it from reporting a failure
                            // after this success; a today-only refresh goes through
                            // updateMyHandwearData, while the seven-day pass below uses
                            // setMyHandwearData.
                            handler.removeCallbacks(autoClose);
                            //更新手环对象,发消息通知数据更新
                            AppContext.getInstance().updateMyHandwearData(handwearData);
                            //扫描完成
                            isScan = false;
                            success("刷新当天数据成功");
                            //将day置为统计初始值
                            day = 0;
                        } else {
                            //获取从今天算向前一天的数据
                            day++;
                            // The stored data is older than today, so the pass moves one day back
                            // and goes on through the remaining offsets.
                            syncActionInfo();
                        }
                    } else if (day == 6) {
                        //如果到最后一天则结束
                        mBleDevice.disconnect();
                        handler.removeCallbacks(autoClose);
                        //更新手环对象,发消息通知数据更新
                        AppContext.getInstance().setMyHandwearData(handwearData);
                        isScan = false;
                        success("刷新近7天数据成功");
                        //将day置为统计初始值
                        day = 0;
                    } else {
                        //获取从今天算向前一天的数据
                        day++;
                        // Offsets 1 to 5 always move on to the next older day.
                        syncActionInfo();
                    }
                    break;
            }
            return true;
        }
    });


    @Override
    public void onCreate() {
        super.onCreate();
        isConnect = false;
        // The client comes from the app context and is used on each start to look up the bound
        // device by mac.
        crpBleClient = AppContext.getBleClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // isScan is static, so this guard holds across service instances until a success, failure,
        // timeout or disconnect clears it.
        if (isScan) {
            ToastUtil.showToast("正在获取蓝牙数据,请稍等");
        } else {
            isScan = true;
            // An empty mac is the unbound state; the refresh ends before any timeout is armed or
            // any device is touched.
            if (AppContext.getInstance().getMac().equals("")) {
                //如果手环mac位初始值,通知手环未绑定
                isScan = false;
                fail("还没有绑定手环呢");
                return super.onStartCommand(intent, flags, startId);
            }
            //实例化手环对象
            handwearData = new HandwearData();
            //初始化当前统计是从今天向前第几天进行的
            day = 0;
            //设置30秒后自动关闭连接
            handler.postDelayed(autoClose, 30 * 1000);
            Log.d(TAG, "onScanning: 找到所需手环" + AppContext.getInstance().getMac());
            //将蓝牙对象初始化
            mBleDevice = crpBleClient.getBleDevice(AppContext.getInstance().getMac());
            // A null or already connected device cannot start the chain, so the refresh ends at once.
            if (mBleDevice != null && !mBleDevice.isConnected()) {
                //开始连接手环
                connect();
            } else {
                // The timeout armed above is cancelled so it cannot report a second failure for
                // this start.
                handler.removeCallbacks(autoClose);
                isScan = false;
                fail("无法与手环建立连接");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Creates a new connection object on every start and attaches all listeners to it; no data
     * request is sent until the connected state arrives and calls syncActionInfo.
     */
    void connect() {
        mBleConnection = mBleDevice.connect();
        mBleConnection.setStepChangeListener(new CRPActionChangeListener() {
            @Override
            public void onStepChange(CRPActionInfo crpActionInfo) {
                // Each reply is appended to the list for its kind, and only the message code, not
                // the data, decides the next request.
                handwearData.getActionInfoList().add(crpActionInfo);
                Log.d(TAG, "syncActionInfo: " + day);
                handler.sendEmptyMessage(ACTION_INFO_SUCCESS);
            }

            @Override
            public void onActionTimeDistribution(CRPActionTimeDistributionInfo crpActionTimeDistributionInfo) {
                handwearData.getActionTDInfoList().add(crpActionTimeDistributionInfo);
                Log.d(TAG, "onActionTimeDistribution: " + day);
                handler.sendEmptyMessage(ACTION_TIME_DISTRIBUTION_SUCCESS);
            }
        });

        mBleConnection.setSleepChangeListener(new CRPSleepChangeListener() {
            @Override
            public void onSleepChange(CRPSleepInfo crpSleepInfo) {
                handwearData.getCrpSleepInfoList().add(crpSleepInfo);
                Log.d(TAG, "onSleepChange: " + day);
                handler.sendEmptyMessage(ACTION_SLEEP_SUCCESS);
            }
        });

        mBleConnection.setHeartRateChangeListener(new CRPHeartRateChangeListener() {
            @Override
            public void onMeasuring(int i) {

            }

            @Override
            public void onOnceMeasureComplete(int i) {

            }

            @Override
            public void onMeasureComplete(CRPHeartRateInfo crpHeartRateInfo) {

            }

            @Override
            public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
                // Only the 24-hour result moves the chain forward; the other heart-rate callbacks
                // are empty, so live measurements add no entries.
                handwearData.getCrpHeartRateInfoList().add(crpHeartRateInfo);
                Log.d(TAG, "on24HourMeasureResult: " + day);
                handler.sendEmptyMessage(ACTION_HEART_SUCCESS);
            }

            @Override
            public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {

            }
        });

        mBleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
            @Override
            public void onConnectionStateChange(int state) {
                switch (state) {
                    // 已连接
                    case BluetoothProfile.STATE_CONNECTED:
                        // syncTime stamps the new handwearData with the current time before the
                        // first request; once stored, that stamp is what judgeTime compares on the
                        // next refresh.
                        Log.d(TAG, "连接成功" + mBleDevice.getMacAddress());
                        syncTime();
                        LocalEntity localEntity = AppContext.getInstance().getLocalEntity();
                        // The timed heart-rate switch and the firmware query are sent next to the
                        // chain; the firmware answers only update the local entity and never send
                        // handler messages.
                        mBleConnection.openTimingMeasureHeartRate(1);
                        mBleConnection.queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                            @Override
                            public void onDeviceFirmwareVersion(String s) {
                                localEntity.setEdition(s);
                                AppContext.getInstance().setLocalEntity(localEntity);
                                Log.d(TAG, "onDeviceFirmwareVersion: " + s);
                            }

                            @Override
                            public void onNewFirmwareVersion(CRPFirmwareVersionInfo crpFirmwareVersionInfo) {
                                localEntity.setNewEdition(crpFirmwareVersionInfo.getVersion());
                                AppContext.getInstance().setLocalEntity(localEntity);
                                Log.d(TAG, "onNewFirmwareVersion: " + crpFirmwareVersionInfo.getVersion());
                            }

                            @Override
                            public void onLatestVersion() {
                                Log.d(TAG, "onLatestVersion: ");
                                // When the band reports the latest version, the new edition is
                                // stored as the four-letter string "null", not a Java null.
                                localEntity.setNewEdition("null");
                                AppContext.getInstance().setLocalEntity(localEntity);
                            }
                        }, 0);
                        syncActionInfo();
                        // Set after the first request is sent, so any later disconnect counts as a
                        // drop during reading.
                        isConnect = true;
                        break;
                    // 已断开
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.d(TAG, "连接失败" + mBleDevice.getMacAddress());
                        // A drop while the refresh still runs ends it as failed at once, so its
                        // timeout cannot fire into a later refresh.
                        if (isConnect && isScan) {
                            handler.removeCallbacks(autoClose);
                            fail("获取手环数据失败");
                        }
                        isScan = false;
                        // isConnect picks which failure message is shown: a link that never came
                        // up gets the connection message instead of the data one.
                        if (!isConnect) {
                            handler.removeCallbacks(autoClose);
                            fail("无法与手环建立连接");
                        }
                        isConnect = false;
                        break;
                }
            }
        });
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 同步手环时间
     */
    private void syncTime() {
        mBleConnection.syncTime();
        handwearData.setTime(System.currentTimeMillis());
    }

    /**
     * 请求步数
     */
    private void syncActionInfo() {
        // Reads day at the moment of the call, so the handler must change day before it calls
        // this.
        mBleConnection.syncAction(day);
        Log.d(TAG, "syncActionInfo: " + day);
    }

    /**
     * 请求时间分布
     */
    private void syncActionTDInfo() {
        mBleConnection.queryActionTimeDistribution(day);
        Log.d(TAG, "syncActionTDInfo: " + day);
    }

    /**
     * 请求睡眠
     */
    private void syncSleepInfo() {
        mBleConnection.syncSleep(day);
        Log.d(TAG, "syncSleepInfo: " + day);
    }

    /**
     * 请求心率
     */
    private void syncHeartInfo() {
        mBleConnection.queryTimingMeasureHeartRate(day);
        Log.d(TAG, "syncHeartInfo: " + day);
    }

    /**
     * 判断是否为今天的数据
     */
    private boolean judgeTime() {
        // This compares the time of the data already stored in AppContext, not the new
        // handwearData, with now. True means the stored data is from today, so only today is read.
        // False means the pass goes back through day 6.
        long time = AppContext.getInstance().getMyHandwearData().getTime();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // This local day shadows the field, so the field offset is left alone; here it holds the
        // current day of the month.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Year, month and day of month are compared in the default time zone. Example: data stored
        // at 23:50 yesterday, checked at 00:10 today, gives a different day of month, so the
        // result is false.
        calendar.setTimeInMillis(time);
        int oldMonth = calendar.get(Calendar.MONTH);
        int oldDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (calendar.get(Calendar.YEAR) == year && oldMonth == month && oldDay == day) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新信息之后,通知界面已经刷新成功
     */
    private void success(String msg) {
        // Any exception thrown while updating the home fragment is printed and swallowed, so the
        // service goes on.
        try {
            MainHomeFragment.getInstance().initData();
            MainHomeFragment.getInstance().finishRefresh(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知界面刷新失败
     */
    private void fail(String msg) {
        try {
            MainHomeFragment.getInstance().finishRefresh(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动关闭连接
     */
    private Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            // Runs 30 seconds after a start unless a finish path cancelled it. It reports failure,
            // drops the link and resets day so the next start begins at today.
            Log.d(TAG, "run: autoClose");
            isScan = false;
            fail("获取手环数据失败");
            if (mBleDevice != null) {
                mBleDevice.disconnect();
            }
            day = 0;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the link when the service is destroyed keeps the band from staying connected
        // after the service is gone.
        if (mBleDevice != null) {
            mBleDevice.disconnect();
        }
    }
}
