/*
 * Shows the bound band's MAC and lets the user unbind the band, trigger a data fetch or go back.
 * Unbinding is confirmed in a dialog and then posted to the server with the phone number and the
 * colon-free MAC. The bindDel callback turns the reply into a SUCCESS_CODE or FAIL_CODE message
 * for handler. handler shows the toast and, on success, clears the stored MAC and finishes.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.util.HandleUtil;
import cc.lorbetra.handwear.util.NetConnectUtil;
import cc.lorbetra.handwear.util.OkHttpUtils;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.widget.dialog.CustomDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MineElectActivity extends BaseActivity {

    @BindView(R.id.elect_connect_mac)
    TextView macText;

    private static final int SUCCESS_CODE = 101;
    private static final int FAIL_CODE = 104;
    /**
     * Created with the activity, so messages are handled on the thread that created it. Toasts and
     * finish therefore run there whatever thread the network callback uses. The FAIL_CODE branch
     * reads the text to show from the "error" key of the message data.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_CODE: {
                    ToastUtil.showToast("解绑成功");
                    // The run screen treats an empty stored MAC as no bound band, so this also
                    // blocks starting a run there.
                    AppContext.getInstance().setMac("");
                    finish();
                    break;
                }
                case FAIL_CODE: {

                    Bundle bundle = msg.getData();
                    String data = bundle.getString("error");
                    ToastUtil.showToast(data);
                    break;
                }
            }
            return true;
        }
    });

    private OkHttpUtils.CallBack bindDel = new OkHttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String result) {
            try {
                Log.d("login", result);
                // A null result, a parse failure or a missing code field all end in the same
                // generic failure message.
                if (result == null) {
                    HandleUtil.sendErrorHandler("解绑失败,请重试", FAIL_CODE, handler);
                } else {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                    int code = jsonObject.get("code").getAsInt();
                    // Success needs code 0 and a data field; any other reply shows the server's
                    // msg text.
                    if (code == 0 && jsonObject.get("data") != null) {
                        handler.sendEmptyMessage(SUCCESS_CODE);
                    } else {
                        HandleUtil.sendErrorHandler(jsonObject.get("msg").getAsString(), FAIL_CODE, handler);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HandleUtil.sendErrorHandler("解绑失败,请重试", FAIL_CODE, handler);
            }
        }

        @Override
        public void onFail() {
            HandleUtil.sendErrorHandler("解绑失败,请重试", FAIL_CODE, handler);
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_mine_elect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The MAC shown comes from the launching intent's "mac" extra, while the unbind
            // request uses the MAC stored in AppContext.
            String mac = extras.getString("mac");
            macText.setText(mac);
        }

    }

    @OnClick(R.id.elect_bind_btn)
    public void onClick() {
        CustomDialog.CustomDialogInterface customDialogInterface = new CustomDialog.CustomDialogInterface() {
            @Override
            public void pressNegativeBtn() {

            }

            @Override
            public void pressPositionBtn() {
                // Colons are stripped before sending, so AA:BB:CC becomes AABBCC.
                String mac = AppContext.getInstance().getMac().replaceAll(":", "");
                OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("bindDel"),
                        "phone=" + AppContext.getInstance().getPhone() +
                        "&mac=" + mac, bindDel);
            }
        };
        CustomDialog customDialog = new CustomDialog(this, "确定要解除绑定吗?", "解除绑定后数据将不再同步,若再次绑定即可查看原数据",
                customDialogInterface);
        customDialog.show();

    }

    @OnClick(R.id.elect_get_data)
    public void onGetData() {
        // isScan prevents a second fetch while one is running; otherwise the service is started
        // with type "find".
        if (BluetoothInfoService.isScan) {
            ToastUtil.showToast("已经在获取数据了");
        } else {
            Intent intent=new Intent(this, BluetoothInfoService.class);
            intent.putExtra("type","find");
            startService(intent);
            ToastUtil.showToast("正在获取数据,请您耐心等待");
        }
    }

    @OnClick(R.id.elect_back)
    public void onViewClicked() {
        finish();
    }
}
