/*
 * Runs a timed outdoor running session: it follows location fixes, draws the route on a map, adds
 * up distance and pace, shows heart rate and a step count, and saves the session when the screen
 * is destroyed. onCreate asks for permissions, starts the location client and map, and binds the
 * step service. It also starts repeating tasks that restart the heart service and renew a wake
 * lock, and sets isValidate after ten seconds. The start button runs a three-second countdown,
 * then switches to the map and starts the once-per-second getTime timer. Location fixes add
 * distance only after both isValidate and isSelect are true, and paused segments are drawn but not
 * counted. onDestroy appends a summary entity, writes the whole list as JSON to a file named by
 * the current time, registers a SyncEntity and opens the history screen.
 */
package cc.lorbetra.handwear.view.activity.run;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;
import cc.lorbetra.handwear.service.RunningHeartService;
import cc.lorbetra.handwear.util.FileIOUtils;
import cc.lorbetra.handwear.util.FileUtils;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.widget.dialog.CustomDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunningActivity extends BaseActivity {

    private static final String TAG = "RunningActivity";
    /**
     * Message code for step polling, sent by the service connection and handled by
     * TodayStepCounterCall.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    @BindView(R.id.map_start)
    Button mapStart;
    @BindView(R.id.running_time)
    TextView runningTime;
    @BindView(R.id.running_distance)
    TextView runningDistance;
    @BindView(R.id.running_step)
    TextView runningStep;
    @BindView(R.id.running_map_time)
    TextView runningMapTime;
    @BindView(R.id.running_map_distance)
    TextView runningMapDistance;
    @BindView(R.id.running_prepare)
    TextView runningPrepare;
    @BindView(R.id.running_heart)
    TextView runningHeart;
    @BindView(R.id.running_speed)
    TextView runningSpeed;
    /**
     * Mirrors the current map type: true for normal, false for satellite; the change button flips
     * it.
     */
    private boolean isNormal;
    /**
     * Latest fix taken into the track; the summary saved in onDestroy uses it as its position.
     */
    private double lat;
    private double lon;
    /**
     * Running distance in kilometres. initData starts it at 0.001, so the pace division time /
     * kmDistance never has a zero divisor.
     */
    private double kmDistance;
    /**
     * Number of satellites with a nonzero signal-to-noise ratio in the latest GPS status event.
     */
    private int gpsCount;
    private LocationManager locationManager;
    @BindView(R.id.running_pause)
    Button runningPause;
    @BindView(R.id.running_start)
    Button runningStart;
    @BindView(R.id.running_finish)
    Button runningFinish;
    @BindView(R.id.running_detail_layout)
    ConstraintLayout runningDetailLayout;
    @BindView(R.id.running_change_btn)
    Button runningChangeBtn;
    @BindView(R.id.running_back_btn)
    Button runningBackBtn;
    @BindView(R.id.running_enter_btn)
    Button runningEnterBtn;
    @BindView(R.id.running_data_layout)
    ConstraintLayout runningDataLayout;
    @BindView(R.id.running_tip)
    TextView runningTip;
    MapView mapView;
    private BaiduMap baiduMap;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Start of the next segment, meaning the last accepted point. It moves only when a segment
     * passes the distance filter, so short steps add up until they reach the minimum.
     */
    private double lastLat = 0.0;
    private double lastLon = 0.0;
    /**
     * Pace in whole seconds per kilometre, formatted by toSpeed.
     */
    private int speed;
    private boolean isPause = false;
    /**
     * Elapsed running seconds, counted by getTime only while that timer is posted.
     */
    private int time;
    /**
     * Stays true until a start point is recorded after the run is started and validated; while
     * true, each fix recentres the map.
     */
    private boolean isFirstLocation = true;
    /**
     * True until the first segment is accepted. It makes that first segment need at least 10 m and
     * later ones only 2 m.
     */
    private boolean isEffective = true;
    /**
     * Set by validateRunnable ten seconds after onCreate. Until then no track points are recorded
     * and nothing is saved.
     */
    private boolean isValidate = false;
    /**
     * Minimum segment length in metres for the current fix, taken from isEffective.
     */
    private int standard;
    /**
     * Set as soon as the countdown starts. It blocks the back key and, together with isValidate,
     * decides whether onDestroy saves the run.
     */
    private boolean isSelect = false;
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    private Handler handler = new Handler();
    /**
     * Track points in arrival order. onDestroy appends one summary entity at the end before
     * saving.
     */
    private List<RunningEntity> runningEntityList = new ArrayList<>();
    private long TIME_INTERVAL_REFRESH = 1000;
    /**
     * Steps in this workout. firstStep is the step-service total at the first poll after a
     * (re)start, and totalStep is the steps banked before that restart.
     */
    private float step;
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    private float firstStep;
    private float totalStep;
    private ISportStepInterface iSportStepInterface;

    @Override
    public int getContentViewId() {
        return R.layout.activity_running;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permission requests exist only from Android M on. Older versions are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }
        initMap();
        initData();
        initView();
        AppContext.getInstance().setNormalOperation(false);
        // The heart service and wake lock start at once. Recording is unlocked only after 10000 ms
        // through validateRunnable.
        handler.post(openService);
        handler.post(wakeLockRunnable);
        handler.postDelayed(validateRunnable, 10000);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GPS status listener is added only if fine location is already granted at this point.
        // A grant made later through the request dialog does not add it in this instance.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.addGpsStatusListener(statusListener);
        }
    }

    private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                GpsStatus mStatus = locationManager.getGpsStatus(null);
                updateGpsStatus(event, mStatus);
            }
        }
    };

    /**
     * Counts satellites with a nonzero SNR, capped by getMaxSatellites. With fewer than 4 it shows
     * runningTip, otherwise it hides it. For example, 3 usable satellites show the tip, and 5 hide
     * it again.
     */
    private void updateGpsStatus(int event, GpsStatus status) {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            int maxSatellites = status.getMaxSatellites();
            Iterator<GpsSatellite> it = status.getSatellites().iterator();
            // Reset on each status event so the count reflects only the current satellite list.
            gpsCount = 0;
            while (it.hasNext() && gpsCount <= maxSatellites) {
                GpsSatellite s = it.next();
                if (s.getSnr() != 0) {
                    gpsCount++;
                }
            }
            Log.d(TAG, "updateGpsStatus: " + gpsCount);
            try {
                if (gpsCount < 4) {
                    if (runningTip.getVisibility() == View.INVISIBLE) {
                        runningTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (runningTip.getVisibility() == View.VISIBLE) {
                        runningTip.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Screen before the run: only the start button shows, with the map but no data panels or map
     * controls.
     */
    private void initView() {
        mapStart.setVisibility(View.VISIBLE);
        runningDetailLayout.setVisibility(View.INVISIBLE);
        runningBackBtn.setVisibility(View.INVISIBLE);
        runningChangeBtn.setVisibility(View.INVISIBLE);
        runningDataLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the workout counters and binds the step service. The connection callback then starts
     * the once-per-second step polling.
     */
    private void initData() {
        speed = 0;
        kmDistance = 0.001;
        time = 0;
        step = 0f;
        firstStep = 0f;
        totalStep = 0f;
        TodayStepManager.init(getApplication());
        Intent intent = new Intent(this, TodayStepService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Checks location, storage and keyguard in that order and requests only the first one missing.
     * If all three are granted, it does nothing.
     */
    private void initPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.DISABLE_KEYGUARD) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.DISABLE_KEYGUARD}, 3);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request codes 1 to 3 match initPermission. Refusing location or keyguard closes the
            // screen, while refusing storage only warns. One request at a time: a granted one is
            // followed by the next.
            case 1:
                // An empty result array, as from an interrupted request, counts as a refusal.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast("拒绝位置权限将无法继续使用,需要在授权管理中允许此权限");
                    finish();
                } else {
                    initPermission();
                }
                break;
            case 2:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast("拒绝文件权限请求,将无法储存历史记录");
                } else {
                    initPermission();
                }
                break;
            case 3:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast("拒绝此权限,无法继续使用跑步功能");
                    finish();
                }
                break;
        }

    }

    /**
     * Sets up a normal map, matching isNormal = true, with traffic shown and zoom kept between 12
     * and 19. The listener is registered before start so the first fixes reach it.
     */
    public void initMap() {
        mapView = findViewById(R.id.running_map);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        isNormal = true;
        baiduMap.setTrafficEnabled(true);
        baiduMap.setMaxAndMinZoomLevel(19, 12);
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
    }

    /**
     * Device-sensor mode uses satellite positioning only. Coordinates come in bd09ll, and the 1000
     * ms scan span makes onReceiveLocation fire about once per second.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        option.setCoorType("bd09ll");
        int span = 1000;
        option.setScanSpan(span);
        option.setIsNeedAddress(false);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Formats to two decimal places with at least one integer digit; for example, 0.001 gives
     * "0.00" and 1.2 gives "1.20".
     */
    public static String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return (df.format(d));
    }

    /**
     * Turns seconds per kilometre into a minutes'seconds" string; min holds the seconds part and
     * max the minutes part. For example, 365 gives 6'05". A value of 3600 or more is capped to
     * 60'00".
     */
    public static String toSpeed(int i) {
        int min = i % 60;
        int max = i / 60;
        String text;
        if (max >= 60) {
            max = 60;
            min = 0;
        }
        if (String.valueOf(min).toCharArray().length == 1) {
            text = max + "'" + "0" + min + "\"";
        } else {
            text = max + "'" + min + "\"";
        }
        return text;
    }

    /**
     * Only while isFirstLocation is true does it pan to the fix and then zoom to 19. The location
     * marker is updated on every call.
     */
    public void setPosition2Center(BDLocation location) {
        if (isFirstLocation) {
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            baiduMap.animateMapStatus(msu);
            msu = MapStatusUpdateFactory.zoomTo(19f);
            baiduMap.animateMapStatus(msu);
        }
        MyLocationData.Builder locBuilder = new MyLocationData.Builder();
        locBuilder.latitude(location.getLatitude());
        locBuilder.longitude(location.getLongitude());
        MyLocationData locData = locBuilder.build();
        baiduMap.setMyLocationData(locData);
    }

    @OnClick({R.id.map_start, R.id.running_back_btn, R.id.running_change_btn, R.id.running_pause, R.id.running_start, R.id.running_finish, R.id.running_enter_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The countdown texts change at 1 s and 2 s. At 3 s the map view opens and getTime
            // starts. isSelect is set before the countdown, so back is already blocked.
            case R.id.map_start:
                mapStart.setVisibility(View.INVISIBLE);
                runningPrepare.setVisibility(View.VISIBLE);
                isSelect = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runningPrepare.setText("2");
                    }
                }, 1000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runningPrepare.setText("1");
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runningPrepare.setVisibility(View.INVISIBLE);
                        changeMapText();
                        handler.postDelayed(getTime, 1000);
                    }
                }, 3000);
                break;
            case R.id.running_back_btn:
                changeDataText();
                break;
            case R.id.running_change_btn:
                try {
                    if (isNormal) {
                        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        isNormal = false;
                    } else {
                        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        isNormal = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.running_enter_btn:
                changeMapText();
                break;

            case R.id.running_pause:
                // The timer chain is removed first so that elapsed time stops while paused.
                handler.removeCallbacks(getTime);
                pauseRunning();
                break;
            case R.id.running_start:
                // 10800 s is the same three-hour cap at which getTime pauses itself, so the run
                // cannot restart after it.
                if (time >= 10800) {
                    ToastUtil.showToast("您已经运动了三个小时了,\n休息一下,下次再来吧");
                } else {
                    // Restarts the one-second timer that pausing removed, then banks the steps so
                    // far through startRunning.
                    handler.postDelayed(getTime, 1000);
                    startRunning();
                }
                break;
            case R.id.running_finish:
                // Only the positive button closes the screen. onDestroy then decides whether to
                // save the run.
                CustomDialog.CustomDialogInterface customDialogInterface = new CustomDialog.CustomDialogInterface() {
                    @Override
                    public void pressNegativeBtn() {
                    }

                    @Override
                    public void pressPositionBtn() {
                        finish();
                    }
                };
                CustomDialog customDialog = new CustomDialog(this, "结束", "是否结束跑步训练", customDialogInterface);
                customDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Once the countdown has started, back is ignored and the finish dialog is the way out.
        if (isSelect) {
            ToastUtil.showToast("还在跑步训练中,\n请结束训练后退出该界面");
        } else {
            finish();
        }
    }

    /**
     * Shows the map with its detail panel and controls, and hides the data panel. Pause state is
     * left untouched.
     */
    private void changeMapText() {
        mapView.setVisibility(View.VISIBLE);
        runningDetailLayout.setVisibility(View.VISIBLE);
        runningBackBtn.setVisibility(View.VISIBLE);
        runningChangeBtn.setVisibility(View.VISIBLE);
        runningDataLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the data panel and sets the pause, start and finish buttons again through pauseRunning
     * or startRunning. When not paused, this also rebases step counting.
     */
    private void changeDataText() {
        mapView.setVisibility(View.INVISIBLE);
        runningDetailLayout.setVisibility(View.INVISIBLE);
        runningBackBtn.setVisibility(View.INVISIBLE);
        runningChangeBtn.setVisibility(View.INVISIBLE);
        runningDataLayout.setVisibility(View.VISIBLE);
        if (isPause) {
            pauseRunning();
        } else {
            startRunning();
        }
    }

    /**
     * While paused, location fixes are still drawn (grey) but add no distance, and step polling
     * skips reading the service.
     */
    private void pauseRunning() {
        runningPause.setVisibility(View.INVISIBLE);
        runningStart.setVisibility(View.VISIBLE);
        runningFinish.setVisibility(View.VISIBLE);
        isPause = true;
    }

    /**
     * Banks the current step count into totalStep and clears firstStep, so the next poll takes a
     * fresh baseline. Steps taken while paused are therefore not counted. For example, with 500
     * banked, a baseline of 8000 and a later reading of 8100, step becomes 600.
     */
    private void startRunning() {
        runningPause.setVisibility(View.VISIBLE);
        runningStart.setVisibility(View.INVISIBLE);
        runningFinish.setVisibility(View.INVISIBLE);
        isPause = false;
        firstStep = 0f;
        totalStep = step;
    }

    Runnable validateRunnable = new Runnable() {
        @Override
        public void run() {
            isValidate = true;
        }
    };

    /**
     * Starts RunningHeartService now and again every 600000 ms (ten minutes) until onDestroy
     * removes the callback.
     */
    Runnable openService = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(RunningActivity.this, RunningHeartService.class);
            startService(intent);
            Log.d(TAG, "run: 重新加载服务");
            handler.postDelayed(this, 600000);
        }
    };

    /**
     * Renews the wake lock every 300000 ms (five minutes). Each acquire has a 30-minute timeout,
     * so the lock stays held as long as the renewals keep running.
     */
    Runnable wakeLockRunnable = new Runnable() {
        @Override
        public void run() {
            acquireWakeLock();
            handler.postDelayed(this, 300000);
            Log.d(TAG, "run: 开启wakelock");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The MapView lifecycle calls are passed on so the map pauses and resumes with the screen.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Creates the lock only once. A partial wake lock keeps the CPU running with the screen off.
     * Because it is not reference counted, repeated acquires do not stack, and a single release
     * frees it.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
                wakeLock.setReferenceCounted(false);
            }
        }
        if (null != wakeLock) {
            wakeLock.acquire(30 * 60 * 1000L);
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates, the repeating tasks, the wake lock and both services before
        // deciding whether to save anything.
        locationManager.removeGpsStatusListener(statusListener);
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        handler.removeCallbacks(openService);
        handler.removeCallbacks(wakeLockRunnable);
        AppContext.getInstance().setNormalOperation(true);
        releaseWakeLock();
        Intent intent = new Intent(this, RunningHeartService.class);
        stopService(intent);
        Intent intentStep = new Intent(this, TodayStepService.class);
        stopService(intentStep);
        try {
            // Unbinding a connection that is not bound throws, so the call is guarded.
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nulling the interface ends the step polling chain at its next message, because the
        // handler only reschedules while it is non-null.
        iSportStepInterface = null;
        if (isSelect && isValidate) {
            // Truncates to two decimals before saving; for example, 3.4567 km is stored as 3.45.
            kmDistance = (double) (int) (kmDistance * 100) / 100;
            long nowTime = System.currentTimeMillis();
            RunningEntity runningEntity = new RunningEntity();
            runningEntity.setHeart(AppContext.heart);
            runningEntity.setLatitude(lat);
            runningEntity.setLongitude(lon);
            runningEntity.setDistance(kmDistance);
            runningEntity.setStep((int) step);
            runningEntity.setTime(nowTime);
            runningEntity.setSpeed(toSpeed(speed));
            runningEntity.setSpeedSecond(speed);
            runningEntity.setDuration(time);
            // Cadence is steps per minute of running time; for example, 600 steps over 300 s is 5
            // minutes, giving 120. With zero elapsed time, the raw step count is stored.
            double minutes = (double) time / 60;
            if (minutes == 0) {
                runningEntity.setStepRate((int) step);
            } else {
                int stepRate = (int) ((step / minutes));
                runningEntity.setStepRate(stepRate);
            }
            // Distance in centimetres, so stride is centimetres per step; for example, 0.5 km and
            // 600 steps give 50000 / 600, about 83.3.
            double mDistance = kmDistance * 1000 * 100;
            if (step == 0) {
                runningEntity.setStride(0);
            } else {
                double stride = mDistance / step;
                runningEntity.setStride(stride);
            }
            // The summary goes last, after the track points collected by the location listener.
            runningEntityList.add(runningEntity);
            try {
                Type type = new TypeToken<List<RunningEntity>>() {
                }.getType();
                Gson gson = new GsonBuilder().create();
                String jsonListTest = gson.toJson(runningEntityList, type);
                Log.d("test", jsonListTest);
                // The sync record and the JSON file share nowTime, which links the pending sync to
                // its file name.
                List<SyncEntity> syncEntityList = AppContext.getInstance().getSyncEntityList();
                SyncEntity syncEntity = new SyncEntity();
                syncEntity.setSyncing(false);
                syncEntity.setTime(nowTime);
                syncEntityList.add(syncEntity);
                AppContext.getInstance().setSyncEntityList(syncEntityList);
                String filePath = AppContext.sFilePath + "/" + nowTime + ".txt";
                if (FileUtils.createOrExistsFile(filePath)) {
                    FileIOUtils.writeFileFromString(filePath, jsonListTest);
                } else {
                    ToastUtil.showToast("无法储存跑步数据,请检查应用权限及手机内存是否充足");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The list is also kept in AppContext and the history screen is opened, even if
            // writing the file failed.
            AppContext.getInstance().setRunningEntityList(runningEntityList);
            Intent intent1 = new Intent(this, RunningHistoryActivity.class);
            startActivity(intent1);
        }
        mapView.onDestroy();
        mapView = null;
    }

    /**
     * Counts one running second per tick and shows it as mm:ss in both views; for example, 65
     * becomes "01:05". Past 99 minutes the minute part has three digits. At three hours it stops
     * itself and pauses the run.
     */
    private Runnable getTime = new Runnable() {
        @Override
        public void run() {
            time++;
            if (time >= 3 * 60 * 60) {
                handler.removeCallbacks(getTime);
                pauseRunning();
            } else {
                String second = String.valueOf(time % 60);
                String minute = String.valueOf(time / 60);
                if (second.toCharArray().length == 1) {
                    second = "0" + second;
                }
                if (minute.toCharArray().length == 1) {
                    minute = "0" + minute;
                }
                String timeTxt = minute + ":" + second;
                runningTime.setText(timeTxt);
                runningMapTime.setText(timeTxt);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Has two phases. Until the first start point is recorded, each fix recentres the map and
     * resets lastLat and lastLon. After that, each fix is measured against the last accepted point
     * and kept only if the segment is between standard and 1000 m long. Longer jumps are dropped
     * without moving the start point.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            List<LatLng> points = new ArrayList<>();
            OverlayOptions ooPolyline;
            // Also returns early while isSelect or isValidate is false. The first phase can only
            // finish once both are true.
            if (!isFirstLocation) {
                if (!isValidate || !isSelect) {
                    return;
                }
                if (isEffective) {
                    standard = 10;
                } else {
                    standard = 2;
                }
                double tempLat = lastLat;
                double tempLon = lastLon;
                lat = location.getLatitude();
                lon = location.getLongitude();
                LatLng lastLatLng = new LatLng(tempLat, tempLon);
                LatLng nowLatLng = new LatLng(lat, lon);
                double nowDistance = DistanceUtil.getDistance(lastLatLng, nowLatLng);
                // For example, with standard = 2, a 1.5 m segment is dropped and lastLat stays
                // put, so the next fix is measured from the same point.
                if (lat <= 1000 && nowDistance >= standard && nowDistance <= 1000) {
                    Log.d(TAG, "onReceiveLocation: add distance" + nowDistance);
                    // The start point moves even while paused, so movement during a pause is never
                    // added to the distance later.
                    lastLat = lat;
                    lastLon = lon;
                    points.clear();
                    points.add(lastLatLng);
                    points.add(nowLatLng);
                    int color;
                    if (isPause) {
                        color = 0xFF999999;
                    } else {
                        kmDistance = kmDistance + nowDistance / 1000;
                        runningDistance.setText(formatDouble(kmDistance));
                        runningMapDistance.setText(formatDouble(kmDistance));
                        try {
                            // Pace is running seconds divided by kilometres. For example, 300 s
                            // over 1.001 km gives 299, shown as 4'59".
                            speed = (int) (time / kmDistance);
                            runningSpeed.setText(toSpeed(speed));
                            runningHeart.setText(String.valueOf(AppContext.heart));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The segment colour follows heart-rate bands: one colour up to 120,
                        // another from 160, and a third in between.
                        if (AppContext.heart <= 120) {
                            color = 0xFF38D0FE;
                        } else if (AppContext.heart >= 160) {
                            color = 0xFFFD6262;
                        } else {
                            color = 0xFFFFFD47;
                        }
                    }
                    // The overlay and track point are added only when the coordinates actually
                    // changed. Each point records the distance so far and a pause flag of 1 or 0.
                    if (tempLat != lat || tempLon != lon) {
                        ooPolyline = new PolylineOptions().width(10).color(color).points(points);
                        baiduMap.addOverlay(ooPolyline);
                        RunningEntity runningEntity = new RunningEntity();
                        runningEntity.setDistance(kmDistance);
                        runningEntity.setHeart(AppContext.heart);
                        runningEntity.setLatitude(lat);
                        runningEntity.setLongitude(lon);
                        runningEntity.setTime(System.currentTimeMillis());
                        if (isPause) {
                            runningEntity.setPause(1);
                        } else {
                            runningEntity.setPause(0);
                        }
                        runningEntityList.add(runningEntity);
                    }
                    setPosition2Center(location);
                    isEffective = false;
                } else {
                    Log.d(TAG, "onReceiveLocation: abandon data ");
                }
            } else {
                // The start point is recorded, and isFirstLocation cleared, only once the run is
                // both started and validated. Before that, fixes just follow the user on the map.
                if (lat <= 1000) {
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    lastLat = lat;
                    lastLon = lon;
                    setPosition2Center(location);
                    if (isValidate && isSelect) {
                        RunningEntity runningEntity = new RunningEntity();
                        runningEntity.setHeart(AppContext.heart);
                        runningEntity.setLatitude(lat);
                        runningEntity.setLongitude(lon);
                        runningEntity.setTime(System.currentTimeMillis());
                        runningEntityList.add(runningEntity);
                        isFirstLocation = false;
                    }
                }
            }
            Log.d(TAG, "onReceiveLocation: lat: " + lat + " lon: " + lon);
        }
    }


    /**
     * Shows step as a whole number. It is called from each poll that is not paused.
     */
    private void updateStepCount() {
        Log.e(TAG, "updateStepCount : " + step);
        runningStep.setText(String.valueOf((int) step));
    }

    /**
     * On connect, it wraps the binder as the step interface and schedules the first poll after
     * TIME_INTERVAL_REFRESH.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The first read after a (re)start becomes the baseline and leaves step unchanged. Later reads
     * set step to the banked steps plus the growth since that baseline. If the service reports 0,
     * firstStep stays 0 and the baseline is taken again on the next poll.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    //每隔一秒从计步服务获取当前步数
                    if (null != iSportStepInterface) {
                        try {
                            if (!isPause) {
                                int todayTotalStep = iSportStepInterface.getCurrentTimeSportStep();
                                Log.d(TAG, "onServiceConnected: 当前步数 " + todayTotalStep);
                                if (firstStep == 0f) {
                                    firstStep = todayTotalStep;
                                } else {
                                    step = totalStep + todayTotalStep - firstStep;
                                }
                                updateStepCount();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // It reschedules even while paused, so polling picks up again right away
                        // on resume. It stops only once the interface is null.
                        mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    }
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run as well. That default does
            // nothing for a plain Handler.
            return false;
        }
    }

}
