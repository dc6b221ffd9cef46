/*
 * Holds process-wide state for the app: a static self reference, the BLE client, settings loaded
 * from the assets file, user and device data restored through SPUtils, and a list of open
 * activities. onCreate assigns the instance first, loads settings.properties, sets up the
 * libraries, installs the crash handler and then restores the saved data. Most setters update the
 * field and then save it under the same key initData reads, so the value survives a restart.
 * finishActivity uses the activity list to close every screen and end the process.
 */
package cc.lorbetra.handwear.base;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import cc.lorbetra.handwear.entity.LocalEntity;
import cc.lorbetra.handwear.entity.PersonalInfoEntity;
import cc.lorbetra.handwear.entity.handwear.ActionInfo;
import cc.lorbetra.handwear.entity.handwear.ActionTimeDistributionInfo;
import cc.lorbetra.handwear.entity.handwear.HandwearData;
import cc.lorbetra.handwear.entity.handwear.HeartRateInfo;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.entity.handwear.SleepDetail;
import cc.lorbetra.handwear.entity.handwear.SleepInfo;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;
import cc.lorbetra.handwear.util.SPUtils;
import cc.lorbetra.handwear.util.UnCeHandler;
import cc.lorbetra.handwear.util.Utils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.caltenex.ble.CRPBleClient;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AppContext extends Application {

    private LocalEntity localEntity;
    private LocalMacEntity localMacEntity;
    private Config config;
    private PersonalInfoEntity info;
    private MyHandwearData myHandwearData;
    private List<RunningEntity> runningEntityList = new ArrayList<>();
    private List<SyncEntity> syncEntityList = new ArrayList<>();

    private boolean isNormalOperation;
    private String mac;
    private String phone;

    /**
     * Assigned in onCreate; getInstance returns null until the framework has created the
     * application.
     */
    private static AppContext instance;
    private static CRPBleClient mBleClient;

    /**
     * Mutable static with a default of 60, read and written directly without setters or
     * persistence.
     */
    public static int heart = 60;//心率

    /**
     * Kept in insertion order; addActivity and removeActivity maintain it and finishActivity walks
     * it.
     */
    private ArrayList<Activity> activityList = new ArrayList<>();

    private Properties pro = new Properties();

    public static String sFilePath;

    public static boolean isFirstTime;

    public static AppContext getInstance() {
        return instance;
    }

    public static CRPBleClient getBleClient() {
        return mBleClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initTool and initData, which pass instance to SPUtils; moved later,
        // those calls would receive null.
        instance = this;
        //加载配置文件
        try {
            try (InputStream is = getAssets().open("settings.properties")) {
                pro.load(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化工具类
        initTool();
        // Runs after initTool, so the UnCeHandler installed here replaces any default handler set
        // earlier in startup.
        init();
        //初始化数据
        initData();
    }

    public String getUrl() {
        // Reads serviceIp from the properties loaded in onCreate.
        return pro.getProperty("serviceIp");
    }

    private void initTool() {
        // 初始化BLE客户端
        mBleClient = CRPBleClient.create(this);
        Utils.init(this);
        SPUtils.getSp(instance);
        // Points to a BetaTree subfolder under the app's external DCIM directory.
        sFilePath = getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/BetaTree";

        //统计配置
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);//设置使用场景类型为普通统计场景类型
        MobclickAgent.setCatchUncaughtExceptions(true);//捕获友盟错误信息

        //地图
        SDKInitializer.initialize(this);

        // Set right after initialize, so map coordinates use BD09LL from startup on.
        SDKInitializer.setCoordType(CoordType.BD09LL);//设置坐标类型
    }

    private void initData() {


        //服务器数据
        isNormalOperation = SPUtils.getBoolean(instance, "normal", true);
        isFirstTime = SPUtils.getBoolean(instance, "first", true);

        long lastTime = SPUtils.getLong(instance, "lastTime", 0);
        List<ActionInfo> actionInfos = SPUtils.getList(instance, "dataAction");
        List<ActionTimeDistributionInfo> actionTimeDistributionInfos = SPUtils.getList(instance, "dataActionTD");
        List<HeartRateInfo> heartRateInfos = SPUtils.getList(instance, "dataHeart");
        List<SleepInfo> sleepInfos = SPUtils.getList(instance, "dataSleepInfo");
        List<SleepDetail> sleepDetails = SPUtils.getList(instance, "dataSleepDetail");
        // Only the action list decides the path: with none stored, an empty HandwearData is
        // wrapped; otherwise all five lists and lastTime (0 if never saved) rebuild the data.
        if (actionInfos == null) {
            myHandwearData = new MyHandwearData(new HandwearData());
        } else {
            myHandwearData = new MyHandwearData(actionInfos, actionTimeDistributionInfos, sleepInfos,
                    heartRateInfos, sleepDetails, lastTime);
        }

        //个人信息
        info = (PersonalInfoEntity) SPUtils.getObject(instance, "info");
        if (info == null) {
            info = new PersonalInfoEntity();
        }

        //默认信息
        localMacEntity = (LocalMacEntity) SPUtils.getObject(instance, "localMac");
        config = (Config) SPUtils.getObject(instance, "config");
        // Config is dropped whenever no localMac is stored, so the two are restored only as a
        // pair.
        if (localMacEntity == null) {
            localMacEntity = new LocalMacEntity();
            config = null;
        }
        //本地信息
        localEntity = (LocalEntity) SPUtils.getObject(instance, "local");
        // First launch gets a new LocalEntity with a 6000-step target, which is not saved until
        // setLocalEntity is called.
        if (localEntity == null) {
            localEntity = new LocalEntity();
            //默认数据
            localEntity.setTargetStep(6000);
        }
        syncEntityList = SPUtils.getList(instance, "sync");
        if (syncEntityList == null) {
            syncEntityList = new ArrayList<>();
        }

        // Both default to an empty string when never saved.
        phone = SPUtils.getString(instance, "phone", "");
        mac = SPUtils.getString(instance, "mac", "");
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        SPUtils.putString(instance, "phone", phone);
    }

    public boolean isNormalOperation() {
        return isNormalOperation;
    }

    public void setNormalOperation(boolean normalOperation) {
        isNormalOperation = normalOperation;
        SPUtils.putBoolean(instance, "normal", normalOperation);
    }

    public String getMac() {
        // Stored as given but returned upper-cased, so "ab:cd" comes back as "AB:CD".
        return mac.toUpperCase();
    }

    public void setMac(String mac) {
        this.mac = mac;
        SPUtils.putString(instance, "mac", mac);
        // Changing the device resets both the in-memory and the stored lastTime to 0, so the
        // previous device's time mark is not reused.
        myHandwearData.setTime(0);
        SPUtils.putLong(instance, "lastTime", 0);
    }

    public LocalEntity getLocalEntity() {
        return localEntity;
    }

    /**
     * Writes through: the field is replaced, then saved under the key initData reads on the next
     * launch.
     */
    public void setLocalEntity(LocalEntity localEntity) {
        this.localEntity = localEntity;
        SPUtils.putObject(instance, "local", localEntity);
    }

    public LocalMacEntity getLocalMacEntity() {
        return localMacEntity;
    }

    public void setLocalMacEntity(LocalMacEntity localMacEntity) {
        this.localMacEntity = localMacEntity;
        SPUtils.putObject(instance, "localMac", localMacEntity);
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
        SPUtils.putObject(instance, "config", config);
    }

    public PersonalInfoEntity getInfo() {
        return info;
    }

    public void setInfo(PersonalInfoEntity info) {
        this.info = info;
        SPUtils.putObject(instance, "info", info);
    }

    public MyHandwearData getMyHandwearData() {
        return myHandwearData;
    }

    /**
     * Builds fresh data from the full HandwearData and overwrites all five stored lists and
     * lastTime.
     */
    public void setMyHandwearData(HandwearData handwearData) {
        this.myHandwearData = new MyHandwearData(handwearData);
        SPUtils.putList(instance, "dataAction", myHandwearData.getActionInfoList());
        SPUtils.putList(instance, "dataActionTD", myHandwearData.getActionTimeDistributionInfoList());
        SPUtils.putList(instance, "dataHeart", myHandwearData.getHeartRateInfoList());
        SPUtils.putList(instance, "dataSleepInfo", myHandwearData.getSleepInfoList());
        SPUtils.putList(instance, "dataSleepDetail", myHandwearData.getSleepDetailList());
        SPUtils.putLong(instance, "lastTime", myHandwearData.getTime());
    }

    public void updateMyHandwearData(HandwearData handwearData) {
        // Saves the same way as setMyHandwearData, but uses the two-argument constructor, which
        // takes a separate build path.
        this.myHandwearData = new MyHandwearData(handwearData, "只更新当天的数据");
        SPUtils.putList(instance, "dataAction", myHandwearData.getActionInfoList());
        SPUtils.putList(instance, "dataActionTD", myHandwearData.getActionTimeDistributionInfoList());
        SPUtils.putList(instance, "dataHeart", myHandwearData.getHeartRateInfoList());
        SPUtils.putList(instance, "dataSleepInfo", myHandwearData.getSleepInfoList());
        SPUtils.putList(instance, "dataSleepDetail", myHandwearData.getSleepDetailList());
        SPUtils.putLong(instance, "lastTime", myHandwearData.getTime());
    }

    public List<SyncEntity> getSyncEntityList() {
        return syncEntityList;
    }

    public void setSyncEntityList(List<SyncEntity> syncEntityList) {
        this.syncEntityList = syncEntityList;
        SPUtils.putList(instance, "sync", syncEntityList);
    }

    public List<RunningEntity> getRunningEntityList() {
        return runningEntityList;
    }

    /**
     * Unlike the other setters this one is memory-only, so the list starts empty on each launch.
     */
    public void setRunningEntityList(List<RunningEntity> runningEntityList) {
        this.runningEntityList = runningEntityList;
    }

    /**
     * 初始化崩溃信息
     */
    public void init() {
        // Called from onCreate.
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));
    }

    /**
     * 移除Activity(退出Activity的时候接调用)
     */
    public void removeActivity(Activity activity) {
        // ArrayList.remove drops only the first matching entry; an activity that was never added
        // is ignored.
        activityList.remove(activity);
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 退出所有Activity
     */
    public void finishActivity() {
        for (Activity activity : activityList) {
            if (activity != null) {
                // The list is not cleared, because the process is killed right after.
                activity.finish();
            }
        }
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
