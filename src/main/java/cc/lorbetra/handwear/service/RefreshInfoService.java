/*
 * Fetches the server record for the bound wristband once, when the service is created, and stores
 * it in the app context. onCreate posts the band's mac to the bind endpoint. The network callback
 * parses the reply into a LocalMacEntity and its nested Config, then signals the handler, which
 * writes both objects and the student name into AppContext. Every reply path, success or failure,
 * ends with stopSelf.
 */
package cc.lorbetra.handwear.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.PersonalInfoEntity;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.util.NetConnectUtil;
import cc.lorbetra.handwear.util.OkHttpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * 刷新手环个人信息
 */
public class RefreshInfoService extends Service {
    private static final String TAG = "RefreshInfoService";
    /**
     * 绑定操作的返回信息
     */
    private LocalMacEntity localMacEntity;
    /**
     * 绑定操作的返回时间计划信息
     */
    private Config config;
    private static final int SUCCESS_INFO = 101;

    /**
     * The parsed objects are passed across through fields, and the handler stores them only when
     * both are non-null.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SUCCESS_INFO) {
                if (localMacEntity != null && config != null) {
                    AppContext.getInstance().setLocalMacEntity(localMacEntity);
                    AppContext.getInstance().setConfig(config);
                    PersonalInfoEntity personalInfoEntity = AppContext.getInstance().getInfo();
                    personalInfoEntity.setName(localMacEntity.getStudentName());
                    AppContext.getInstance().setInfo(personalInfoEntity);
                    Log.d(TAG, "handleMessage: success");
                }
            }
            return true;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        String mac = AppContext.getInstance().getMac();
        // Empty and the literal "null" both count as unbound. The mac has its colons removed and
        // is upper-cased before being added as a path segment, e.g. "aa:bb:cc" becomes "AABBCC".
        if (mac != null && !"".equals(mac) && !"null".equals(mac)) {
            //如果已经绑定过手环,则重新获取绑定的数据
            OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("bind") + "/" + mac.replace(":", "").toUpperCase(), "",
                    infoCallback);
        } else {
            Log.d(TAG, "onCreate: 未绑定手环");
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获取绑定设备返回的信息后开始处理信息
     */
    OkHttpUtils.CallBack infoCallback = new OkHttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String s) {
            try {
                Log.d("login", s);
                if (s != null) {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(s);
                    // A missing code or data field throws here, and the catch below logs it as a
                    // failure without signalling the handler.
                    int code = jsonObject.get("code").getAsInt();
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    if (code == 0 && data != null) {
                        localMacEntity = new Gson().fromJson(data, new TypeToken<LocalMacEntity>() {
                        }.getType());
                        //获取时间计划
                        JsonObject configJson = data.get("config").getAsJsonObject();
                        // The config object is nested inside data and parsed separately; a reply
                        // without it throws before the handler is signalled.
                        config = new Gson().fromJson(configJson, new TypeToken<Config>() {
                        }.getType());
                        handler.sendEmptyMessage(SUCCESS_INFO);
                    } else {
                        Log.d(TAG, "onRequestComplete: fail");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "onRequestComplete: fail");
            }
            // stopSelf follows both success and failure, so each creation of the service makes
            // exactly one request.
            stopSelf();
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onRequestComplete: fail");
            stopSelf();
        }
    };
}
