/*
 * Runs a login screen that takes a phone number and an SMS code. A tap on the code button posts a
 * request and starts a 60-second countdown on that button. A tap on the submit button posts the
 * phone and code and shows a loading dialog. Both network callbacks parse a JSON reply into a
 * message for one Handler, whose handleMessage shows the results, closes the dialog, navigates and
 * resets the countdown. A successful login stores the phone in AppContext, and onCreate jumps to
 * MainActivity whenever a non-empty phone is stored. Location and then storage permission are
 * requested one at a time, and denying either closes the screen.
 */
package cc.lorbetra.handwear.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.util.DialogUtil;
import cc.lorbetra.handwear.util.HandleUtil;
import cc.lorbetra.handwear.util.NetConnectUtil;
import cc.lorbetra.handwear.util.NetworkUtils;
import cc.lorbetra.handwear.util.OkHttpUtils;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.util.TypeUtils;
import cc.lorbetra.handwear.view.activity.main.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 登录页,已保存手机号时直接进入主页
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    /**
     * Message codes shared by the two callbacks and handleMessage; they only need to differ from
     * each other.
     */
    private static final int SUCCESS_LOGIN = 101;
    private static final int LOSE_LOGIN = 104;
    private static final int SUCCESS_VALIDATE = 109;
    private static final int LOSE_VALIDATE = 107;
    @BindView(R.id.login_complete)
    TextView complete;
    @BindView(R.id.login_username)
    EditText loginUsername;
    @BindView(R.id.login_validate)
    EditText loginValidate;
    @BindView(R.id.login_validate_get)
    TextView loginValidateGet;
    /**
     * Seconds left in the code countdown; 60 means ready, validateFresh counts it down, and a
     * failed code request sets it to 0.
     */
    private int time;
    /**
     * True while the countdown runs; onViewClicked ignores code-button taps while it is set.
     */
    private boolean isValidating;
    /**
     * Loading dialog created when login is submitted and closed at the top of every handled
     * message.
     */
    private Dialog dialog;
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the activity, so
     * handleMessage can touch views even when the callbacks call it from elsewhere.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message kind, so a code-send result also closes any login dialog
            // still showing.
            DialogUtil.closeDialog(dialog);
            switch (msg.what) {
                case SUCCESS_LOGIN:
                    // The phone is read from the field at success time and saved; onCreate checks
                    // that saved value to skip this screen next time.
                    String username = loginUsername.getText().toString();
                    AppContext.getInstance().setPhone(username);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case LOSE_LOGIN:
                    String error = msg.getData().getString("error");
                    ToastUtil.showToast(error);
                    break;
                case SUCCESS_VALIDATE:
                    ToastUtil.showToast("验证码发送成功");
                    break;
                case LOSE_VALIDATE:
                    String resault = msg.getData().getString("error");
                    ToastUtil.showToast(resault);
                    // Forces the running countdown to end: the next validateFresh tick sees time
                    // <= 0, restores the button text and clears isValidating.
                    time = 0;
                    break;
            }
            return true;
        }
    });

    //验证码获取部分
    Runnable validateGet = new Runnable() {
        @Override
        public void run() {
            OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("login"), "phone=" + loginUsername.getText().toString(), validateCallBack);
            // The countdown starts right after the request is sent, not after the reply arrives.
            handler.post(validateFresh);
        }
    };
    //验证码倒计时部分
    Runnable validateFresh = new Runnable() {
        @Override
        public void run() {
            try {
                // Example: from 60 each tick shows 59, 58, … down to 0; the tick after 0 lands
                // here, resets time to 60 and re-enables the button.
                if (time <= 0) {
                    isValidating = false;
                    time = 60;
                    loginValidateGet.setText("获取验证码");
                    loginValidateGet.setTextColor(0xff1ec8aa);
                } else {
                    isValidating = true;
                    time--;
                    String message = time + "s可再次获取";
                    loginValidateGet.setText(message);
                    loginValidateGet.setTextColor(0xff999999);
                    // Reschedules itself every second; the chain stops only through the reset
                    // branch above.
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //验证登陆信息部分
    private OkHttpUtils.CallBack checkCallBack = new OkHttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String result) {
            try {
                Log.d("login", result);
                if (result == null) {
                    HandleUtil.sendErrorHandler("登录失败,请重试", LOSE_LOGIN, handler);
                } else {
                    // A reply that is not a JSON object, or lacks a code member, throws here and
                    // falls into the catch, which reports the generic failure.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                    int code = jsonObject.get("code").getAsInt();
                    // Success needs code 0 and a data member; Gson returns JsonNull rather than
                    // null for "data":null, so an explicit null still counts as present.
                    if (code == 0 && jsonObject.get("data") != null) {
                        handler.sendEmptyMessage(SUCCESS_LOGIN);
                    } else {
                        // The server's msg text becomes the toast shown by handleMessage.
                        String msg = jsonObject.get("msg").getAsString();
                        HandleUtil.sendErrorHandler(msg, LOSE_LOGIN, handler);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HandleUtil.sendErrorHandler("登录失败,请重试", LOSE_LOGIN, handler);
            }
        }

        @Override
        public void onFail() {
            // Transport-level failure, as opposed to a reply that reports an error.
            HandleUtil.sendErrorHandler("网络连接错误,请重试", LOSE_LOGIN, handler);
        }
    };
    //验证码请求部分
    private OkHttpUtils.CallBack validateCallBack = new OkHttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String result) {
            try {
                Log.d("login", result);
                if (result == null) {
                    HandleUtil.sendErrorHandler("验证码发送失败", LOSE_VALIDATE, handler);
                } else {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                    int code = jsonObject.get("code").getAsInt();
                    // Same rule as the login reply: code 0 plus a data member.
                    if (code == 0 && jsonObject.get("data") != null) {
                        handler.sendEmptyMessage(SUCCESS_VALIDATE);
                    } else {
                        HandleUtil.sendErrorHandler(jsonObject.get("msg").getAsString(), LOSE_VALIDATE, handler);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HandleUtil.sendErrorHandler("验证码发送失败", LOSE_VALIDATE, handler);
            }
        }

        @Override
        public void onFail() {
            // All failures of the code request, including transport errors, end the countdown
            // through LOSE_VALIDATE.
            HandleUtil.sendErrorHandler("验证码发送失败", LOSE_VALIDATE, handler);
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermission();
        // Countdown state is reset before a possible early exit, so a fresh screen always starts
        // ready.
        time = 60;
        isValidating = false;
        // With a saved phone the user goes straight to the main screen, and finish removes this
        // screen from the back stack; the permission request above has already been issued.
        if (!AppContext.getInstance().getPhone().equals("")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initPermission() {
        // Below API 23, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //运行时权限处理
            // The else-if issues at most one request per call; storage is asked for only once
            // location is already granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults means the request was interrupted, and it is treated the
                // same as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast("拒绝位置权限将无法继续使用,需要在授权管理中允许此权限");
                    finish();
                } else {
                    // One request at a time: the storage request follows the location answer.
                    initPermission();
                }
                break;
            case 2:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast("拒绝文件权限请求,将无法为手环固件进行升级");
                    finish();
                }
                break;
        }
    }

    @OnClick({R.id.login_complete, R.id.login_validate_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_complete:
                // Checks run in order: phone format first, then a non-empty code.
                if (!TypeUtils.isPhoneNumber(loginUsername.getText().toString())) {
                    ToastUtil.showToast("手机号码错误");
                } else if ("".equals(loginValidate.getText().toString())) {
                    ToastUtil.showToast("验证码为空");
                } else {
                    // Kept in the field so handleMessage can close it when either login result
                    // arrives.
                    dialog = DialogUtil.createLoadingDialog(this, "登录中,请稍后");
                    OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("loginCheck"),
                            "phone=" + loginUsername.getText().toString() + "&code=" + loginValidate.getText().toString(), checkCallBack);
                }
                break;
            case R.id.login_validate_get:
                // Without a network the tap only shows a toast; during a countdown the tap is
                // silently ignored.
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showToast("请检查您的网络连接");
                } else {
                    if (!isValidating) {
                        if (!TypeUtils.isPhoneNumber(loginUsername.getText().toString())) {
                            ToastUtil.showToast("请输入正确的手机号码");
                        } else {
                            // Posted to the handler queue instead of being run inline, so the
                            // request and the countdown start from the handler's thread.
                            handler.post(validateGet);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
