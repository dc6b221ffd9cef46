/*
 * Shows the band's current firmware version and MAC and, when a newer version is on record, offers
 * a firmware upgrade over BLE. A confirmed click runs initBluetooth, which opens a loading dialog
 * and connects; once the link is up the connection syncs time, starts the upgrade with
 * mFirmwareUpgradeListener and queries versions. The listener's callbacks drive the dialog's text
 * and progress bar through runOnUiThread helpers and, on success, swap the stored versions and
 * redraw the header. All version state lives in one LocalEntity that the callbacks edit and write
 * back to AppContext; onDestroy aborts any upgrade, re-queries versions and disconnects.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.entity.LocalEntity;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.widget.dialog.CustomDialog;

import com.caltenex.ble.CRPBleClient;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPFirmwareVersionInfo;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;

public class MineUpdateActivity extends BaseActivity {

    private static final String TAG = "MineUpdateActivity";
    @BindView(R.id.update_version)
    TextView version;
    @BindView(R.id.update_detail)
    TextView detail;
    @BindView(R.id.update_mac)
    TextView mac;
    @BindView(R.id.update_btn)
    TextView btn;

    /**
     * Views inside the loading dialog, assigned only by createLoadingDialog; changeText and
     * changeProgress use them, so the dialog must exist before any upgrade callback fires, which
     * initBluetooth ensures by creating it before connecting.
     */
    private TextView tipTextView;
    private ProgressBar progressBar;
    private ProgressBar horizontalProgressBar;

    private CRPBleClient crpBleClient;
    private CRPBleDevice mBleDevice;
    private CRPBleConnection mBleConnection;

    /**
     * Same instance fetched in initView and edited by all version callbacks, each change saved
     * back through AppContext.setLocalEntity.
     */
    private LocalEntity localEntity;
    private Dialog dialog;
    /**
     * True once STATE_CONNECTED has been seen; a later disconnect then skips the
     * connection-failure toast, and every disconnect clears it again.
     */
    private boolean isConnecting;

    @Override
    public int getContentViewId() {
        return R.layout.activity_mine_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isConnecting = false;
        initView();
    }

    private void initView() {
        localEntity = AppContext.getInstance().getLocalEntity();
        String nowVersion = localEntity.getEdition();
        String newVersion = localEntity.getNewEdition();

        if (nowVersion != null) {
            // Only the part after the last dash is shown, e.g. "B5-1.0.4" splits into ["B5",
            // "1.0.4"] and displays "V 1.0.4"; a string made only of dashes splits to an empty
            // array, which the length check skips.
            String[] array = nowVersion.split("-");
            if (array.length != 0) {
                version.setText("BETATREE B5 - V " + array[array.length - 1]);
                mac.setText(AppContext.getInstance().getMac());
                // No update is assumed when the new version is absent, the literal text "null"
                // (what onLatestVersion and a finished upgrade store) or the unknown marker; any
                // other value shows the button.
                if (newVersion == null || newVersion.equals("null") || newVersion.equals("未知")) {
                    detail.setText("当前已是最新版本");
                    btn.setVisibility(View.INVISIBLE);
                } else {
                    detail.setText("有更新的固件版本,需要更新");
                    btn.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void initBluetooth() {
        // While BluetoothInfoService.isScan is set, only a wait toast is shown and nothing
        // connects.
        if (!BluetoothInfoService.isScan) {
            // The dialog is shown before the device lookup so the failure branch below can close
            // it.
            dialog = createLoadingDialog(this, "连接手环中");

            crpBleClient = AppContext.getBleClient();
            mBleDevice = crpBleClient.getBleDevice(AppContext.getInstance().getMac());

            // Connects only to a known device that is not yet connected; a missing device and an
            // already connected one both land in the failure branch, which closes the dialog.
            if (mBleDevice != null && !mBleDevice.isConnected()) {
                connect();
            } else {
                closeDialog();
                showToast("无法连接手环,请重试");
            }
        } else {
            showToast("正在获取手环数据,请稍后再进行更新操作");
        }

    }

    /**
     * The state listener is attached right after connect() returns, and all upgrade work starts
     * from its STATE_CONNECTED branch.
     */
    private void connect() {
        //建立 GATT 连接
        mBleConnection = mBleDevice.connect();

        //添加连接状态变化监听器,解析手表连接状态(连接 / 断开)
        mBleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
            @Override
            public void onConnectionStateChange(int newState) {
                switch (newState) {
                    // 已连接
                    case BluetoothProfile.STATE_CONNECTED:
                        Log.d("connect", "连接成功" + mBleDevice.getMacAddress());
                        isConnecting = true;

                        //同步手机系统时间至手表
                        mBleConnection.syncTime();
                        //检查固件升级
                        mBleConnection.startFirmwareUpgrade(mFirmwareUpgradeListener);
                        ///获取和查看最新的固件版本
                        mBleConnection.queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                            @Override
                            public void onDeviceFirmwareVersion(String firmwareVersion) {
                                localEntity.setEdition(firmwareVersion);
                                AppContext.getInstance().setLocalEntity(localEntity);
                                Log.d(TAG, "onDeviceFirmwareVersion: " + firmwareVersion);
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
                                localEntity.setNewEdition("null");
                                AppContext.getInstance().setLocalEntity(localEntity);
                            }
                        }, 0);
                        break;
                    // 已断开
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.d("connect", "连接失败" + mBleDevice.getMacAddress());
                        closeDialog();
                        // Example: the link never comes up, so a disconnect arrives with the flag
                        // still false and the toast shows; a link that connected and later drops
                        // shows nothing here.
                        if (!isConnecting) {
                            showToast("无法连接该手环,请重试");
                        }
                        isConnecting = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts the toast to the UI thread, so connection and upgrade callbacks can call it whatever
     * thread they run on.
     */
    private void showToast(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(content);
            }
        });
    }

    @OnClick(R.id.update_btn)
    public void onClick() {
        // Only the positive button starts the connection; the negative handler is empty.
        CustomDialog.CustomDialogInterface customDialogInterface = new CustomDialog.CustomDialogInterface() {
            @Override
            public void pressNegativeBtn() {

            }

            @Override
            public void pressPositionBtn() {
                initBluetooth();

            }
        };
        CustomDialog customDialog = new CustomDialog(this, "版本升级", "升级固件可能会造成手环无法正常使用,且更新时不可进行其他操作,您确定继续升级吗?", customDialogInterface);
        customDialog.show();
    }

    @OnClick(R.id.update_back)
    public void back() {
        finish();
    }

    /**
     * Builds and immediately shows the loading dialog, and stores its tip text, spinner and
     * horizontal bar in fields for later updates.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.widget_dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);
        tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        progressBar = v.findViewById(R.id.progressBar1);
        horizontalProgressBar = v.findViewById(R.id.progressBarHorizontal);

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        // Neither the back key nor an outside touch can dismiss it; only closeDialog does, so it
        // stays up until a connection or upgrade outcome arrives.
        loadingDialog.setCancelable(false); // 不可用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        // Stretches the window to full width with content height, centred on screen.
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Each event updates the loading dialog's text; completion, abort and error close the dialog
     * and toast the outcome.
     */
    CRPBleFirmwareUpgradeListener mFirmwareUpgradeListener = new CRPBleFirmwareUpgradeListener() {

        @Override
        public void onFirmwareDownloadStarting() {
            // 开始下载固件包
            Log.d(TAG, "onFirmwareDownloadStarting");
            changeText("开始下载");
        }

        @Override
        public void onFirmwareDownloadComplete() {
            // 固件下载完成
            Log.d(TAG, "onFirmwareDownloadComplete");
            changeText("下载完成");
        }

        @Override
        public void onUpgradeProgressStarting() {
            // 固件升级开始
            Log.d(TAG, "onUpgradeProgressStarting");
            changeText("开始更新");
        }

        @Override
        public void onUpgradeProgressChanged(int percent, float speed) {
            // 固件升级进度
            Log.d(TAG, "onUpgradeProgressChanged: " + percent);
            // Progress replaces the spinner with the horizontal bar and sets it to percent; speed
            // is not used.
            changeText("正在更新");
            changeProgress(percent);
        }

        @Override
        public void onUpgradeCompleted() {
            // 固件升级完成
            Log.d(TAG, "onUpgradeCompleted");

            //手动解除监听升级固件版本
            mBleConnection.abortFirmwareUpgrade();
            closeDialog();
            showToast("更新成功");
            // The band now runs the offered version: store it as current, then redraw the header
            // from it and hide the update button.
            localEntity.setEdition(localEntity.getNewEdition());
            localEntity.setNewEdition("null");
            AppContext.getInstance().setLocalEntity(localEntity);
            updateUI();
        }

        // Unlike onError and onUpgradeCompleted, this path does not call abortFirmwareUpgrade and
        // leaves the stored versions untouched.
        @Override
        public void onUpgradeAborted() {
            // 固件升级终止
            Log.d(TAG, "onUpgradeAborted");
            closeDialog();
            showToast("更新终止");

        }

        @Override
        public void onError(int errorType, String message) {
            // 升级错误
            Log.d(TAG, "onError: " + errorType);
            //手动解除监听升级固件版本
            mBleConnection.abortFirmwareUpgrade();
            closeDialog();
            showToast("更新失败,原因: " + message);
        }
    };

    private void changeText(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipTextView.setText(msg);
            }
        });
    }

    /**
     * Redraws the header from the stored edition on the UI thread; unlike initView it has no
     * length check, and the catch absorbs the index error an all-dash version would raise.
     */
    private void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String nowVersion = localEntity.getEdition();
                if (nowVersion != null) {
                    String[] array = nowVersion.split("-");
                    try {
                        version.setText("BETATREE B5 - V " + array[array.length - 1]);
                        detail.setText("当前已是最新版本");
                        btn.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each progress event hides the spinner and shows the bar again, so the first event switches
     * the dialog to determinate progress.
     */
    private void changeProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                horizontalProgressBar.setVisibility(View.VISIBLE);
                horizontalProgressBar.setProgress(progress);
            }
        });
    }

    /**
     * Does nothing when no dialog was created yet or it is already gone, so every failure path and
     * onDestroy can call it without checks.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();

        // Runs only if a connection was attempted; mBleDevice alone can be set without one when
        // the device was already connected.
        if (mBleDevice != null && mBleConnection != null) {
            mBleConnection.abortFirmwareUpgrade();
            // Issues one more version query before disconnecting; its callbacks store results
            // exactly as the ones in connect do.
            mBleConnection.queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                @Override
                public void onDeviceFirmwareVersion(String firmwareVersion) {
                    localEntity.setEdition(firmwareVersion);
                    AppContext.getInstance().setLocalEntity(localEntity);
                    Log.d(TAG, "onDeviceFirmwareVersion: " + firmwareVersion);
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
                    localEntity.setNewEdition("null");
                    AppContext.getInstance().setLocalEntity(localEntity);
                }
            }, 0);
            mBleDevice.disconnect();
        }
    }
}
