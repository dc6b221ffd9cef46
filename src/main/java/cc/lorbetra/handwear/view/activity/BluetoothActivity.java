/*
 * Lets the user pick a nearby wristband and bind it to the phone number held by AppContext. A
 * 20-second BLE scan gathers devices named "K12" into list, which the handler copies into the
 * sorted bluetoothList behind the ListView. Tapping a row stops the scan and asks the server for
 * that band's details; confirming the resulting dialog sends the bind request. Both network
 * callbacks report only through handler messages, so all dialogs, toasts and AppContext writes
 * happen in handleMessage; a successful bind saves the band, starts BluetoothInfoService and
 * closes the screen.
 */
package cc.lorbetra.handwear.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.BleAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.entity.PersonalInfoEntity;
import cc.lorbetra.handwear.entity.data.BleEntity;
import cc.lorbetra.handwear.entity.data.InfoEntity;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.util.DialogUtil;
import cc.lorbetra.handwear.util.HandleUtil;
import cc.lorbetra.handwear.util.NetConnectUtil;
import cc.lorbetra.handwear.util.OkHttpUtils;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.widget.dialog.HandwearConfirmDialog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothActivity extends BaseActivity {
    /**
     * Every distinct K12 device seen since the activity was created, deduplicated by MAC in
     * onLeScan; nothing here clears it, so it also decides whether the scanning dialog is shown or
     * closed.
     */
    private List<BleEntity> list = new ArrayList<>();
    /**
     * The adapter's own list, rebuilt as a sorted copy of list on each SUCCESS_CODE message, so
     * BleEntity must be Comparable; row positions from onItemClick index into it.
     */
    private List<BleEntity> bluetoothList = new ArrayList<>();
    /**
     * Rows for the confirmation dialog, emptied and refilled by infoCallback before SUCCESS_INFO
     * is sent.
     */
    private List<InfoEntity> infoEntityList = new ArrayList<>();
    /**
     * Message codes for handleMessage: 101 refreshes the visible list, 201 and 204 end a details
     * lookup, 301 and 304 end a bind request.
     */
    private static final int SUCCESS_CODE = 101;
    private static final int SUCCESS_INFO = 201;
    private static final int FAIL_INFO = 204;
    private static final int SUCCESS_BIND = 301;
    private static final int FAIL_BIND = 304;


    @BindView(R.id.bluetooth_list)
    ListView listView;

    private BleAdapter bleAdapter;
    private boolean isQuerying;
    private BluetoothAdapter mBluetoothAdapter;


    /**
     * Set while a scan runs, so closeBleScan can be posted from the timeout, onStop, a row tap and
     * bind confirmation but stops the scan only once.
     */
    private boolean isBleScanOpen;
    private static final int SCAN_TIME = 20000;
    /**
     * MAC of the tapped device in its colon form; requests send it upper-cased without colons,
     * while SUCCESS_BIND stores it as is.
     */
    private String mac;
    /**
     * Whichever loading dialog belongs to the current phase; each phase replaces it.
     */
    private Dialog dialog;
    /**
     * Both this and config are parsed from the details response and must be non-null for
     * SUCCESS_BIND to store anything.
     */
    private LocalMacEntity localMacEntity;
    private Config config;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bluetooth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isQuerying = false;

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bluetooth setup runs half a second after every resume, including the one after the
        // enable request returns, so accepting that request leads to a scan.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initBluetooth();
            }
        }, 500);

    }

    private void initView() {
        bleAdapter = new BleAdapter(this, R.layout.item_bluetooth_list, bluetoothList);
        listView.setAdapter(bleAdapter);
        dialog = DialogUtil.createLoadingDialog(BluetoothActivity.this, "正在扫描蓝牙");

    }

    private void initBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // With no adapter or with Bluetooth off, the system enable request is shown under request
        // code 1 and scanning waits for the next resume.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            return;
        }

        openBleScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                // Declining the enable request closes the screen; with any other result nothing
                // happens here and onResume retries.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void openBleScan() {

        // A scan that found nothing closed the scanning dialog when it stopped; a new one shows it again.
        if (list.isEmpty()) {
            dialog.show();
        }
        // Results go to mLeScanCallback until closeBleScan stops the scan; the timeout posted
        // below does so after SCAN_TIME unless something stops it sooner.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        isBleScanOpen = true;

        handler.postDelayed(closeBleScan, SCAN_TIME);
    }

    private Runnable closeBleScan = new Runnable() {
        @Override
        public void run() {

            if (isBleScanOpen) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                isBleScanOpen = false;
                // With devices found, the scanning dialog was already closed by the first
                // SUCCESS_CODE message.
                if (list.isEmpty()) {
                    DialogUtil.closeDialog(dialog);
                }

            }

        }
    };


    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SUCCESS_CODE) {
                bluetoothList.clear();
                bluetoothList.addAll(list);
                Collections.sort(bluetoothList);
                bleAdapter.notifyDataSetChanged();
            } else if (msg.what == SUCCESS_INFO) {
                isQuerying=false;
                HandwearConfirmDialog.ConfirmDialogInterface confirmDialogInterface = new HandwearConfirmDialog.ConfirmDialogInterface() {

                    @Override
                    public void pressPositionBtn() {
                        // Replaces the dialog with a binding one, stops any scan and posts phone
                        // and MAC as phone=...&mac=... text; for example "aa:bb:cc:dd:ee:ff" is
                        // sent as "AABBCCDDEEFF".
                        dialog = DialogUtil.createLoadingDialog(BluetoothActivity.this, "绑定中");
                        handler.post(closeBleScan);
                        String newMac = mac.replaceAll(":", "");
                        OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("bind"),"phone="+ AppContext.getInstance().getPhone() + "&mac=" + newMac.toUpperCase(),bindCallback);

                    }

                    @Override
                    public void pressNegativeBtn() {

                    }
                };
                HandwearConfirmDialog handwearConfirmDialog = new HandwearConfirmDialog(BluetoothActivity.this, infoEntityList, confirmDialogInterface);
                handwearConfirmDialog.show();
            } else if (msg.what == FAIL_INFO) {
                isQuerying=false;
                String data = msg.getData().getString("error");
                ToastUtil.showToast(data);
            } else if (msg.what == SUCCESS_BIND) {

                // Both entities come from the last details lookup; if either is missing the bind
                // is reported as incomplete and nothing is stored.
                if(config!=null&&localMacEntity!=null){
                    ToastUtil.showToast("绑定成功");

                    AppContext.getInstance().setMac(mac);
                    AppContext.getInstance().setLocalMacEntity(localMacEntity);
                    AppContext.getInstance().setConfig(config);

                    // The stored personal info takes its name from the student bound to this band.
                    PersonalInfoEntity personalInfoEntity=AppContext.getInstance().getInfo();
                    personalInfoEntity.setName(localMacEntity.getStudentName());
                    AppContext.getInstance().setInfo(personalInfoEntity);

                    Intent intent=new Intent(BluetoothActivity.this, BluetoothInfoService.class);
                    intent.putExtra("type","connect");
                    startService(intent);
                    finish();
                }else{
                    ToastUtil.showToast("绑定失败,信息不全,请联系管理员进行解决");
                }


            }else if(msg.what == FAIL_BIND){
                String data = msg.getData().getString("error");
                ToastUtil.showToast(data);
            }
            // Runs for every message code, so the first found device closes the scanning dialog
            // and each lookup or bind closes its own loading dialog.
            DialogUtil.closeDialog(dialog);
            return true;
        }
    });


    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String deviceName = device.getName();
            String mac = device.getAddress();
            // Only the exact name K12 is accepted; a MAC already in list is skipped, so a device
            // keeps the RSSI from its first sighting.
            if (deviceName != null && deviceName.equals("K12")) {
                boolean isNew = true;
                for (int x = 0; x < list.size(); x++) {
                    if (list.get(x).getMac().equals(mac)) {
                        isNew = false;
                        break;
                    }
                }
                // Each new device sends SUCCESS_CODE, which rebuilds and re-sorts the visible
                // list.
                if (isNew) {
                    BleEntity bleEntity = new BleEntity();
                    bleEntity.setRssi(rssi);
                    bleEntity.setMac(mac);
                    bleEntity.setDevice(device);
                    list.add(bleEntity);
                    handler.sendEmptyMessage(SUCCESS_CODE);
                }
            }
        }

    };

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending timeout and posts closeBleScan to run next, so leaving the screen
        // stops an active scan without waiting out SCAN_TIME.
        handler.removeCallbacks(closeBleScan);
        handler.post(closeBleScan);
    }


    @OnItemClick(R.id.bluetooth_list)
    public void onItemClick(int position) {

        handler.post(closeBleScan);
        // isQuerying blocks a second lookup while one is pending; only SUCCESS_INFO and FAIL_INFO
        // clear it. The mac chosen here is reused by the bind request and saved on success.
        if(!isQuerying) {
            isQuerying=true;
            dialog = DialogUtil.createLoadingDialog(BluetoothActivity.this, "信息查询中");

            mac = bluetoothList.get(position).getMac();
            String postMac = mac.replace(":", "");
            // Details are requested at the bind address plus "/" and the upper-case MAC without
            // colons, with an empty body.
            OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("bind") + "/" + postMac.toUpperCase(), "", infoCallback);
        }
    }

    private OkHttpUtils.CallBack infoCallback = new OkHttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String result) {

            try {
                // Cleared first so rows from an earlier lookup never pile up with the new ones.
                infoEntityList.clear();
                Log.d("login", result);
                if (result == null) {
                    HandleUtil.sendErrorHandler("获取手环信息失败,请重试", FAIL_INFO, handler);
                    return;
                }

                JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);

                int code = jsonObject.get("code").getAsInt();
                // On success a missing or non-object "data" throws here and ends in the catch, which
                // reports the generic failure; any other code goes on to the server's "msg".
                JsonObject data = code == 0 ? jsonObject.get("data").getAsJsonObject() : null;


                if (code == 0 && data != null) {
                    Gson gson = new Gson();


                    localMacEntity = gson.fromJson(data, new TypeToken<LocalMacEntity>() {
                    }.getType());
                    // A missing or non-object "config" throws here and ends in the generic failure
                    // message.
                    JsonObject configJson = data.get("config").getAsJsonObject();
                    config=gson.fromJson(configJson, new TypeToken<Config>() {
                    }.getType());


                    InfoEntity schoolName = new InfoEntity("学校名称:", localMacEntity.getSchoolName());
                    InfoEntity studentName = new InfoEntity("学生姓名:", localMacEntity.getStudentName());
                    InfoEntity mac = new InfoEntity("手环Mac:", localMacEntity.getMac());
                    InfoEntity xh = new InfoEntity("学    号:", localMacEntity.getXh());
                    infoEntityList.add(schoolName);
                    infoEntityList.add(studentName);
                    infoEntityList.add(mac);
                    infoEntityList.add(xh);

                    handler.sendEmptyMessage(SUCCESS_INFO);

                } else {
                    // Any non-zero code shows the server's msg; a missing msg throws and falls
                    // back to the generic message.
                    String msg = jsonObject.get("msg").getAsString();
                    HandleUtil.sendErrorHandler(msg, FAIL_INFO, handler);
                }


            } catch (Exception e) {
                e.printStackTrace();
                HandleUtil.sendErrorHandler("获取手环信息失败,请重试", FAIL_INFO, handler);
            }
        }

        @Override
        public void onFail() {
            // A transport failure gets the same retry message as an unusable response.
            HandleUtil.sendErrorHandler("获取手环信息失败,请重试", FAIL_INFO, handler);
        }
    };

    private OkHttpUtils.CallBack bindCallback = new OkHttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String result) {

            try {

                if (result == null) {
                    HandleUtil.sendErrorHandler("绑定失败,请重试", FAIL_BIND, handler);
                    return;
                }

                JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);

                int code = jsonObject.get("code").getAsInt();
                JsonElement data = jsonObject.get("data");

                // Success needs code 0 and a "data" key whose content is never read; a JSON null
                // value still passes, because Gson returns JsonNull rather than null.
                if (code == 0 && data != null) {
                    handler.sendEmptyMessage(SUCCESS_BIND);

                } else {
                    String msg = jsonObject.get("msg").getAsString();
                    HandleUtil.sendErrorHandler(msg, FAIL_BIND, handler);
                }


            } catch (Exception e) {
                e.printStackTrace();
                HandleUtil.sendErrorHandler("绑定失败,请重试", FAIL_BIND, handler);
            }
        }

        @Override
        public void onFail() {
            HandleUtil.sendErrorHandler("绑定失败,请重试", FAIL_BIND, handler);
        }
    };

    @OnClick(R.id.iv_bluetooth_back)
    public void onViewClicked() {
        finish();
    }
}
