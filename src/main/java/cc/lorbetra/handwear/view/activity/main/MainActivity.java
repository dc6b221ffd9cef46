/*
 * Hosts the four bottom tabs of the app and starts its background services. onCreate runs
 * initOperation, initView and initService in that order: startup dialogs and the Bluetooth check
 * come first, then the home tab is shown, then the refresh and sync services start. Tab clicks
 * swap one shared container between lazily created fragments and use each tab's disabled state to
 * mark the selected one. A runnable and callback pair asks the server whether the band is bound
 * for the current phone and hands the outcome to a handler as a message code.
 */
package cc.lorbetra.handwear.view.activity.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.service.RefreshInfoService;
import cc.lorbetra.handwear.service.SyncRunningService;
import cc.lorbetra.handwear.util.NetConnectUtil;
import cc.lorbetra.handwear.util.OkHttpUtils;
import cc.lorbetra.handwear.util.SPUtils;
import cc.lorbetra.handwear.util.SettingUtils;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.activity.main.fragment.MainDataFragment;
import cc.lorbetra.handwear.view.activity.main.fragment.MainHomeFragment;
import cc.lorbetra.handwear.view.activity.main.fragment.MainMineFragment;
import cc.lorbetra.handwear.view.activity.main.fragment.MainRunFragment;
import cc.lorbetra.handwear.view.widget.dialog.CustomDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_home_image)
    ImageView mainHomeImage;
    @BindView(R.id.main_home_text)
    TextView mainHomeText;
    @BindView(R.id.main_data_image)
    ImageView mainDataImage;
    @BindView(R.id.main_data_text)
    TextView mainDataText;
    @BindView(R.id.main_mine_image)
    ImageView mainMineImage;
    @BindView(R.id.main_mine_text)
    TextView mainMineText;
    @BindView(R.id.main_run_image)
    ImageView mainRunImage;
    @BindView(R.id.main_run_text)
    TextView mainRunText;
    private FragmentManager mFragmentManager;
    /**
     * Each tab fragment is created once on first use, and the same instance is reused on later
     * switches.
     */
    private MainHomeFragment mainHomeFragment;
    private MainDataFragment mainDataFragment;
    private MainMineFragment mainMineFragment;
    private MainRunFragment mainRunFragment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOperation();
        initView();
        initService();
    }

    /**
     * 初始化首次开机白名单设置
     */
    private void initOperation() {
        // A false normal-operation flag triggers the whitelist warning. The flag is then set true
        // unconditionally, so the warning shows at most once until something else clears it.
        if (!AppContext.getInstance().isNormalOperation()) {
            CustomDialog.CustomDialogInterface customDialogInterface = new CustomDialog.CustomDialogInterface() {
                // Only the positive button acts, opening the whitelist setting screen; the
                // negative button does nothing here.
                @Override
                public void pressNegativeBtn() {
                }

                @Override
                public void pressPositionBtn() {
                    SettingUtils.enterWhiteListSetting(MainActivity.this);
                }
            };
            CustomDialog customDialog = new CustomDialog(this, "重要提醒", "您上次的跑步记录被手机吞掉了," + "\n" + "请将本程序加入手机白名单," + "\n" + "以便获得更好的服务", customDialogInterface);
            customDialog.show();
        }
        AppContext.getInstance().setNormalOperation(true);
        // The first-run hint is independent of the previous dialog, so both can appear on the same
        // launch. Afterwards the flag is cleared both in shared preferences under "first" and in
        // the static field, so later creations skip it.
        if (AppContext.isFirstTime) {
            CustomDialog.CustomDialogInterface customDialogInterface = new CustomDialog.CustomDialogInterface() {
                @Override
                public void pressNegativeBtn() {
                }

                @Override
                public void pressPositionBtn() {
                    SettingUtils.enterWhiteListSetting(MainActivity.this);
                }
            };
            CustomDialog customDialog = new CustomDialog(this, "温馨提示", "为了更好的获取跑步及定位\n" +
                    "的详细数据,请将该apk加入系统白名单", customDialogInterface);
            customDialog.show();
        }
        SPUtils.putBoolean(this, "first", false);
        AppContext.isFirstTime = false;

        // A missing Bluetooth service or adapter is treated the same as Bluetooth being off, so
        // the user is asked to enable it. Request code 1 ties the answer to onActivityResult.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = null;
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(MainActivity.this, BluetoothInfoService.class);
            startService(intent);
        } else {
            Intent enableBt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBt, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                Log.d("bluetooth", "onActivityResult: " + resultCode);
                // Any result other than cancel starts BluetoothInfoService, the same service
                // started directly when Bluetooth was already on. Refusing only shows a toast, so
                // the service stays stopped.
                if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showToast("拒绝开启蓝牙会造成数据无法刷新");
                } else {
                    Intent intent = new Intent(MainActivity.this, BluetoothInfoService.class);
                    startService(intent);
                }
                break;
            default:
        }
    }

    private void initView() {
        mainHomeFragment = new MainHomeFragment();
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Using replace rather than add keeps a single fragment in the container. Disabling the
        // home icon and text marks home as the selected tab.
        transaction.replace(R.id.main_fragment, mainHomeFragment);
        transaction.commit();
        mainHomeImage.setEnabled(false);
        mainHomeText.setEnabled(false);
    }

    @OnClick({R.id.main_data, R.id.main_home, R.id.main_mine, R.id.main_run})
    public void onViewClicked(View view) {
        // Each click uses one transaction with a fade. Every case enables the other three tabs and
        // disables its own image and text, so exactly one tab looks selected.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        switch (view.getId()) {
            case R.id.main_data:
                mainHomeImage.setEnabled(true);
                mainHomeText.setEnabled(true);
                mainDataImage.setEnabled(false);
                mainDataText.setEnabled(false);
                mainMineImage.setEnabled(true);
                mainMineText.setEnabled(true);
                mainRunImage.setEnabled(true);
                mainRunText.setEnabled(true);
                if (mainDataFragment == null) {
                    mainDataFragment = new MainDataFragment();
                }
                // Replace detaches the previous tab's fragment. Because the instances are kept in
                // fields, the same objects are put back when a tab is chosen again.
                fragmentTransaction.replace(R.id.main_fragment, mainDataFragment);
                break;
            case R.id.main_home:
                mainHomeImage.setEnabled(false);
                mainHomeText.setEnabled(false);
                mainDataImage.setEnabled(true);
                mainDataText.setEnabled(true);
                mainMineImage.setEnabled(true);
                mainMineText.setEnabled(true);
                mainRunImage.setEnabled(true);
                mainRunText.setEnabled(true);
                if (mainHomeFragment == null) {
                    mainHomeFragment = new MainHomeFragment();
                }
                fragmentTransaction.replace(R.id.main_fragment, mainHomeFragment);
                break;
            case R.id.main_mine:
                mainHomeImage.setEnabled(true);
                mainHomeText.setEnabled(true);
                mainDataImage.setEnabled(true);
                mainDataText.setEnabled(true);
                mainMineImage.setEnabled(false);
                mainMineText.setEnabled(false);
                mainRunImage.setEnabled(true);
                mainRunText.setEnabled(true);
                if (mainMineFragment == null) {
                    mainMineFragment = new MainMineFragment();
                }
                fragmentTransaction.replace(R.id.main_fragment, mainMineFragment);
                break;
            case R.id.main_run:
                mainHomeImage.setEnabled(true);
                mainHomeText.setEnabled(true);
                mainDataImage.setEnabled(true);
                mainDataText.setEnabled(true);
                mainMineImage.setEnabled(true);
                mainMineText.setEnabled(true);
                mainRunImage.setEnabled(false);
                mainRunText.setEnabled(false);
                if (mainRunFragment == null) {
                    mainRunFragment = new MainRunFragment();
                }
                fragmentTransaction.replace(R.id.main_fragment, mainRunFragment);
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 处理手环绑定查询的结果
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages come from the check callback carrying SUCCESS_CODE or FAIL_CODE, and
            // returning true marks every message as handled.
            if (msg.what == SUCCESS_CODE) {
            } else if (msg.what == FAIL_CODE) {
            }
            return true;
        }
    });
    /**
     * The two codes only need to differ from each other; they are what check sends and what the
     * handler compares against.
     */
    private final static int SUCCESS_CODE = 101;
    private final static int FAIL_CODE = 104;

    /**
     * 用phone和mac地址向后台查询该手环是否已被绑定
     */
    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Colons are stripped from the stored MAC before it goes into the query string
            // alongside the phone. The request is asynchronous, and its body is delivered to
            // check.
            String mac = AppContext.getInstance().getMac().replaceAll(":", "");
            OkHttpUtils.doGetAsyn(NetConnectUtil.getAddress("bind") + "?phone=" + AppContext.getInstance().getPhone() + "&mac=" + mac, check);
        }
    };

    /**
     * 获得手环绑定情况
     */
    OkHttpUtils.CallBack check = new OkHttpUtils.CallBack() {

        @Override
        public void onRequestComplete(final String result) {
            // A null body is ignored, and only code 0 with a data field leads to a message. Any
            // other code or a missing field sends nothing, and parse or cast errors are printed
            // and dropped.
            if (result != null) {
                try {
                    JsonParser mJsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) mJsonParser.parse(result);
                    int code = jsonObject.get("code").getAsInt();
                    if (code == 0) {
                        String data;
                        if (jsonObject.get("data") != null) {
                            data = jsonObject.get("data").getAsString();
                            if (data == null) {
                                handler.sendEmptyMessage(FAIL_CODE);
                            } else {
                                handler.sendEmptyMessage(SUCCESS_CODE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFail() {
        }
    };

    private void initService() {
        // Both services are started on every creation, unlike BluetoothInfoService, which waits
        // until Bluetooth is on.
        Intent intent = new Intent(MainActivity.this, RefreshInfoService.class);
        startService(intent);
        startService(new Intent(MainActivity.this, SyncRunningService.class));
    }

    /**
     * 点击返回,结束本界面
     */
    @Override
    public void onBackPressed() {
        // Back closes this activity directly instead of going through the default back handling.
        this.finish();
    }
}
